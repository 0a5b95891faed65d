/*
 * Checked exception outside the NetWorkError hierarchy, so catching NetWorkError does not catch
 * it.
 */
package com.velrotro.httpclient.exception;

public class ResultError extends Exception{
    public ResultError(){
        super();
    }

    public ResultError(String detailMessage){
        super(detailMessage);
    }
}
