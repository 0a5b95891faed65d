/*
 * Builds the text of a SOAP request. GetRequest starts a buffer with the XML declaration and the
 * opening Envelope and Body tags, has the subclass append its body element through setContent, and
 * then closes Body and Envelope. getUrl and getLoading are left to each subclass and are not used
 * here.
 */
package com.velrotro.frame.http;

import java.io.IOException;

/**
 * A SOAP request: the subclass writes the body element, and GetRequest wraps it in the envelope.
 */
public abstract class NetRequest {

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\""
			+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
			+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
			+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">"
			+ "<SOAP-ENV:Body>";
	private static final String FOOT = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	protected abstract void setContent(StringBuffer buff) throws IOException;

	public abstract String getUrl();

	public abstract String getLoading();

	public String GetRequest() throws IOException {
		StringBuffer buff = new StringBuffer(HEAD);
		// setContent runs between HEAD and FOOT, so anything it appends ends up inside
		// SOAP-ENV:Body; it must not write the envelope itself.
		setContent(buff);
		buff.append(FOOT);
		return buff.toString();
	}
}
