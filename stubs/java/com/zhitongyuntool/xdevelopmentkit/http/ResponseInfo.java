package com.zhitongyuntool.xdevelopmentkit.http;

/** Stand-in for the maker's HTTP kit reply (not served): the downloaded result. */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
