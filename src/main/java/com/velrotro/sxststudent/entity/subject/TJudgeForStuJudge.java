/*
 * Serializable holder for one judgement record's ids and date string, with getters, setters, an
 * all-fields constructor and toJudge, which copies every field onto a new TJudge.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

public class TJudgeForStuJudge implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private int juId;//评判的id
    private int usId;//学生id
    private int hoId;
    private int trId;//老师id
    private int upId;
    /**
     * Kept as a String, so no date format is parsed or checked here.
     */
    private String date;


    public int getJuId() {
        return juId;
    }

    public void setJuId(int juId) {
        this.juId = juId;
    }

    public int getUsId() {
        return usId;
    }

    public void setUsId(int usId) {
        this.usId = usId;
    }

    public int getHoId() {
        return hoId;
    }

    public void setHoId(int hoId) {
        this.hoId = hoId;
    }

    public int getTrId() {
        return trId;
    }

    public void setTrId(int trId) {
        this.trId = trId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUpId() {
        return upId;
    }

    public void setUpId(int upId) {
        this.upId = upId;
    }

    public TJudgeForStuJudge(){
    }

    public TJudgeForStuJudge ( int juId,int usId,int hoId,int trId,int upId,String date ){
        super();
        this.juId=juId;
        this.usId=usId;
        this.hoId=hoId;
        this.trId=trId;
        this.upId=upId;
        this.date=date;
    }

    @Override
    public String toString() {
        return "TJudgeForTeaJudge [juId=" + juId + ", usId=" + usId + ", hoId=" + hoId + ", trId=" + trId
                + ", upId=" + upId + ", date=" + date +"]";
    }

    /**
     * Builds a fresh TJudge through its setters on each call, so later setter calls on this object
     * do not reach a judge already returned.
     */
    public TJudge toJudge(){
        TJudge judge=new TJudge();
        judge.setJuId(juId);
        judge.setHoId(hoId);
        judge.setDate(date);
        judge.setTrId(trId);
        judge.setUpId(upId);
        judge.setUsId(usId);
        return judge;
    }
}
