/*
 * Network error subtype that NetWorkError.check returns for code 7.
 */
package com.velrotro.httpclient.exception;

public class ServerError extends NetWorkError {
    public ServerError(){
        super();
    }
    public ServerError(String detailMessage){
        super(detailMessage);
    }
}
