/*
 * Holds one student row with two int ids and a name. It can be built empty and filled through
 * setters, or filled in one step by the three-argument constructor.
 */
package com.velrotro.velrotroSplash.entity;

/**
 * Des:student
 */
public class TStudent {
	private int us_id;//true	学生用户数字标识id
	private int cl_id;//true	班级id，在CourseClass表中的id
	private String us_name;//true	学生姓名
	
	public int getUs_id() {
		return us_id;
	}
	public void setUs_id(int us_id) {
		this.us_id = us_id;
	}
	public int getCl_id() {
		return cl_id;
	}
	public void setCl_id(int cl_id) {
		this.cl_id = cl_id;
	}
	public String getUs_name() {
		return us_name;
	}
	public void setUs_name(String us_name) {
		this.us_name = us_name;
	}
	
	public TStudent(int us_id,int cl_id,String us_name){
		this.us_id=us_id;
		this.cl_id=cl_id;
		this.us_name=us_name;
	}

	/**
	 * Leaves both ids at 0 and us_name null until the setters run.
	 */
	public TStudent(){}
}
