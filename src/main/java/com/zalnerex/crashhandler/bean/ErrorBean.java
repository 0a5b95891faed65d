package com.zalnerex.crashhandler.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One recorded crash: its stack text, app version and device code, how often it happened, when
 * last, and whether the server has it. Stored serialized (Util.saveInfo).
 */
public class ErrorBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String appcode;
	private String content;
	private String version;
	private int errorNum = 1;
	private String time;
	private boolean submit;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public void addErrorNum() {
		errorNum++;
	}

	/** Stamps the current time as the last occurrence. */
	public void setNowTime() {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	public boolean isSubmit() {
		return submit;
	}

	public void setSubmit(boolean submit) {
		this.submit = submit;
	}

	@Override
	public String toString() {
		return "ErrorBean [id=" + id + ", appcode=" + appcode + ", version=" + version + ", errorNum="
				+ errorNum + ", time=" + time + ", submit=" + submit + ", content=" + content + "]";
	}
}
