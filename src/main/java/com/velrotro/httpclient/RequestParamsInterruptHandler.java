package com.velrotro.httpclient;

import com.velrotro.httpclient.parse.ObjectParse;

/**
 * Called just before a request body is built: it may change the JSON parameters in place, and a
 * non-null return replaces the XML parameters.
 */
public interface RequestParamsInterruptHandler {

	String interrupt(ObjectParse json, String xml);
}
