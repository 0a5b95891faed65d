/*
 * Holds a semester record with an id, a name and a current flag. The accessors for se_id are named
 * getSeId and setSeId, so they do not match the field name.
 */
package com.velrotro.velrotroSplash.entity;

/**
 * Des:学期
 */
public class TSemester {
	private int se_id;
	private String name;
	private int iscurrent;

	public int getSeId() {
		return se_id;
	}
	
	public void setSeId(int se_id) {
		this.se_id = se_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getIscurrent() {
		return iscurrent;
	}
	public void setIscurrent(int iscurrent) {
		this.iscurrent = iscurrent;
	}
	
	/**
	 * Sets only the id, so name stays null and iscurrent stays 0. The class has no no-argument
	 * constructor.
	 */
	public TSemester(int se_id){this.se_id=se_id;}
	public TSemester(int se_id,String name,int iscurrent){
		this.se_id=se_id;
		this.name=name;
		this.iscurrent=iscurrent;
	}
}
