/*
 * Holds one assignment set by a teacher: its id, the teacher, class and training ids, the date as
 * text, the completed count, the number assigned, a text range of outline entries, an as_stantards
 * value and a linked TAssignObj. The nine-argument constructor sets every field except the linked
 * object, which must be attached with setAssignObj.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 布置作业实体类
 *
 *
 */
public class TAssignInfo {

	/**
	 * 编号
	 */
	private int as_id;

	/**
	 * 老师编号
	 */
	private int as_te_us_id;

	/**
	 * 班级编号
	 */
	private int as_cl_id;

	/**
	 * 训练编号
	 */
	private int as_tr_id;

	/**
	 * 布置日期
	 */
	private String as_date;

	/**
	 * 完成人数
	 */
	private int as_person;

	/**
	 * 布置数目
	 */
	private int as_num;

	/**
	 * 大纲范围描述
	 */
	private String as_catalog_range;

	/**
	 * 布置对象
	 */
	private TAssignObj assignObj;

	private int as_stantards;

	/**
	 * All accessors are plain reads and writes with no validation.
	 */
	public int getAs_id() {
		return as_id;
	}

	public void setAs_id(int as_id) {
		this.as_id = as_id;
	}

	public int getAs_te_us_id() {
		return as_te_us_id;
	}

	public void setAs_te_us_id(int as_te_us_id) {
		this.as_te_us_id = as_te_us_id;
	}

	public int getAs_cl_id() {
		return as_cl_id;
	}

	public void setAs_cl_id(int as_cl_id) {
		this.as_cl_id = as_cl_id;
	}

	public int getAs_tr_id() {
		return as_tr_id;
	}

	public void setAs_tr_id(int as_tr_id) {
		this.as_tr_id = as_tr_id;
	}

	public String getAs_date() {
		return as_date;
	}

	public void setAs_date(String as_date) {
		this.as_date = as_date;
	}

	public int getAs_person() {
		return as_person;
	}

	public void setAs_person(int as_person) {
		this.as_person = as_person;
	}

	public int getAs_num() {
		return as_num;
	}

	public void setAs_num(int as_num) {
		this.as_num = as_num;
	}

	public String getAs_catalog_range() {
		return as_catalog_range;
	}

	public void setAs_catalog_range(String as_catalog_range) {
		this.as_catalog_range = as_catalog_range;
	}

	public int getAs_stantards() {
		return as_stantards;
	}

	public void setAs_stantards(int as_stantards) {
		this.as_stantards = as_stantards;
	}

	/**
	 * Returns null until setAssignObj has been called, since no constructor sets it; the same
	 * object is returned, not a copy.
	 */
	public TAssignObj getAssignObj() {
		return assignObj;
	}

	public void setAssignObj(TAssignObj assignObj) {
		this.assignObj = assignObj;
	}

	/**
	 * assignObj is not a parameter, so it stays null after this constructor.
	 */
	public TAssignInfo(int as_id, int as_te_us_id, int as_cl_id, int as_tr_id,
					   String as_date, int as_person, int as_num, String as_catalog_range,
					   int as_stantards) {
		super();
		this.as_id = as_id;
		this.as_te_us_id = as_te_us_id;
		this.as_cl_id = as_cl_id;
		this.as_tr_id = as_tr_id;
		this.as_date = as_date;
		this.as_person = as_person;
		this.as_num = as_num;
		this.as_catalog_range = as_catalog_range;
		this.as_stantards = as_stantards;
	}

	/**
	 * All ints start at 0 and the strings and assignObj at null.
	 */
	public TAssignInfo() {
		super();
	}

}
