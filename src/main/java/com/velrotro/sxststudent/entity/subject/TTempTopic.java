/*
 * Mutable record of three ids and an up_type for one item, plus four int flags: isRight,
 * fiveSuccess, isSurprise and isFinish.
 */
package com.velrotro.sxststudent.entity.subject;

public class TTempTopic {
    private int id;
    private int tr_id;
    private int us_id;
    private int up_type;
    private int ho_id;
    /**
     * The flags are ints, not booleans, and this class sets no allowed range for them.
     */
    private int isRight;
    private int fiveSuccess;
    private int isSurprise;
    private int isFinish;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUs_id() {
        return us_id;
    }

    public void setUs_id(int us_id) {
        this.us_id = us_id;
    }

    public int getTr_id() {
        return tr_id;
    }

    public void setTr_id(int tr_id) {
        this.tr_id = tr_id;
    }

    public int getHo_id() {
        return ho_id;
    }

    public void setHo_id(int ho_id) {
        this.ho_id = ho_id;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }

    public int getFiveSuccess() {
        return fiveSuccess;
    }

    public void setFiveSuccess(int fiveSuccess) {
        this.fiveSuccess = fiveSuccess;
    }

    public int getIsSurprise() {
        return isSurprise;
    }

    public void setIsSurprise(int isSurprise) {
        this.isSurprise = isSurprise;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getUp_type() {
        return up_type;
    }

    public void setUp_type(int up_type) {
        this.up_type = up_type;
    }

    /**
     * Sets only ho_id and the first three flags; id, tr_id, us_id, up_type and isFinish stay 0
     * until their setters are called.
     */
    public TTempTopic( int ho_id, int isRight, int fiveSuccess, int isSurprise) {
        this.ho_id = ho_id;
        this.isRight = isRight;
        this.fiveSuccess = fiveSuccess;
        this.isSurprise = isSurprise;
    }

    /**
     * Leaves every field at 0.
     */
    public TTempTopic(){}
}
