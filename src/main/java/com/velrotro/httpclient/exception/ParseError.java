/*
 * Network error subtype declared by setContent and ParseUtil.parse for content that fails to
 * parse.
 */
package com.velrotro.httpclient.exception;

public class ParseError extends NetWorkError{
    public ParseError(){
        super();
    }

    public ParseError(String detailMessage){
        super(detailMessage);
    }
}
