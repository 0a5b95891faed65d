package com.velrotro.httpclient;

import android.content.Context;

/**
 * Shows a message to the user; code is the server's result code (0 for network errors).
 */
public interface Toaster {

	void show(Context context, String msg, int code);
}
