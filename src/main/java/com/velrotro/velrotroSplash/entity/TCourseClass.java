/*
 * Holds one record with ids, names, a link string, a selection flag, a status code and two stamp
 * strings. Values come in through the full constructor or the setters, and none of them is
 * checked. The status code can be read raw with getCo_status or as a yes/no answer with
 * isCo_status.
 */
package com.velrotro.velrotroSplash.entity;

/**
 * Des:课程班级
 */
public class TCourseClass {
	private int id;
	private int co_id;
	private String co_name;
	private int cl_id;
	private String cl_name;
	private String linkurl;
	private int qc_id;
	private String tr_id;
	private int isCurrent;/**1-当前选中，否则不是**/
	/**
	 * 	课程班级状态：1-课程属于当前课程班级类型、且未过期，其他为不在该状态（拓展为：课程开课未结束）
	 */
	private int co_status;
	
	private String tr_id_stamp;
	private String tr_id_stamp_server;
	
	public String getTr_id() {
		return tr_id;
	}
	public void setTr_id(String tr_id) {
		this.tr_id = tr_id;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCo_id() {
		return co_id;
	}
	public void setCo_id(int co_id) {
		this.co_id = co_id;
	}
	public String getCo_name() {
		return co_name;
	}
	public void setCo_name(String co_name) {
		this.co_name = co_name;
	}
	public int getCl_id() {
		return cl_id;
	}
	public void setCl_id(int cl_id) {
		this.cl_id = cl_id;
	}
	public String getCl_name() {
		return cl_name;
	}
	public void setCl_name(String cl_name) {
		this.cl_name = cl_name;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public int getQc_id() {
		return qc_id;
	}
	public void setQc_id(int qc_id) {
		this.qc_id = qc_id;
	}
	public int getIsCurrent() {
		return isCurrent;
	}
	public void setIsCurrent(int isCurrent) {
		this.isCurrent = isCurrent;
	}	public boolean isCo_status() {
		return co_status==1;
	}
	public void setCo_status(int co_status) {
		this.co_status = co_status;
	}
	public int getCo_status() {
		return co_status;
	}
	public String getTr_id_stamp() {
		return tr_id_stamp;
	}
	public void setTr_id_stamp(String tr_id_stamp) {
		this.tr_id_stamp = tr_id_stamp;
	}
	public String getTr_id_stamp_server() {
		return tr_id_stamp_server;
	}
	public void setTr_id_stamp_server(String tr_id_stamp_server) {
		this.tr_id_stamp_server = tr_id_stamp_server;
	}

	/**
	 * Leaves every int at 0 and every String at null. A record built this way reports isCo_status
	 * as false until setCo_status(1) is called.
	 */
	public TCourseClass(){}
	/**
	 * Arguments are assigned to fields in this order. Swapping two int or two String arguments at
	 * a call site still compiles and silently stores values in the wrong fields.
	 */
	public TCourseClass(int id,int co_id,String co_name,int cl_id,String cl_name,String linkurl,int qc_id, String tr_id, int isCurrent, int co_status, String tr_id_stamp, String tr_id_stamp_server){
		this.id=id;
		this.co_id=co_id;
		this.co_name=co_name;
		this.cl_id=cl_id;
		this.cl_name=cl_name;
		this.linkurl=linkurl;
		this.qc_id=qc_id;
		this.tr_id=tr_id;
		this.isCurrent=isCurrent;
		this.co_status=co_status;
		this.tr_id_stamp=tr_id_stamp;
		this.tr_id_stamp_server=tr_id_stamp_server;
	}
}
