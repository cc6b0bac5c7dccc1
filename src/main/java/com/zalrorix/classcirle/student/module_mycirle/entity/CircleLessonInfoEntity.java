/*
 * Holds one lesson item's details as plain strings, with public fields and matching getters and
 * setters. No value is parsed, checked or defaulted, so every field starts out null.
 */
package com.zalrorix.classcirle.student.module_mycirle.entity;

public class CircleLessonInfoEntity {

    /**
     * Every field is a String, including ones named like flags, counts and ids, so callers must
     * convert them. The fields are public, so code can also read or write them directly without
     * going through the accessors.
     */
    public String isdocument;
    public String coursewareInfoID;
    public String issubmit;
    public String planitemcount;
    public String title;
    public String video;
    public String videotaskid;
    public String homework;
    public String homeworktaskid;
    public String provideType;
    public String thirdPartyID;

    /**
     * Each accessor only copies the reference in or out, so a null or empty value is stored and
     * returned exactly as given.
     */
    public String getProvideType() {
        return provideType;
    }

    public void setProvideType(String provideType) {
        this.provideType = provideType;
    }

    public String getThirdPartyID() {
        return thirdPartyID;
    }

    public void setThirdPartyID(String thirdPartyID) {
        this.thirdPartyID = thirdPartyID;
    }

    public String getIsdocument() {
        return isdocument;
    }

    public void setIsdocument(String isdocument) {
        this.isdocument = isdocument;
    }

    public String getCoursewareInfoID() {
        return coursewareInfoID;
    }

    public void setCoursewareInfoID(String coursewareInfoID) {
        this.coursewareInfoID = coursewareInfoID;
    }

    public String getIssubmit() {
        return issubmit;
    }

    public void setIssubmit(String issubmit) {
        this.issubmit = issubmit;
    }

    /**
     * planitemcount is kept as text, so any numeric use needs parsing by the caller, and that
     * parsing can fail on non-numeric content.
     */
    public String getPlanitemcount() {
        return planitemcount;
    }

    public void setPlanitemcount(String planitemcount) {
        this.planitemcount = planitemcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * video and videotaskid are independent fields, as are homework and homeworktaskid, so setting
     * one never touches its pair.
     */
    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideotaskid() {
        return videotaskid;
    }

    public void setVideotaskid(String videotaskid) {
        this.videotaskid = videotaskid;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getHomeworktaskid() {
        return homeworktaskid;
    }

    public void setHomeworktaskid(String homeworktaskid) {
        this.homeworktaskid = homeworktaskid;
    }


}
