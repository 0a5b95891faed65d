package com.zhitongyuntool.xdevelopmentkit.exception;

/** Stand-in for the maker's HTTP kit exception (not served): a failed download. */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
