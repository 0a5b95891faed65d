/*
 * Response that keeps only status and description and ignores every other element.
 */
package com.zalnerex.crashhandler.response;

public class SimpleNetResponse extends NetResponse{

	@Override
	public void setContent(String name, StringBuffer value) {
	}
}
