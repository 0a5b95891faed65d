/*
 * Checked exception for database operation failures, offering the same four constructor forms as
 * Exception.
 */
package com.velrotro.velrotroBaseDB.exceptions;

public class DBOpreationException extends Exception{

    private static final long serialVersionUID = 1L;
    
    public DBOpreationException() {}

    public DBOpreationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DBOpreationException(String detailMessage) {
        super(detailMessage);
    }

    public DBOpreationException(Throwable throwable) {
        super(throwable);
    }

}
