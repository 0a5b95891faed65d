package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.JsonObject;

/**
 * Implemented by the Application: the root URL, the parameters sent with every request and the
 * login-timeout handler.
 */
public interface AppContextListener {

	String getRootUrl();

	void setRootUrl(String rootUrl);

	JsonObject getCommonsParams();

	LoginTimeoutHandler getLoginTimeOutHandler();
}
