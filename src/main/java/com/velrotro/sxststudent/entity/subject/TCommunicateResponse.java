/*
 * A serializable bean for one reply to a communicate message. It refers to its message both by the
 * server's cmId and by the local localCmId, and carries the reply's own local id and server crId,
 * together with who replied, the answer and its type, the date and a delete flag.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

/**
 * One reply to a communicate (question) message, as stored in TCommunicateResponse.
 */
public class TCommunicateResponse implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized replies readable after the class changes, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id can be set, but this class offers no getter for it.
	 */
	private int id;// 本地ID
	private int crId;// 回复ID
	private int cmId;// 交流ID
	private int localCmId;// 本地交流ID
	private int usId;
	private int usType;
	private String answer;// 回复内容
	private int answerType;// 回复类型
	private String date;// 日期
	/**
	 * isDelete is an int flag; its values come from whatever sets it.
	 */
	private int isDelete;

	public void setId(int id) {
		this.id = id;
	}

	public int getCrId() {
		return crId;
	}

	public void setCrId(int crId) {
		this.crId = crId;
	}

	public int getCmId() {
		return cmId;
	}

	public void setCmId(int cmId) {
		this.cmId = cmId;
	}

	public int getLocalCmId() {
		return localCmId;
	}

	public void setLocalCmId(int localCmId) {
		this.localCmId = localCmId;
	}

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getUsType() {
		return usType;
	}

	public void setUsType(int usType) {
		this.usType = usType;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getAnswerType() {
		return answerType;
	}

	public void setAnswerType(int answerType) {
		this.answerType = answerType;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
}
