/*
 * Holds one lesson's summary as public string fields with accessors, and some accessor names
 * differ from the fields they read and write.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

public class CirleLessonEntity {

    public String lesson_count;
    public String lesson_iswatch;
    public String photo;

    public String planitemcount;
    public String title;
    public String classroomid;

    public String getPlanitemcount() {
        return planitemcount;
    }

    public void setPlanitemcount(String planitemcount) {
        this.planitemcount = planitemcount;
    }

    /**
     * The lesson_photo accessors work on the photo field and the lesson_name pair works on title,
     * so renaming either field means updating these accessors too.
     */
    public String getLesson_photo() {
        return photo;
    }
    public void setLesson_photo(String lesson_photo) {
        this.photo = lesson_photo;
    }
    public String getLesson_name() {
        return title;
    }
    public void setLesson_name(String lesson_name) {
        this.title = lesson_name;
    }
    /**
     * Counts and watch flags are stored as text, and nothing here converts or checks them.
     */
    public String getLesson_count() {
        return lesson_count;
    }
    public void setLesson_count(String lesson_count) {
        this.lesson_count = lesson_count;
    }
    public String getLesson_iswatch() {
        return lesson_iswatch;
    }
    public void setLesson_iswatch(String lesson_iswatch) {
        this.lesson_iswatch = lesson_iswatch;
    }

    public String getClassroomid() {
        return classroomid;
    }

    public void setClassroomid(String classroomid) {
        this.classroomid = classroomid;
    }
}
