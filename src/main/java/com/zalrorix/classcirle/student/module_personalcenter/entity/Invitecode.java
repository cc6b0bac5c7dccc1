/*
 * Holds two strings, teacherTitle and status, each with a plain getter and setter. Neither value
 * is checked or converted, and both stay null until set.
 */
package com.zalrorix.classcirle.student.module_personalcenter.entity;

public class Invitecode {

    String teacherTitle;
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }
}
