package com.zalnerex.crashhandler.request;

import java.io.IOException;
import java.io.Writer;

/**
 * The SOAP request of com.velrotro.frame.http.NetRequest, with the caller's identity fields and
 * a way to write the envelope straight to the HTTP body.
 */
public abstract class NetRequest extends com.velrotro.frame.http.NetRequest {

	protected String usId;
	protected String usUid;
	protected String usSessionId;

	public void setRequest(Writer writer) throws IOException {
		writer.write(GetRequest());
	}
}
