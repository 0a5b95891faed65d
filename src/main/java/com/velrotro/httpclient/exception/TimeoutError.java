/*
 * Network error subtype that NetWorkError.check returns for both code 12 and code 28.
 */
package com.velrotro.httpclient.exception;

public class TimeoutError extends NetWorkError {
    public TimeoutError(){
        super();
    }
    public TimeoutError(String detailMessage){
        super(detailMessage);
    }
}
