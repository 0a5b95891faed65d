package com.velrotro.httpclient;

import android.content.Context;

/**
 * Gets each parsed result on the worker thread, before it is delivered.
 */
public interface ResultHandler<E> {

	void processor(Context context, E result);
}
