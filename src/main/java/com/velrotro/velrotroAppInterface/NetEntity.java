package com.velrotro.velrotroAppInterface;

import android.content.Context;

import com.velrotro.baseapplication.frame.service.MainServer;

/**
 * What a request needs from its caller: a context, the service that queues requests, the package
 * name sent to the server, and the path appended to the server root.
 */
public class NetEntity {

	private Context context;
	private MainServer baseService;
	private String packageName;
	private String url;

	public NetEntity(Context context, MainServer baseService, String packageName, String url) {
		this.context = context;
		this.baseService = baseService;
		this.packageName = packageName;
		this.url = url;
	}

	public Context getContext() {
		return context;
	}

	/** null when the service was never created. */
	public MainServer getBaseService() {
		return baseService;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
