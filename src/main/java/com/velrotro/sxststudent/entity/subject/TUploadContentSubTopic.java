/*
 * Mutable holder for one draft answer to a small sub-question, keyed by several int ids plus a
 * free-text answer. It offers a no-arg constructor and an all-fields constructor, then plain
 * getters and void setters. It does not override equals or hashCode, so two instances with equal
 * fields still compare as different objects. Its toString prints only part of the state.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 小题草稿表
 *
 */
public class TUploadContentSubTopic {
    private int id;// 主键ID
    private int ucsId;// 草稿ID
    private int ucsUpId;// 草稿总表ID
    private int ucsTrId;// 试卷ID
    private int ucsHoId;// 小试题ID

    private String ucsAnswer;// 小题答案
    private int ucsSelfHoid;// 自增ID标示
    private int ucsUcId;

    /**
     * Every int id starts at 0 and ucsAnswer starts at null.
     */
    public TUploadContentSubTopic() {
        super();
    }

    /**
     * Arguments map to fields in declaration order. Seven of the eight are ints, so a misordered
     * call compiles silently.
     */
    public TUploadContentSubTopic(int id, int ucsId, int ucsUpId, int ucsTrId,
                                  int ucsHoId, String ucsAnswer, int ucsSelfHoid,
                                  int ucsUcId) {
        super();
        this.id = id;
        this.ucsId = ucsId;
        this.ucsUpId = ucsUpId;
        this.ucsTrId = ucsTrId;
        this.ucsHoId = ucsHoId;
        this.ucsAnswer = ucsAnswer;
        this.ucsSelfHoid = ucsSelfHoid;
        this.ucsUcId = ucsUcId;
    }

    public int getUcsId() {
        return ucsId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUcsId(int ucsId) {
        this.ucsId = ucsId;
    }

    public int getUcsUpId() {
        return ucsUpId;
    }

    public void setUcsUpId(int ucsUpId) {
        this.ucsUpId = ucsUpId;
    }

    public int getUcsTrId() {
        return ucsTrId;
    }

    public void setUcsTrId(int ucsTrId) {
        this.ucsTrId = ucsTrId;
    }

    public int getUcsHoId() {
        return ucsHoId;
    }

    public void setUcsHoId(int ucsHoId) {
        this.ucsHoId = ucsHoId;
    }

    public String getUcsAnswer() {
        return ucsAnswer;
    }

    public void setUcsAnswer(String ucsAnswer) {
        this.ucsAnswer = ucsAnswer;
    }

    public int getUcsSelfHoid() {
        return ucsSelfHoid;
    }

    public void setUcsSelfHoid(int ucsSelfHoid) {
        this.ucsSelfHoid = ucsSelfHoid;
    }

    public int getUcsUcId() {
        return ucsUcId;
    }

    public void setUcsUcId(int ucsUcId) {
        this.ucsUcId = ucsUcId;
    }

    /**
     * Leaves out ucsSelfHoid and ucsUcId. Two objects that differ only in those fields print
     * identically, so log output alone cannot tell them apart.
     */
    @Override
    public String toString() {
        return "TUploadContentSubTopic [id=" + id + ", ucsId=" + ucsId
                + ", ucsUpId=" + ucsUpId + ", ucsTrId=" + ucsTrId + ", ucsHoId="
                + ucsHoId + ", ucsAnswer=" + ucsAnswer + "]";
    }

}
