/*
 * Plain mutable holder for one collect record, whose field comments give the meaning of each
 * column, with void setters and two constructors.
 */
package com.velrotro.sxststudent.entity.subject;

public class TCollect {
	private int ce_id;		//收藏ID
	private int ce_us_id;	//收藏用户id
	private int ce_us_type;	//收藏用户类型 1教师，2学生
	private int ce_tr_id;	//题号
	private int ce_ho_id;	//作业ID
	private String ce_date;	//收藏日期
	
	public int getCe_id() {
		return ce_id;
	}
	public void setCe_id(int ce_id) {
		this.ce_id = ce_id;
	}
	public int getCe_us_id() {
		return ce_us_id;
	}
	public void setCe_us_id(int ce_us_id) {
		this.ce_us_id = ce_us_id;
	}
	public int getCe_us_type() {
		return ce_us_type;
	}
	public void setCe_us_type(int ce_us_type) {
		this.ce_us_type = ce_us_type;
	}
	public int getCe_tr_id() {
		return ce_tr_id;
	}
	public void setCe_tr_id(int ce_tr_id) {
		this.ce_tr_id = ce_tr_id;
	}
	public int getCe_ho_id() {
		return ce_ho_id;
	}
	public void setCe_ho_id(int ce_ho_id) {
		this.ce_ho_id = ce_ho_id;
	}
	public String getCe_date() {
		return ce_date;
	}
	public void setCe_date(String ce_date) {
		this.ce_date = ce_date;
	}
	
	/**
	 * Sets all six fields in declaration order; ce_us_type is stored without checking that it is 1
	 * or 2, and ce_date stays a raw String.
	 */
	public TCollect(int ce_id, int ce_us_id, int ce_us_type, int ce_tr_id, int ce_ho_id, String ce_date) {
		this.ce_id = ce_id;
		this.ce_us_id = ce_us_id;
		this.ce_us_type = ce_us_type;
		this.ce_tr_id = ce_tr_id;
		this.ce_ho_id = ce_ho_id;
		this.ce_date = ce_date;
	}
	/**
	 * The no-argument form leaves the ints at 0 and ce_date null.
	 */
	public TCollect() {
	}
	
}
