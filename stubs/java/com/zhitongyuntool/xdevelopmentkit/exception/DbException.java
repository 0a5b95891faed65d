package com.zhitongyuntool.xdevelopmentkit.exception;

/** Stand-in for the maker's DB kit exception (not served): a failed SQL statement. */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
