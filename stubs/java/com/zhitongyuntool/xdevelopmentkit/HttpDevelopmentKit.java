/*
 * Downloads a URL into a file. download() starts a named worker thread that runs transfer() and
 * returns the handle at once. transfer() posts onStart, then onLoading at most every 200 ms, then
 * onSuccess or onFailure to the main looper through post(), which drops any callback once the
 * handle is stopped. With autoResume, a non-empty file is continued from its length; a success
 * reply other than 206 starts again from zero and overwrites the file.
 */
package com.zhitongyuntool.xdevelopmentkit;

import android.os.Handler;
import android.os.Looper;

import com.zhitongyuntool.xdevelopmentkit.exception.HttpException;
import com.zhitongyuntool.xdevelopmentkit.http.HttpHandler;
import com.zhitongyuntool.xdevelopmentkit.http.ResponseInfo;
import com.zhitongyuntool.xdevelopmentkit.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's HTTP kit (not served): download() does an HTTP GET into a file on a
 * worker thread and calls back on the main thread.
 */
public class HttpDevelopmentKit {

    private static final String DOWNLOADED = "maybe the file has downloaded completely";

    /**
     * With autoResume an existing file is continued by a Range request; a server that finds nothing
     * left (416) is reported as a failure with the text the callers take for success. The file always
     * stays at target: autoRename would name it after the server's reply, and the callers read target.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(url, new File(target), autoResume, handler, main, callBack);
            }
        }, "HttpDevelopmentKit").start();
        return handler;
    }

    private void transfer(String url, final File file, boolean autoResume, final HttpHandler<File> handler,
            Handler main, final RequestCallBack<File> callBack) {
        post(main, handler, new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection connection = null;
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            long start = autoResume && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416) {
                fail(main, handler, callBack, new HttpException(code + " " + url), DOWNLOADED);
                return;
            }
            if (code >= 300) {
                String msg = code + " " + connection.getResponseMessage();
                fail(main, handler, callBack, new HttpException(msg), msg);
                return;
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                start = 0;
            }
            final long total = start + connection.getContentLength();
            long current = start;
            long shown = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, start > 0);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!handler.isStopped() && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - shown >= 200) {
                        shown = System.currentTimeMillis();
                        final long now = current;
                        post(main, handler, new Runnable() {
                            public void run() {
                                callBack.onLoading(total, now, false);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            post(main, handler, new Runnable() {
                public void run() {
                    callBack.onSuccess(new ResponseInfo<File>(file));
                }
            });
        } catch (Exception e) {
            fail(main, handler, callBack, new HttpException(e), String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void fail(Handler main, HttpHandler<File> handler, final RequestCallBack<File> callBack,
            final HttpException error, final String msg) {
        post(main, handler, new Runnable() {
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** Runs the callback on the main thread unless the download was stopped by then. */
    private static void post(Handler main, final HttpHandler<File> handler, final Runnable callback) {
        main.post(new Runnable() {
            public void run() {
                if (!handler.isStopped()) {
                    callback.run();
                }
            }
        });
    }
}
