package com.velrotro.syncexamsnew.response;

/**
 * Reply of ReDown_Examtopic: its only data is the version "U" of the whole exam DB.
 */
public class ReDownExamTopicResponse {

	private boolean success;
	private String upId;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getUpId() {
		return upId;
	}

	public void setUpId(String upId) {
		this.upId = upId;
	}
}
