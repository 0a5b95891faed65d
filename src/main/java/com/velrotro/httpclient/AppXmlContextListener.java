package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.XmlParse;

/**
 * An AppContextListener that also takes the XML parameters registered for a function.
 */
public interface AppXmlContextListener extends AppContextListener {

	void append(String functionName, XmlParse parse);
}
