/*
 * Holds a list of answer records for serialization; each record carries an answer string and the
 * task-part, question and task-part-question ids it belongs to, and the outer bean only wraps the
 * list.
 */
package com.zalrorix.classcirle.student.module_work.bean;

import java.io.Serializable;
import java.util.List;

public class WorkSaveBean implements Serializable
{
    List<WorkSaveBeanList> list;

    public List<WorkSaveBeanList> getList()
    {
        return list;
    }

    public void setList(List<WorkSaveBeanList> list)
    {
        this.list = list;
    }

    /**
     * Returns a new empty record tied to this bean, because the inner class is not static; it is
     * not added to list, so callers must add it themselves.
     */
    public WorkSaveBeanList getWorkSaveList() {
        return new WorkSaveBeanList();
    }


    /**
     * Serializing a record also serializes its enclosing WorkSaveBean through the hidden outer
     * reference.
     */
    public class WorkSaveBeanList implements Serializable
    {
        String TaskPartQuestionRID;
        String Answer;
        String Taskpartid;
        String QuestionInfoID;

        public String getAnswer()
        {
            return Answer;
        }

        public void setAnswer(String answer)
        {
            Answer = answer;
        }

        public String getQuestionInfoID()
        {
            return QuestionInfoID;
        }

        public void setQuestionInfoID(String questionInfoID)
        {
            QuestionInfoID = questionInfoID;
        }

        public String getTaskPartQuestionRID()
        {
            return TaskPartQuestionRID;
        }

        public void setTaskPartQuestionRID(String taskPartQuestionRID)
        {
            TaskPartQuestionRID = taskPartQuestionRID;
        }

        public String getTaskpartid()
        {
            return Taskpartid;
        }

        public void setTaskpartid(String taskpartid)
        {
            Taskpartid = taskpartid;
        }
    }
}
