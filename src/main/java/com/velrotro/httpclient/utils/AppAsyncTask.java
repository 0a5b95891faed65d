package com.velrotro.httpclient.utils;

import android.os.AsyncTask;

/**
 * The background task the request client runs on.
 */
public abstract class AppAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
