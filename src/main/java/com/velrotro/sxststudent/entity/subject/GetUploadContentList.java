/*
 * Plain holder for four values read from an upload record: its type, weighted score, raw score and
 * difficulty level. Each has a getter and a void setter with no checks.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 上传作业信息的解析对象
 *
 *
 */
public class GetUploadContentList {

	/**
	 * 类型
	 */
	private int up_type;

	/**
	 * 权重分数
	 */
	private int up_score;
	
	/**
	 * 原始题分数
	 */
	private int up_raw_score;

	/**
	 * 难度级别
	 */
	private int up_ho_level;

	/**
	 * up_score and up_raw_score are independent fields; nothing here derives one from the other.
	 */
	public int getUp_score() {
		return up_score;
	}

	public void setUp_score(int up_score) {
		this.up_score = up_score;
	}

	public int getUp_type() {
		return up_type;
	}

	public void setUp_type(int up_type) {
		this.up_type = up_type;
	}

	public int getUp_raw_score() {
		return up_raw_score;
	}

	public void setUp_raw_score(int up_raw_score) {
		this.up_raw_score = up_raw_score;
	}

	public int getUp_ho_level() {
		return up_ho_level;
	}

	public void setUp_ho_level(int up_ho_level) {
		this.up_ho_level = up_ho_level;
	}
}
