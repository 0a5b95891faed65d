/*
 * Plain holder for a primary URL and two alternates, url_lt and url_dx. When the primary check
 * fails, CheckUrlUtil retries with url_dx on Wi-Fi and with url_lt on mobile data.
 */
package com.velrotro.frame.obj;

public class UrlEntity {

	private String url;
	private String url_lt;
	private String url_dx;

	public UrlEntity(){
		
	}
	
	public UrlEntity(String url, String url_lt, String url_dx){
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
