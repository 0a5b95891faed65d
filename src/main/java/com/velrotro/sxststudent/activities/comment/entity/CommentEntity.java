/*
 * Holds one student's answer to one question for the comment list: several ids, the answer type,
 * the answer strings, the sub-question count and the question itself. Each setter returns this so
 * calls can be chained. The constructor leaves the answer list and the question null until
 * setUsAnswer and setZuotiProblem are called.
 */
package com.velrotro.sxststudent.activities.comment.entity;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class CommentEntity {
    private int usId;
    private int upId;
    private int trId;
    // 题目id
    private int hoId;
    /**
     * 答案类型 (0文本、1手写、2/3图片或录音)
     **/
    private int answerType;
    /**
     * 答案，如果有多个小题则从第二个答案开始为小题答案
     */
    private ArrayList<String> usAnswer;
    /** 小题的数目 */
    private int subTopicNum;

    //题目
    private ZuotiProblem mZuotiProblem;

    public CommentEntity(int usId, int upId, int trId, int hoId, int answerType, int subTopicNum) {
        this.usId = usId;
        this.upId = upId;
        this.trId = trId;
        this.hoId = hoId;
        this.answerType = answerType;
        this.subTopicNum = subTopicNum;
    }

    public int getUsId() {
        return usId;
    }

    public CommentEntity setUsId(int usId) {
        this.usId = usId;
        return this;
    }

    public int getUpId() {
        return upId;
    }

    public CommentEntity setUpId(int upId) {
        this.upId = upId;
        return this;
    }

    public int getTrId() {
        return trId;
    }

    public CommentEntity setTrId(int trId) {
        this.trId = trId;
        return this;
    }

    /**
     * CommentAdapter caches question views by this id, so entities sharing an hoId share one
     * question view.
     */
    public int getHoId() {
        return hoId;
    }

    public CommentEntity setHoId(int hoId) {
        this.hoId = hoId;
        return this;
    }

    /**
     * CommentAdapter handles values 0 to 3; for any other value it leaves the answer area as it
     * was last bound.
     */
    public int getAnswerType() {
        return answerType;
    }

    public CommentEntity setAnswerType(int answerType) {
        this.answerType = answerType;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this entity.
     */
    public ArrayList<String> getUsAnswer() {
        return usAnswer;
    }

    public CommentEntity setUsAnswer(ArrayList<String> usAnswer) {
        this.usAnswer = usAnswer;
        return this;
    }

    /**
     * Once this exceeds 1, CommentAdapter shows every answer after the first, however many the
     * list holds.
     */
    public int getSubTopicNum() {
        return subTopicNum;
    }

    public CommentEntity setSubTopicNum(int subTopicNum) {
        this.subTopicNum = subTopicNum;
        return this;
    }

    public ZuotiProblem getZuotiProblem() {
        return mZuotiProblem;
    }

    public CommentEntity setZuotiProblem(ZuotiProblem zuotiProblem) {
        mZuotiProblem = zuotiProblem;
        return this;
    }
}
