/*
 * Mutable record of an _id, a us_id, a date kept as a String and an int state; every setter
 * returns this so values can be chained after the no-argument constructor, e.g. new
 * TClearDataStu().setUs_id(5).setState(1).
 */
package com.velrotro.sxststudent.entity.subject;

public class TClearDataStu {

    private int _id;
    private int us_id;
    private String date;
    private int state;

    /**
     * Sets all four fields at once; date is stored as given, with no parsing or format check.
     */
    public TClearDataStu(int _id, int us_id, String date, int state) {
        this._id = _id;
        this.us_id = us_id;
        this.date = date;
        this.state = state;
    }

    public TClearDataStu() {

    }

    public int getUs_id() {
        return us_id;
    }

    public TClearDataStu setUs_id(int us_id) {
        this.us_id = us_id;
        return this;
    }

    public int get_id() {
        return _id;
    }

    public TClearDataStu set_id(int _id) {
        this._id = _id;
        return this;
    }

    public String getDate() {
        return date;
    }

    public TClearDataStu setDate(String date) {
        this.date = date;
        return this;
    }

    public int getState() {
        return state;
    }

    public TClearDataStu setState(int state) {
        this.state = state;
        return this;
    }
}
