/*
 * Serializable message record holding ids, the sender's name and type, content, a status flag, a
 * date string, a response count and an isDelete marker, all set through void setters. It declares
 * no constructor, so objects are built with the implicit no-argument one and then filled field by
 * field.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

public class TCommunicate implements Serializable  {
	/**
	 * Fixed serial version, so serialized instances stay readable after compatible field changes;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private int cmId;
	private int usId;
	private String usName;
	private int usType;
	private int trId;	//题号
	private int hoId;	//作业ID
	private String content;
	private int flag;// 消息状态
	private String date;// 日期
	private int responseNum;
	private int isDelete;

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCmId() {
		return cmId;
	}

	public void setCmId(int cmId) {
		this.cmId = cmId;
	}

	

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public String getUsName() {
		return usName;
	}

	public void setUsName(String usName) {
		this.usName = usName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTrId() {
		return trId;
	}

	public void setTrId(int trId) {
		this.trId = trId;
	}

	public int getHoId() {
		return hoId;
	}

	public void setHoId(int hoId) {
		this.hoId = hoId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getUsType() {
		return usType;
	}

	public void setUsType(int usType) {
		this.usType = usType;
	}

	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	
	public int getResponseNum() {
		return responseNum;
	}

	public void setResponseNum(int responseNum) {
		this.responseNum = responseNum;
	}

	@Override
	public String toString() {
		// Lists every field, including content and usName in full, so a long message body makes a
		// long log line.
		return "TCommunicate [id=" + id + ", cmId=" + cmId + ", usId=" + usId + ", usName=" + usName + ", usType="
				+ usType + ", trId=" + trId + ", hoId=" + hoId + ", content=" + content + ", flag=" + flag + ", date="
				+ date + ", responseNum=" + responseNum + ", isDelete=" + isDelete + "]";
	}

	

	

	
}
