/*
 * Holds a status int and start and end times kept as strings, with a full constructor, getters and
 * setters.
 */
package com.velrotro.sxststudent.entity.subject;

public class TTeacherLearningTime {
    private int learning_time_status;
    /**
     * Start and end are free text; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String le_learning_stime;
    private String le_learning_etime;

    public TTeacherLearningTime() {
    }

    public TTeacherLearningTime(int learning_time_status, String le_learning_stime, String le_learning_etime) {
        this.learning_time_status = learning_time_status;
        this.le_learning_stime = le_learning_stime;
        this.le_learning_etime = le_learning_etime;
    }

    public int getLearning_time_status() {
        return learning_time_status;
    }

    public void setLearning_time_status(int learning_time_status) {
        this.learning_time_status = learning_time_status;
    }

    public String getLe_learning_etime() {
        return le_learning_etime;
    }

    public void setLe_learning_etime(String le_learning_etime) {
        this.le_learning_etime = le_learning_etime;
    }

    public String getLe_learning_stime() {
        return le_learning_stime;
    }

    public void setLe_learning_stime(String le_learning_stime) {
        this.le_learning_stime = le_learning_stime;
    }
}
