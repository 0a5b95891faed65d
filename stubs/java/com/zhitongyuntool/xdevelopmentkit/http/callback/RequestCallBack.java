package com.zhitongyuntool.xdevelopmentkit.http.callback;

import com.zhitongyuntool.xdevelopmentkit.exception.HttpException;
import com.zhitongyuntool.xdevelopmentkit.http.ResponseInfo;

/** Stand-in for the maker's HTTP kit callback (not served); each method runs on the main thread. */
public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
