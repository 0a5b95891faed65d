/*
 * Holds one log record of a student's topic choice as plain strings: school, class and student
 * identifiers, the student's name, a time, a machine code, the choice details and two user-related
 * ids. Values are only stored and returned, never parsed or checked.
 */
package com.velrotro.sxststudent.entity;

public class ChoiceTopicLogBean {


    /**
     * Every field is a String and stays null until its setter is called; numeric ids and the time
     * are kept as text.
     */
    private String schoolId;
    private String coId;
    private String trId;
    private String stuId;
    private String stuName;
    private String time;
    private String machineCode;
    private String choiceTopicInfo;
    private String usUId;
    private String usPwdId;

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Each setter returns this, so a record can be filled in one chained expression, e.g. new
     * ChoiceTopicLogBean().setSchoolId(a).setStuId(b).setTime(t).
     */
    public ChoiceTopicLogBean setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getCoId() {
        return coId;
    }

    public ChoiceTopicLogBean setCoId(String coId) {
        this.coId = coId;
        return this;
    }

    public String getTrId() {
        return trId;
    }

    public ChoiceTopicLogBean setTrId(String trId) {
        this.trId = trId;
        return this;
    }

    public String getStuId() {
        return stuId;
    }

    public ChoiceTopicLogBean setStuId(String stuId) {
        this.stuId = stuId;
        return this;
    }

    public String getStuName() {
        return stuName;
    }

    public ChoiceTopicLogBean setStuName(String stuName) {
        this.stuName = stuName;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * The time is stored exactly as given; no format is enforced, so readers must agree on it with
     * whoever writes it.
     */
    public ChoiceTopicLogBean setTime(String time) {
        this.time = time;
        return this;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public ChoiceTopicLogBean setMachineCode(String machineCode) {
        this.machineCode = machineCode;
        return this;
    }

    public String getChoiceTopicInfo() {
        return choiceTopicInfo;
    }

    public ChoiceTopicLogBean setChoiceTopicInfo(String choiceTopicInfo) {
        this.choiceTopicInfo = choiceTopicInfo;
        return this;
    }

    public String getUsUId() {
        return usUId;
    }

    public ChoiceTopicLogBean setUsUId(String usUId) {
        this.usUId = usUId;
        return this;
    }

    public String getUsPwdId() {
        return usPwdId;
    }

    public ChoiceTopicLogBean setUsPwdId(String usPwdId) {
        this.usPwdId = usPwdId;
        return this;
    }
}
