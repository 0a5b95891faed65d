/*
 * Gives every HttpResponseHandler callback an empty body, so a subclass overrides only the
 * callbacks it needs.
 */
package com.velrotro.httpclient.adapter;

import com.velrotro.httpclient.HttpResponseHandler;

public class HttpResponseHandlerAdapter<E> implements HttpResponseHandler<E> {

    @Override
    public void onSuccess(E success, String message) {}

    @Override
    public void onError(Throwable error) {}

    @Override
    public void start() {}

    @Override
    public void finish(int code, String message) {}

}
