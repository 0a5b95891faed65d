/*
 * Plain holder for one courseware entry, filled by `CwpParseUtil`. The system entry sets only
 * `cwpUrl`, while the other entries also carry owner, date, time and teacher name.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 功能描述:具体CWP对象
 *
 */
public class CwpListObj {
	private String usId; //用户ID
	private String cwpUrl; //课件URL
	private String cwpName; //课件名字
	/**
	 * Starts false; the parser sets it true only when the entry's first field equals the caller's
	 * own user id.
	 */
	private boolean isSelf = false; //课件老师ID是否与自己一致
	private String cwpTeaName; //老师名
	private String cwpDate;  //课件日期
	private String cwpTime;  //课件时间
	
	public CwpListObj() {
		super();
	}

	/**
	 * Takes fields in a different order from the `@`-separated wire format, which is user id,
	 * date, time, teacher name, then URL.
	 */
	public CwpListObj(String usId, String cwpUrl, String cwpName, boolean isSelf, String cwpTeaName, String cwpDate, String cwpTime) {
		super();
		this.usId = usId;
		this.cwpUrl = cwpUrl;
		this.cwpName = cwpName;
		this.isSelf = isSelf;
		this.cwpTeaName = cwpTeaName;
		this.cwpDate = cwpDate;
		this.cwpTime = cwpTime;
	}

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getCwpUrl() {
		return cwpUrl;
	}

	public void setCwpUrl(String cwpUrl) {
		this.cwpUrl = cwpUrl;
	}

	public String getCwpName() {
		return cwpName;
	}

	public void setCwpName(String cwpName) {
		this.cwpName = cwpName;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public String getCwpTeaName() {
		return cwpTeaName;
	}

	public void setCwpTeaName(String cwpTeaName) {
		this.cwpTeaName = cwpTeaName;
	}

	public String getCwpDate() {
		return cwpDate;
	}

	public void setCwpDate(String cwpDate) {
		this.cwpDate = cwpDate;
	}

	public String getCwpTime() {
		return cwpTime;
	}

	public void setCwpTime(String cwpTime) {
		this.cwpTime = cwpTime;
	}

	@Override
	public String toString() {
		// Lists every field, nulls included, for logging.
		return "CwpListObj [usId=" + usId + ", cwpUrl=" + cwpUrl + ", cwpName=" + cwpName + ", isSelf=" + isSelf + ", cwpTeaName=" + cwpTeaName + ", cwpDate=" + cwpDate + ", cwpTime=" + cwpTime + "]";
	}
	
}
