/*
 * Builds and sends one network call. Static helpers store endpoint, cache, timeout and per-key
 * values in a private SharedPreferences file. An instance is set up by chained calls that fill a
 * RequestBody and choose the parse and client handlers. The constructor requires the application
 * object to implement AppContextListener and takes the root URL, login-timeout handler and common
 * parameters from it. request() fills in defaults, then passes the body to a new NetworkClient
 * with this object as its response handler and login-timeout handler. The start, success, error
 * and finish callbacks therefore pass through here, where loading views and toasts are driven
 * before the caller's handler is called.
 */
package com.velrotro.httpclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velrotro.httpclient.exception.HostError;
import com.velrotro.httpclient.exception.NetWorkError;
import com.velrotro.httpclient.exception.NoConnectionError;
import com.velrotro.httpclient.exception.NoDataError;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.exception.ServerError;
import com.velrotro.httpclient.exception.TimeoutError;
import com.velrotro.httpclient.handler.JsonNetWorkClientHandler;
import com.velrotro.httpclient.handler.ListNetWorkHandler;
import com.velrotro.httpclient.handler.ObjectNetWorkHandler;
import com.velrotro.httpclient.handler.StringNetworkHandler;
import com.velrotro.httpclient.handler.XmlNetWorkClientHandle;
import com.velrotro.httpclient.handler.XmlNetWorkHandler;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.parse.XmlParse;
import com.velrotro.httpclient.utils.Utils;

/**
 * Serves as both handler types for its own NetworkClient, so it sits between that client and the
 * handlers the caller set.
 */
public final class Request<E> implements HttpResponseHandler<E>, LoginTimeoutHandler {

    /**
     * Keys in the preferences file named by HTTP_CONFIG; storeUpId writes caller keys into the
     * same file, so a caller key equal to one of these replaces that setting.
     */
    private static final String HTTP_CACHE_FLAG = "http_cache_flag";
    private static final String HTTP_CONFIG = "net_work_http_client";
    private static final String HTTP_TIME_OUT = "http_time_out";
    private static final String INTERFACES_URL = "interfaces_url";
    private static final String INTERFACES_URL_IP = "interfaces_url_ip";

    /**
     * The constructor context is kept only for the login-timeout callback when no fragment host is
     * set; toasts, strings, preferences and the NetworkClient use the application context.
     */
    private final Context mContext;
    private final Context applicationContext;

    private AppContextListener appContextListener;
    private HttpResponseHandler<E> httpResponseHandler;
    private LoginTimeoutHandler loginTimeoutHandler;
    /**
     * Common parameters from the application; params() merges them into every request's JSON.
     */
    private JsonObject commonsParams;

    /**
     * Stores the string exactly as given; apply() writes asynchronously.
     */
    public static void ips(Context context, String ips) {
        if (context == null) throw new NullPointerException("context is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(INTERFACES_URL_IP, ips).apply();
    }

    public static String ips(Context context) {
        if (context == null) throw new NullPointerException("context is null");
        return context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getString(INTERFACES_URL_IP, null);
    }

    /**
     * Stores the value with HTTP_PRE prepended, so rootUrl(context) returns the prefixed form; the
     * constructor takes its root from AppContextListener.getRootUrl() instead.
     */
    public static void rootUrl(Context context, String rootUrl) {
        if (context == null) throw new NullPointerException("context is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(INTERFACES_URL, HttpConstans.HTTP_PRE + rootUrl).apply();
    }

    public static String rootUrl(Context context) {
        if (context == null) throw new NullPointerException("context is null");
        return context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getString(INTERFACES_URL, null);
    }

    /**
     * Persists the flag, but the constructor reads it only while the static flag is still -1; once
     * loaded, use updateCacheFlag to change the value in memory.
     */
    public static void cacheFlag(Context context, int flag) {
        if (context == null) throw new NullPointerException("context is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(HTTP_CACHE_FLAG, flag).apply();
    }

    /**
     * Persisted timeout, read by the constructor only while the static timeOut is -1; 25 is used
     * when nothing was stored.
     */
    public static void timeOut(Context context, int flag) {
        if (context == null) throw new NullPointerException("context is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(HTTP_TIME_OUT, flag).apply();
    }

    /**
     * params(json, true) and request() read these values back under keys of the form functionName
     * + "|" + usId, for example "login|7".
     */
    public static void storeUpId(Context context, String key, String value) {
        if (context == null) throw new NullPointerException("context is null");
        if (key == null) throw new NullPointerException("key is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getUpId(Context context, String key) {
        if (context == null) throw new NullPointerException("context is null");
        if (key == null) throw new NullPointerException("key is null");
        SharedPreferences sp = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }


    /**
     * User id taken from common parameter "M"; -1 means not yet found, so each new instance
     * retries until a value appears.
     */
    private static int usId = -1;
    /**
     * Set only by params(json, true), then handed to NetworkClient and used by request() to
     * refresh "N".
     */
    private String upIdCacheKey;

    /**
     * Holds the application's root URL, not the full endpoint; uri(String) appends to it.
     */
    private String uri;
    private RequestBody requestBody;
    /**
     * Kept only when the up-id is used, so request() can put the latest stored "N" value just
     * before sending.
     */
    private ObjectParse requestJson;

    private NetworkParseHandler<E> networkParseHandler;
    private ResultHandler resultHandler;
    private RequestParamsInterruptHandler interruptHandler;
    private NetworkClientHandler networkClientHandler;

    private NetworkViewHandler networkViewHandler;
    private NetworkClient<E> networkClient;
    private Toaster showError;
    private Toaster showSuccess;
    /**
     * String resource ids; 0 means finish() shows the message it was given instead.
     */
    private int errorMsg;
    private int successMsg;

    /**
     * -1 marks "not loaded yet"; these are static, so values loaded or set once apply to later
     * instances.
     */
    private static int flag = -1;
    private static int timeOut = -1;

    /**
     * Lets unUseRoot() detect that uri() already ran.
     */
    private boolean isSetUri;
    private boolean isUseRoot = true;

    /**
     * Changes only the in-memory value, not the stored one; only instances constructed afterwards
     * copy it into their body.
     */
    public static void updateTimeOut(int time) {
        timeOut = time;
    }

    public static void updateCacheFlag(int flag) {
        Request.flag = flag;
    }

    /**
     * Copied when the instance is created, so a later setDefaultNetToast does not change this
     * instance's type-specific error toasts.
     */
    private Toaster netWorkToast = defaultNetToast;

    public static Toaster getDefaultNetToast() {
        return defaultNetToast;
    }

    /**
     * The new toaster is picked up by later showError()/showSuccess() calls and by debug messages
     * in finish().
     */
    public static void setDefaultNetToast(Toaster defaultNetToast) {
        Request.defaultNetToast = defaultNetToast;
    }

    /**
     * Shows a short Toast on the application context and ignores the code; does nothing for a null
     * context.
     */
    private static Toaster defaultNetToast = new Toaster() {
        @Override
        public void show(Context context, String msg, int code) {
            if (context != null) Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Uses the hosting activity as context and stores the fragment, so a login timeout is reported
     * to the fragment; a detached fragment yields a null activity and the constructor throws.
     */
    public static Request with(android.support.v4.app.Fragment context) {
        return new Request(context.getActivity()).setHostComponent(context);
    }

    public static Request with(android.support.v4.app.Fragment context, String uri, String functionName, ObjectParse json) {
        return new Request(context.getActivity()).uri(uri).functionName(functionName).params(json).setHostComponent(context);
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static Request with(Context context, String uri, String functionName, ObjectParse json) {
        return new Request(context).uri(uri).functionName(functionName).params(json);
    }

    private android.support.v4.app.Fragment hostComponent;

    /**
     * Private; instances are obtained through the with(...) factories.
     */
    private Request(Context context) {
        if (context == null)
            throw new NullPointerException("context is null");

        this.mContext = context;
        applicationContext = context.getApplicationContext();
        // Fails fast, since the root URL, login-timeout handler and common parameters all come
        // from this listener.
        if (!(applicationContext instanceof AppContextListener))
            throw new IllegalArgumentException("application must implements AppContextListener");

        appContextListener = (AppContextListener) applicationContext;


        // The body keeps its own copy of the root, prefixed by RequestBody.setRootUrl, for later
        // use by update().
        uri = appContextListener.getRootUrl();
        loginTimeoutHandler = appContextListener.getLoginTimeOutHandler();
        commonsParams = appContextListener.getCommonsParams();
        requestBody = new RequestBody();
        requestBody.setRootUrl(uri);
        // An activity that implements HttpResponseHandler becomes the default receiver;
        // setHttpResponseHandler replaces it.
        if (context instanceof HttpResponseHandler) {
            this.httpResponseHandler = (HttpResponseHandler) context;
        }


        if (Request.flag == -1)
            Request.flag = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getInt(HTTP_CACHE_FLAG, -1);
        // Only a loaded flag overrides the body's default cache mode.
        if (Request.flag != -1) requestBody.setCheckCache(Request.flag);


        if (Request.timeOut == -1)
            Request.timeOut = context.getSharedPreferences(HTTP_CONFIG, Context.MODE_PRIVATE).getInt(HTTP_TIME_OUT, 25);

        if (Request.usId == -1)
            Request.usId = commonsParams.optInt("M", -1);

        // Applies the shared timeout; timeOut(int) can still override it for this request.
        requestBody.setTimeOut(Request.timeOut);
    }

    /**
     * Concatenates with no separator added: root "host/svc/" plus "login" gives "host/svc/login".
     */
    public Request uri(String uri) {
        isSetUri = true;
        if (isUseRoot)
            requestBody.setUri(this.uri + uri);
        else requestBody.setUri(uri);
        return this;
    }

    public Request functionName(String name) {
        requestBody.setFunctionName(name);
        return this;
    }

    public Request timeOut(int time) {
        requestBody.setTimeOut(time);
        return this;
    }

    public Request checkCache(int code) {
        requestBody.setCheckCache(code);
        return this;
    }

    /**
     * Must precede uri(), because uri() builds the full address immediately; otherwise
     * IllegalAccessError is thrown.
     */
    public Request unUseRoot() {
        if (isSetUri) throw new IllegalAccessError("you need call is before uri(uri)");
        isUseRoot = false;
        return this;
    }

    public Request unGzip() {
        requestBody.setGzip(false);
        return this;
    }

    /**
     * Sets the function name to the KEY_CODE marker, so RequestBody.build() returns that marker
     * instead of an envelope; a later functionName() call overwrites it.
     */
    public Request keyCode() {
        requestBody.isKeyCode();
        return this;
    }

    public Request paramsXml(String xml) {
        requestBody.setXml(xml);
        return this;
    }

    private AppXmlContextListener appXmlContextListener;

    /**
     * Requires functionName() first and an application implementing AppXmlContextListener, whose
     * append() receives the function name and parse before the XML is built. Setting XML makes
     * request() pick the XML client handler and build() the XML envelope.
     */
    public Request paramsXml(XmlParse parse) {
        if (parse == null) throw new NullPointerException("parse is null");
        if (requestBody.getFunctionName() == null)
            throw new IllegalAccessError("you need call is before functionName(String name)");
        if (!(applicationContext instanceof AppXmlContextListener))
            throw new IllegalArgumentException("application must implements AppXmlContextListener");
        appXmlContextListener = (AppXmlContextListener) appContextListener;
        appXmlContextListener.append(requestBody.getFunctionName(), parse);
        requestBody.setXml(parse.build());
        return this;
    }

    public Request params(ObjectParse json) {
        return params(json, false);
    }


    /**
     * @param useUpId 是否附带缓存的 upId
     */
    public Request params(ObjectParse json, boolean useUpId) {
        // The function name must already be set because it forms the cache key, for example
        // "query|12"; the stored value, possibly null, goes under "N".
        if (useUpId) {
            if (json == null) json = new JsonObject();
            assert usId != -1;
            if (TextUtils.isEmpty(requestBody.getFunctionName()))
                throw new IllegalAccessError("you need call this before functionName(name)");
            upIdCacheKey = requestBody.getFunctionName() + "|" + usId;
            json.put("N", getUpId(applicationContext, upIdCacheKey));
        }
        // With no JSON the common parameters object is used as is. Otherwise each non-null common
        // value is copied in and wins over the caller's key: {"a":1,"M":5} with commons {"M":9}
        // gives {"a":1,"M":9}.
        if (json == null) json = commonsParams;
        else {
            ArrayParse list = commonsParams.names();
            int size = list.length();
            for (int i = 0; i < size; i++) {
                String name = list.optString(i);
                Object value = commonsParams.opt(name);
                if (value == null) continue;
                json.put(name, value);
            }
        }

        if (useUpId) this.requestJson = json;
        requestBody.setJson(json);
        return this;
    }

    public Request setHttpResponseHandler(HttpResponseHandler httpResponseHandler) {
        this.httpResponseHandler = httpResponseHandler;
        return this;
    }

    /**
     * Each parse setter replaces the previous handler, so the last one called wins; with none,
     * request() uses STRING_PARSE.
     */
    public Request objectParse(Class clazz) {
        return objectParse(null, clazz);
    }

    public Request objectParse(String key, Class clazz) {
        this.networkParseHandler = new ObjectNetWorkHandler(key, clazz);
        return this;
    }

    public Request listParse(Class clazz) {
        this.networkParseHandler = new ListNetWorkHandler(clazz);
        return this;
    }

    public Request listParse(String key, Class clazz) {
        this.networkParseHandler = new ListNetWorkHandler(clazz, key);
        return this;
    }

    public Request stringParse(String key) {
        this.networkParseHandler = new StringNetworkHandler(key);
        return this;
    }

    public Request xmlParse(Class clazz) {
        this.networkParseHandler = new XmlNetWorkHandler(clazz);
        return this;
    }

    public NetworkParseHandler<E> getNetworkParseHandler() {
        return networkParseHandler;
    }

    public Request setNetworkParseHandler(NetworkParseHandler<E> networkParseHandler) {
        this.networkParseHandler = networkParseHandler;
        return this;
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public Request setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        return this;
    }

    public RequestParamsInterruptHandler getInterruptHandler() {
        return interruptHandler;
    }

    /**
     * Also handed to the body, where build() lets it rewrite the XML payload.
     */
    public Request setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        this.interruptHandler = interruptHandler;
        requestBody.setInterruptHandler(interruptHandler);
        return this;
    }

    /**
     * Takes the default toaster current at call time; the text shown is whatever finish()
     * receives.
     */
    public Request showError() {
        this.showError = defaultNetToast;
        return this;
    }

    public Request showSuccess() {
        this.showSuccess = defaultNetToast;
        return this;
    }

    /**
     * msg is a string resource id shown instead of the message passed to finish().
     */
    public Request showError(int msg) {
        this.showError = defaultNetToast;
        errorMsg = msg;
        return this;
    }

    public Request showSuccess(int msg) {
        this.showSuccess = defaultNetToast;
        successMsg = msg;
        return this;
    }

    public Request setNetworkViewHandler(NetworkViewHandler networkViewHandler) {
        this.networkViewHandler = networkViewHandler;
        return this;
    }

    public NetworkClientHandler getNetworkClientHandler() {
        return networkClientHandler;
    }

    public Request setNetworkClientHandler(NetworkClientHandler networkClientHandler) {
        this.networkClientHandler = networkClientHandler;
        return this;
    }

    private static final NetworkParseHandler<String> STRING_PARSE = new StringNetworkHandler();

    public static NetworkParseHandler getStringParse() {
        return STRING_PARSE;
    }

    public Toaster getShowError() {
        return showError;
    }

    public Request setShowError(Toaster showError) {
        this.showError = showError;
        return this;
    }

    public Toaster getShowSuccess() {
        return showSuccess;
    }

    public Request setShowSuccess(Toaster showSuccess) {
        this.showSuccess = showSuccess;
        return this;
    }

    /**
     * Returns null when no parse handler is set.
     */
    public E parse(String in) {
        return networkParseHandler != null ? networkParseHandler.parse(in) : null;
    }

    /**
     * Shared stateless-looking defaults chosen by request() according to whether the body has XML.
     */
    private static final NetworkClientHandler JSON_PARSE = new JsonNetWorkClientHandler();
    private static final XmlNetWorkClientHandle XML_PARSE = new XmlNetWorkClientHandle();

    public Request setHostComponent(android.support.v4.app.Fragment component) {
        this.hostComponent = component;
        return this;
    }

    @Override
    public void onSuccess(E t, String result) {
        if (httpResponseHandler != null) httpResponseHandler.onSuccess(t, result);
    }

    /**
     * The loading view is dismissed first. A null throwable is only logged in debug, and the
     * caller's handler is not called.
     */
    @Override
    public void onError(Throwable throwable) {
        if (networkViewHandler != null) networkViewHandler.dismiss();
        if (throwable == null) {
            if (HttpConstans.DEBUG) Log.d("HttpClient", "throwable is null");
        } else {
            // Any exception from logging is swallowed so the error is still reported.
            if (HttpConstans.DEBUG) try {
                Log.d("HttpClient", throwable.getMessage());
            } catch (Exception e) {
            }
            // Runs finish() with -200 so the error toaster and the caller's finish hook fire
            // before onError; the type-specific toast is shown only when a view handler is set.
            finish(-200, throwable.getMessage());
            if (networkViewHandler == null) {
                if (httpResponseHandler != null) httpResponseHandler.onError(throwable);
            } else {
                toast(throwable);
                if (httpResponseHandler != null) httpResponseHandler.onError(throwable);
            }
        }
    }

    /**
     * Checked in order and only the first match shows; any other type shows nothing. Texts are
     * resources looked up by name through LoadRes.
     */
    private void toast(Throwable throwable) {
        if (throwable instanceof TimeoutError) netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_error")), 0);
        else if (throwable instanceof HostError)
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_resolve_host")), 0);
        else if (throwable instanceof NoConnectionError)
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_no_connection")), 0);
        else if (throwable instanceof NoDataError)
            netWorkToast.show(applicationContext.getApplicationContext(), applicationContext.getString(LoadRes.string(applicationContext, "http_exception_data_null")), 0);
        else if (throwable instanceof ServerError) netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_exception_server_error")), 0);
        else if (throwable instanceof ParseError) netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "http_parse_error")), 0);
        else if (throwable instanceof NetWorkError)
            netWorkToast.show(applicationContext, applicationContext.getString(LoadRes.string(applicationContext, "network_not_connected")), 0);
    }

    @Override
    public void start() {
        if (httpResponseHandler != null) httpResponseHandler.start();
        if (networkViewHandler != null) networkViewHandler.show();
    }

    /**
     * 200 counts as success. The success toaster shows for 200 and the error toaster for any other
     * code; if the matching one is unset, debug builds show the raw message. For example,
     * finish(-200, "timeout") after showError(id) shows the text of id.
     */
    @Override
    public void finish(int code, String msg) {
        if (httpResponseHandler != null) httpResponseHandler.finish(code, msg);
        if (networkViewHandler != null) networkViewHandler.dismiss();
        if (code == 200 && showSuccess != null) {
            showSuccess.show(applicationContext, successMsg != 0 ? applicationContext.getString(successMsg) : msg, code);
        } else if (code != 200 && showError != null) {
            showError.show(applicationContext, errorMsg != 0 ? applicationContext.getString(errorMsg) : msg, code);
        } else if (HttpConstans.DEBUG) {
            defaultNetToast.show(applicationContext, msg, code);
        }
    }

    public void request() {

        // Drops any previous client; each call builds a fresh NetworkClient.
        if (networkClient != null) networkClient = null;

        if (networkParseHandler == null) networkParseHandler = (NetworkParseHandler<E>) STRING_PARSE;
        // XML presence decides the client handler unless one was set explicitly.
        if (networkClientHandler == null)
            if (requestBody.getXml() == null) networkClientHandler = JSON_PARSE;
            else networkClientHandler = XML_PARSE;

        // When offline no client is created; onError shows the "network_not_connected" toast if a
        // view handler is set.
        if (!Utils.isNetworkConnected(applicationContext)) {
            onError(new NetWorkError("net work net connected"));
        } else {

            // Guarantees common parameters are sent even when params() was never called.
            if (requestBody.getJson() == null)
                params(null);
            // Re-reads "N" so a value stored after params() ran, for example by an earlier
            // response, is the one sent.
            if (requestJson != null) {
                requestJson.put("N", getUpId(applicationContext, upIdCacheKey));
                requestBody.setJson(requestJson);
            }
            networkClient = new NetworkClient<>(applicationContext);
            // This object receives the callbacks, so views and toasts are handled here before
            // forwarding.
            networkClient.setHttpResponseHandler(this);
            networkClient.setUpIdkey(upIdCacheKey);
            networkClient.setResultHandler(resultHandler);
            networkClient.setNetworkClientHandle(networkClientHandler);
            networkClient.setNetworkParseHandler(networkParseHandler);
            networkClient.setLoginTimeoutHandler(this);
            networkClient.execute(requestBody);
        }
    }

    /**
     * 请求失败后，登录超时的时候执行的方法，
     *
     * @param component fragment or activity
     * @param code      errorCode
     * @param msg       errorMessage
     */
    @Override
    public void execute(Object component, int code, String msg) {
        // The component argument is ignored; the fragment host is preferred, otherwise the
        // constructor context is passed.
        if (loginTimeoutHandler != null) {
            if (hostComponent != null)
                loginTimeoutHandler.execute(hostComponent, code, msg);
            else loginTimeoutHandler.execute(mContext, code, msg);
        }
    }
}
