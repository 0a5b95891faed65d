/*
 * Network error subtype that NetWorkError.check returns for code 89.
 */
package com.velrotro.httpclient.exception;

public class NoConnectionError extends NetWorkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(String detailMessage) {
        super(detailMessage);
    }
}
