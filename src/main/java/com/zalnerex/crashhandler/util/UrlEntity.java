/*
 * Mutable holder for three address strings, one general and two others, filled by the
 * three-argument constructor or the setters; the no-argument constructor leaves all of them null.
 */
package com.zalnerex.crashhandler.util;

public class UrlEntity {

	private String url;// 总地址
	private String url_lt;// 联通地址
	private String url_dx;// 电信地址

	public UrlEntity() {
		super();
	}

	public UrlEntity(String url, String url_lt, String url_dx) {
		super();
		this.url = url;
		this.url_lt = url_lt;
		this.url_dx = url_dx;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_lt() {
		return url_lt;
	}

	public void setUrl_lt(String url_lt) {
		this.url_lt = url_lt;
	}

	public String getUrl_dx() {
		return url_dx;
	}

	public void setUrl_dx(String url_dx) {
		this.url_dx = url_dx;
	}

}
