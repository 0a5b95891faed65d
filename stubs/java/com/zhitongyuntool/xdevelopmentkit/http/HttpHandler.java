package com.zhitongyuntool.xdevelopmentkit.http;

/** Stand-in for the maker's HTTP kit handle (not served): stops a running download. */
public class HttpHandler<T> {

    private volatile boolean stopped;

    /** The transfer ends at its next block, and no further callback runs. */
    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
