/*
 * Serializable record of one answered question: the homework row id, a correctness value kept as
 * an int, the level it belongs to and its question type. Values come only from the four-argument
 * constructor or the setters.
 */
package com.velrotro.sxststudent.entity.serial;

import java.io.Serializable;

/**
 * 题目概括序列化对象
 * 
 */
public class TopicSummary implements Serializable {

	private static final long serialVersionUID = -4895157165981073578L;

	/**
	 * Homework表id
	 */
	private int ho_id;
	/**
	 * 是否正确
	 */
	private int isRight;

	/**
	 * 对应的作业级别
	 */
	private int level;

	/**
	 * 对应的题型
	 */
	private int type;

	public int getHo_id() {
		return ho_id;
	}

	public void setHo_id(int ho_id) {
		this.ho_id = ho_id;
	}

	/**
	 * Returns an int rather than a boolean, and its setter is named setRight, so callers compare
	 * against a number.
	 */
	public int isRight() {
		return isRight;
	}

	public void setRight(int isRight) {
		this.isRight = isRight;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The only constructor, so every instance must be built with all four values.
	 */
	public TopicSummary(int ho_id, int isRight, int level, int type) {
		super();
		this.ho_id = ho_id;
		this.isRight = isRight;
		this.level = level;
		this.type = type;
	}

}
