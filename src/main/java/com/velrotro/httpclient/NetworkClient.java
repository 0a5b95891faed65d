/*
 * Runs one HTTP request as an AppAsyncTask. On the background thread a RequestBody goes to a
 * native call, and the raw reply is checked and then parsed, first by the NetworkClientHandler and
 * then by the optional NetworkParseHandler into E. Each status or error is packed into a Message
 * and sent through publishProgress. On the UI side onProgressUpdate routes RESULT_ERROR to onError
 * and any other code to finish, and onPostExecute passes a non-null result with the stored upId to
 * onSuccess. Handlers must be set before execution, and the NetworkClientHandler is required.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.httpclient.exception.HostError;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.exception.NoDataError;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.utils.AppAsyncTask;
import com.velrotro.httpclient.utils.Utils;

public class NetworkClient<E> extends AppAsyncTask<RequestBody, Message, E> {

    private static final String TAG = "NetworkClient";
    private HttpResponseHandler httpResponseHandler;
    private LoginTimeoutHandler loginTimeoutHandler;
    private NetworkClientHandler networkClientHandle;
    private NetworkParseHandler<E> networkParseHandler;
    private ResultHandler<E> resultHandler;
    private Context mContext;

    /**
     * Position in the fallback IP list; it advances on every switch and is never reset, so each
     * address is tried at most once per task.
     */
    private int index;
    /**
     * Parsed from Request.ips the first time a HostError occurs, then reused for later retries.
     */
    private JsonArray list;
    /**
     * When set, the upId from a successful reply is stored under this key through
     * Request.storeUpId.
     */
    private String upIdkey;
    /**
     * Written on the background thread and read in onPostExecute.
     */
    private String upId;

    public NetworkClient(Context context) {
        this.mContext = context;
    }

    public HttpResponseHandler getHttpResponseHandler() {
        return httpResponseHandler;
    }

    public void setHttpResponseHandler(HttpResponseHandler handler) {
        this.httpResponseHandler = handler;
    }

    public NetworkClientHandler getNetworkClientHandle() {
        return networkClientHandle;
    }

    public void setNetworkClientHandle(NetworkClientHandler networkClientHandle) {
        this.networkClientHandle = networkClientHandle;
    }

    public NetworkParseHandler<E> getNetworkParseHandler() {
        return networkParseHandler;
    }

    public void setNetworkParseHandler(NetworkParseHandler<E> networkParseHandler) {
        this.networkParseHandler = networkParseHandler;
    }

    public void setResultHandler(ResultHandler<E> resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setLoginTimeoutHandler(LoginTimeoutHandler handler) {
        this.loginTimeoutHandler = handler;
    }

    public void setUpIdkey(String upIdkey) {
        this.upIdkey = upIdkey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (httpResponseHandler != null) {
            httpResponseHandler.start();
        }
    }

    @Override
    protected E doInBackground(RequestBody... params) {
        // One Message is filled for every published status, and it is obtained before the try so
        // the outer catch can report through it too.
        Message msg = Message.obtain();
        try {
            // Only the first RequestBody is used; any others are ignored.
            RequestBody args = params[0];
            if (args == null) {
                throw new NullPointerException("request body is null");
            }

            if (networkClientHandle == null) {
                throw new NullPointerException("networkClientHandle is null");
            }

            // 发送请求
            boolean successful = true;
            String[] result = null;
            do {
                if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST) {
                    Log.d(HttpConstans.TAG, "url: " + args.getUri());
                    Log.d(HttpConstans.TAG, "params: " + args.getJson());
                    Log.d(HttpConstans.TAG, "time out: " + args.getTimeOut());
                    Log.d(HttpConstans.TAG, "check cache: " + args.getCheckCache());
                }

                successful = true;
                // The result is read as status, content and code at indexes 0, 1 and 2; only a
                // status equal to SUCCESS counts as a received reply.
                result = new VelroTroTools().JNIOperateInterfaceContent(args.getUri(), args.build(), args.getTimeOut(), args.getCheckCache());

                if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST) {
                    Log.d(HttpConstans.TAG, "status: " + result[0]);
                    Log.d(HttpConstans.TAG, "content: " + result[1]);
                    Log.d(HttpConstans.TAG, "code: " + result[2]);
                }

                if (!HttpConstans.SUCCESS.equals(result[0])) {
                    msg.what = HttpConstans.RESULT_ERROR;
                    msg.obj = NetWorkError.check(mContext, Utils.strToInt(result[2]), result[1]);

                    // A HostError with a non-empty IP list retries against the next address
                    // instead of failing.
                    if (msg.obj instanceof HostError && !TextUtils.isEmpty(Request.ips(mContext))) {//切换IP请求
                        if (list == null) {
                            list = new JsonArray(Request.ips(mContext));
                        }

                        // Retrying needs at least two addresses and an unused index; with 3
                        // entries, the first three host errors use indexes 0, 1 and 2, and the
                        // fourth is published as an error.
                        if (list.length() > 1 && index < list.length()) {
                            successful = false;

                            args.update(list.optJSONObject(index++).optString("ip"));

                            // The application context must implement AppContextListener, or the
                            // cast throws and the outer catch reports it.
                            AppContextListener c = (AppContextListener) mContext.getApplicationContext();
                            c.setRootUrl(args.getRootUrl());
                            // continue jumps to the loop condition, and successful is false there,
                            // so the request is sent again.
                            continue;
                        }
                    }

                    // Returning null makes onPostExecute skip onSuccess, because the error has
                    // already been delivered through progress.
                    publishProgress(msg);
                    return null;
                }
            } while (!successful);

            if (TextUtils.isEmpty(result[1])) {
                msg.what = HttpConstans.RESULT_ERROR;
                msg.obj = new NoDataError();
                publishProgress(msg);
                return null;
            }

            String content = null;
            // Locks the handler so that parse calls from tasks sharing it do not overlap; code(),
            // message() and upId() are read afterwards outside the lock.
            synchronized (networkClientHandle) {
                content = networkClientHandle.parse(result[1]);
            }

            // A null parse result is an error only when isCMCC() is true; otherwise null content
            // goes on to the later steps.
            if (content == null && networkClientHandle.isCMCC()) {
                msg.what = HttpConstans.RESULT_ERROR;
                msg.obj = new NetWorkError("content parse error");
                publishProgress(msg);
                return null;
            }

            upId = networkClientHandle.upId();
            if (upIdkey != null) {
                Request.storeUpId(mContext, upIdkey, upId);
            }

            // The handler's code and message become the status, and any code other than RESULT_OK
            // ends the task with no result.
            msg.what = networkClientHandle.code();
            msg.obj = networkClientHandle.message();
            if (networkClientHandle.code() != HttpConstans.RESULT_OK) {
                publishProgress(msg);
                return null;
            }

            E e = null;

            // Without a parse handler e stays null, so even a successful reply never reaches
            // onSuccess.
            if (networkParseHandler != null) {
                try {
                    e = networkParseHandler.parse(content);

                    if (HttpConstans.DEBUG) {
                        Log.d(HttpConstans.TAG, content);
                    }

                    // resultHandler runs on the background thread, and only for non-null results.
                    if (resultHandler != null && e != null) {
                        resultHandler.processor(mContext, e);
                    }
                } catch (Exception exception) {
                    // In DEBUG the exception is rethrown to the outer catch, which publishes the
                    // exception itself instead of a ParseError.
                    if (HttpConstans.DEBUG) {
                        throw exception;
                    }

                    exception.printStackTrace();
                    msg.what = HttpConstans.RESULT_ERROR;
                    msg.obj = new ParseError();
                    publishProgress(msg);
                    return null;
                }
            }

            // TEST waits two seconds and publishes a RESULT_OK test message; the same Message
            // object is then published again below.
            if (HttpConstans.TEST) {//测试用
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException exception) {
                    exception.printStackTrace();
                }

                msg.what = HttpConstans.RESULT_OK;
                msg.obj = mContext.getString(LoadRes.string(mContext, "test_response_msg"));

                publishProgress(msg);
            }

            publishProgress(msg);
            return e;
        } catch (Exception e) {
            msg.what = HttpConstans.RESULT_ERROR;
            // The exception itself becomes obj, so onProgressUpdate can pass it to onError.
            msg.obj = e;
            publishProgress(msg);
            throw e;
        }
    }

    @Override
    protected void onProgressUpdate(Message... values) {
        super.onProgressUpdate(values);
        // Only the first Message is handled.
        Message msg = values[0];
        assert msg != null;
        assert msg.obj != null;

        if (httpResponseHandler != null) {
            if (msg.what == HttpConstans.RESULT_ERROR) {
                // Relies on obj being a Throwable whenever what equals RESULT_ERROR.
                httpResponseHandler.onError((Throwable) msg.obj);
            } else {
                httpResponseHandler.finish(msg.what, msg.obj.toString());
            }
        }

        if (loginTimeoutHandler != null) {
            // Receives every published status, errors and successes alike, always with a null
            // activity.
            loginTimeoutHandler.execute(null, msg.what, msg.obj.toString());
        }
    }

    @Override
    protected void onPostExecute(E e) {
        super.onPostExecute(e);

        // A null result means the outcome was already reported through progress, or that no parse
        // handler was set.
        if (e == null) {
            if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST) {
                Log.d(HttpConstans.TAG, "result is null");
            }
            return;
        }

        try {
            if (httpResponseHandler != null) {
                httpResponseHandler.onSuccess(e, upId);
            }
        } catch (Exception exception) {
            // In DEBUG exceptions thrown by onSuccess propagate; otherwise they are printed and
            // dropped.
            if (HttpConstans.DEBUG) {
                throw exception;
            }

            exception.printStackTrace();
        }
    }
}
