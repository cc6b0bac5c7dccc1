/*
 * Serializable holder for one page of results: a title, the strings issubmi, taskinfocomment and
 * count, paging figures kept as strings, and a list of inner WorkInfosBeanList items whose fields
 * are all Strings too. Page numbers and counts must be parsed by the caller. Outside code creates
 * items through getWorkInfosBeanList, because the inner class is non-static and needs an enclosing
 * WorkInfosBean.
 */
package com.zalrorix.classcirle.student.module_https.beans;

import java.io.Serializable;
import java.util.List;

public class WorkInfosBean implements Serializable{
String title,issubmi,pageSize,totalPages,pageIndex,totalCount;
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getIssubmi() {
	return issubmi;
}
public void setIssubmi(String issubmi) {
	this.issubmi = issubmi;
}
public String getPageSize() {
	return pageSize;
}
public void setPageSize(String pageSize) {
	this.pageSize = pageSize;
}
public String getTotalPages() {
	return totalPages;
}
public void setTotalPages(String totalPages) {
	this.totalPages = totalPages;
}
public String getPageIndex() {
	return pageIndex;
}
public void setPageIndex(String pageIndex) {
	this.pageIndex = pageIndex;
}
public String getTotalCount() {
	return totalCount;
}
public void setTotalCount(String totalCount) {
	this.totalCount = totalCount;
}

 String taskinfocomment;
 public String getTaskinfocomment() {
	return taskinfocomment;
}
public void setTaskinfocomment(String taskinfocomment) {
	this.taskinfocomment = taskinfocomment;
}
String count;
 public String getCount() {
	return count;
}
public void setCount(String count) {
	this.count = count;
}



/**
 * Null until setList runs; getList returns the stored list itself, not a copy.
 */
List<WorkInfosBeanList> list;

public List<WorkInfosBeanList> getList() {
	return list;
}
public void setList(List<WorkInfosBeanList> list) {
	this.list = list;
}
/**
 * Returns a new empty item bound to this bean as its enclosing instance; it is not added to list,
 * so the caller must add it.
 */
public WorkInfosBeanList getWorkInfosBeanList(){
	return new WorkInfosBeanList();
}
/**
 * As a non-static inner class each item holds a hidden reference to its WorkInfosBean, so
 * serializing one item also serializes that bean and its whole list.
 */
public class WorkInfosBeanList implements Serializable 
{
String QuestionInfoID,TaskInfoID,TaskPartID,TaskPartQuestionRID,Content,studentanser,content,id,Answer,rightanswer,mark,answerstatus,comment;
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getAnswer() {
	return Answer;
}
public void setAnswer(String answer) {
	Answer = answer;
}
public String getRightanswer() {
	return rightanswer;
}
public void setRightanswer(String rightanswer) {
	this.rightanswer = rightanswer;
}
public String getMark() {
	return mark;
}
public void setMark(String mark) {
	this.mark = mark;
}
public String getAnswerstatus() {
	return answerstatus;
}
public void setAnswerstatus(String answerstatus) {
	this.answerstatus = answerstatus;
}
public String getComment() {
	return comment;
}
public void setComment(String comment) {
	this.comment = comment;
}
public String getQuestionInfoID() {
	return QuestionInfoID;
}
public void setQuestionInfoID(String questionInfoID) {
	QuestionInfoID = questionInfoID;
}
public String getTaskInfoID() {
	return TaskInfoID;
}
public void setTaskInfoID(String taskInfoID) {
	TaskInfoID = taskInfoID;
}
public String getTaskPartID() {
	return TaskPartID;
}
public void setTaskPartID(String taskPartID) {
	TaskPartID = taskPartID;
}
public String getTaskPartQuestionRID() {
	return TaskPartQuestionRID;
}
public void setTaskPartQuestionRID(String taskPartQuestionRID) {
	TaskPartQuestionRID = taskPartQuestionRID;
}
/**
 * content and Content are separate fields read by getcontent and getContent; setContent writes
 * both, so after it the two getters agree.
 */
public String getcontent() {
    return content;
}
public String getContent() {
	return Content;
}
public void setContent(String content) {
	this.content = content;
	this.Content = content;
}
public String getStudentanser() {
	return studentanser;
}
public void setStudentanser(String studentanser) {
	this.studentanser = studentanser;
}

 }
}
