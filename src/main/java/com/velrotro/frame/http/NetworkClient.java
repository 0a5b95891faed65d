/*
 * Sends one request through a native call on a new thread and reports the filled response to a
 * RequestResultCallback. sendMsg stores the request, response, timeout and cache choice in fields,
 * then builds a runnable that copies them. The runnable gets the XML body and URL from the request
 * and calls the native tool. It feeds a Success reply to response.parser and otherwise records a
 * network error. The running flag makes a non-synchronous send refuse to start while a request is
 * in flight. NetworkThread delivers the result through a Handler on the thread that called
 * sendMsg, while NetworkThreadSync calls the callback directly on the worker thread.
 */
package com.velrotro.frame.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.frame.config.Constants;
import com.velrotro.frame.obj.Status;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 通信请求
 *
 */
@SuppressLint("HandlerLeak")
public class NetworkClient {

	/**
	 * 网络访问
	 */
	private HttpClient client = new DefaultHttpClient();
	/**
	 * 访问线程标示,不允许同时访问
	 */
	private Boolean running = false;

	// 超时设置
	private Boolean setTimeOut = false;
	/**
	 * Timeout passed to the native call; each sendMsg overwrites it with its timeOutValueS
	 * argument.
	 */
	private int timeOutValue = 25;
	/**
	 * 0 makes the native call use Constants.System_Interfaces_Check_Url_Cache_Flag; any other
	 * value uses Constants.System_Interfaces_Cache_Flag.
	 */
	private int check_url_cache_flag = 1;

	/**
	 * 是否显示Activity中的Loading(进度条)窗口
	 */
	private boolean showLoading = true;

	public boolean isShowLoading() {
		return showLoading;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/**
	 * 请求
	 */
	private NetRequest request;
	/**
	 * 响应
	 */
	private NetResponse response;

	private RequestResultCallback mCallback;
	/**
	 * 访问线程
	 */
	private Thread thread;

	/**
	 * The callback may be null; results are then computed but not reported.
	 */
	public NetworkClient(RequestResultCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * @param setTimeOut    是否设置超时值
	 * @param isSyn         是否执行同步访问
	 * @param request       请求
	 * @param response      响应
	 * @param timeOutValueS 你要进行超时设定的值，用于JNI访问服务器使用
	 */
	public boolean sendMsg(boolean setTimeOut, boolean isSyn,
						   NetRequest request, NetResponse response, int timeOutValueS) {
		// The busy check applies only when isSyn is false. With isSyn true a new thread starts
		// even while one is running; each thread keeps its own request, response and native tool.
		if (!isSyn) {
			synchronized (running) {
				if (running) {
					// Returns false without changing any field, so this request is not sent.
					return false;
				}
			}
		}
		running = true;
		this.setTimeOut = setTimeOut;
		this.timeOutValue = timeOutValueS;
		// This overload always uses the interface cache flag, since 1 is not 0.
		this.check_url_cache_flag = 1;
		this.request = request;
		this.response = response;
		LogDevelopmentKit.v("0228 传进来的超时参数timeOutValue:" + timeOutValue);
		// The runnable copies these fields when it is constructed, so they must be assigned before
		// this line. Returning true means only that the thread started, not that the request
		// succeeded.
		thread = new Thread(new NetworkThread());
		thread.start();
		return true;
	}

	/**
	 * 发送消息
	 */
	public boolean sendMsg(boolean setTimeOut, boolean isSyn,
						   NetRequest request, NetResponse response, int timeOutValueS,
						   int check_url_cache_flag_t) {
		if (!isSyn) {
			synchronized (running) {
				if (running) {
					return false;
				}
			}
		}
		running = true;
		this.timeOutValue = timeOutValueS;
		this.check_url_cache_flag = check_url_cache_flag_t;
		this.request = request;
		this.response = response;
		LogDevelopmentKit.v("0228 传进来的超时参数timeOutValue:" + timeOutValue);
		thread = new Thread(new NetworkThread());
		thread.start();
		return true;
	}

	public boolean sendMsg(boolean setTimeOut, boolean isSyn,
						   NetRequest request, NetResponse response, int timeOutValueS,
						   int check_url_cache_flag_t, boolean isAsyncSend) {
		if (!isSyn) {
			synchronized (running) {
				if (running) {
					return false;
				}
			}
		}
		running = true;
		this.timeOutValue = timeOutValueS;
		this.check_url_cache_flag = check_url_cache_flag_t;
		this.request = request;
		this.response = response;
		LogDevelopmentKit.v("0228 超时参数timeOutValue:" + timeOutValue);
		Runnable thr;
		// true picks NetworkThreadSync, whose callback runs on the worker thread, so that callback
		// must not touch views directly. false picks NetworkThread, which reports on the calling
		// thread.
		if (isAsyncSend) {// 同步发送的
			thr = new NetworkThreadSync();
		} else {
			thr = new NetworkThread();
		}
		thread = new Thread(thr);
		thread.start();
		return true;
	}

	class NetworkThread implements Runnable {
		private String operatexml = "";
		private String httpurl = "";
		// Taken when the thread is made, so a later sendMsg does not change what it sends or fills.
		private final NetRequest request = NetworkClient.this.request;
		private final NetResponse response = NetworkClient.this.response;
		private final int timeOutValue = NetworkClient.this.timeOutValue;
		private final int check_url_cache_flag = NetworkClient.this.check_url_cache_flag;
		/**
		 * 辅助工具的 支持接口缓存 以及超时机制 的调用类; each thread makes its own in run().
		 */
		private VelroTroTools interfacesnativetool;

		public NetworkThread() {
		}

		@Override
		public void run() {//运行在子线程
			// The field starts null and is cleared at the end of run, so each run creates a new
			// tool.
			if (interfacesnativetool == null) {
				interfacesnativetool = new VelroTroTools();
			}
			try {
				operatexml = request.GetRequest();
				httpurl = request.getUrl();
				Log.d("NetworkClient request.getUrl()", String.valueOf(httpurl));
				Log.d("NetworkClient operatexml", String.valueOf(operatexml));

				// If either value is missing, the native call is skipped; setMessage maps "Null
				// Error Code" to the network text with "(null)" appended.
				if (null == httpurl || null == operatexml) {
					response.setMessage("Null Error Code");
					response.setStatus(Status.NetworkError);
				} else {

					String[] obj = null;
					LogDevelopmentKit.v("0228 使用的超时参数timeOutValue:" + timeOutValue);
					/**
					 * 调用ZhiTongYunTools jni实现接口数据传递
					 */
					if (check_url_cache_flag == 0) {
						obj = interfacesnativetool
								.JNIOperateInterfaceContent(request.getUrl(),
										operatexml, timeOutValue,
										Constants.System_Interfaces_Check_Url_Cache_Flag);
					} else {
						obj = interfacesnativetool
								.JNIOperateInterfaceContent(request.getUrl(),
										operatexml, timeOutValue,
										Constants.System_Interfaces_Cache_Flag);
					}

					// Index 0 holds the result word and index 1 holds the XML reply or the error
					// detail.
					Log.d("JNIOperateInterfaceContent NetworkClient 0 ", obj[0]);
					Log.d("JNIOperateInterfaceContent NetworkClient 1 ", obj[1]);

					if (obj[0].equals("Success")) {
						// The reply text is turned back into bytes with the platform default
						// charset before SAX reads it.
						InputStream is = new ByteArrayInputStream(obj[1]
								.getBytes());
						response.parser(is);
						is.close();
					} else {
						// The two parts are joined without a separator, so "Err" and "detail" give
						// "NetWork Error Code [Errdetail]", which setMessage maps to the network
						// text.
						response.setMessage("NetWork Error Code [" + obj[0]
								+ obj[1] + "]");
						response.setStatus(Status.NetworkError);
					}
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				// The exception message may be null; setMessage then falls back to its generic
				// text.
				response.setMessage(e1.getMessage());
				response.setStatus(Status.NetworkError);// HTTP通信传输错误
			}
			// The native tool is released after one request; run() creates a new one for the next
			// native call.
			interfacesnativetool = null;
			// Cleared before reporting, so the callback can start the next non-synchronous send.
			running = false;
			// Success only if the reply's status element was Success and parsing did not fail
			// afterwards.
			if (response.getStatus() != null
					&& response.getStatus().equals(Status.Success)) {
				mHandler.sendEmptyMessage(Constants.TAGSUCCESS);
			} else {
				mHandler.sendEmptyMessage(Constants.TAGFAIL);
			}
		}

		/**
		 * 消息处理
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// The no-argument Handler binds to the Looper of the thread that constructs the
				// runnable, which is the sendMsg caller, so this runs there. That thread needs a
				// Looper, as the main thread has.
				switch (msg.what) {
					case Constants.TAGSUCCESS:
						if (mCallback != null)
							mCallback.onSuccess(response);
						break;
					case Constants.TAGFAIL:
						if (mCallback != null)
							mCallback.onFail(response);
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * 同步网络访问。
	 */
	class NetworkThreadSync implements Runnable {
		private String operatexml = "";
		private String httpurl = "";
		// Taken when the thread is made, so a later sendMsg does not change what it sends or fills.
		private final NetRequest request = NetworkClient.this.request;
		private final NetResponse response = NetworkClient.this.response;
		private final int timeOutValue = NetworkClient.this.timeOutValue;
		private final int check_url_cache_flag = NetworkClient.this.check_url_cache_flag;
		/**
		 * 辅助工具的 支持接口缓存 以及超时机制 的调用类; each thread makes its own in run().
		 */
		private VelroTroTools interfacesnativetool;

		public NetworkThreadSync() {
		}

		@Override
		public void run() {
			if (interfacesnativetool == null) {
				interfacesnativetool = new VelroTroTools();
			}
			try {
				operatexml = request.GetRequest();
				httpurl = request.getUrl();
				Log.d("NetworkClient request.getUrl()", String.valueOf(httpurl));
				Log.d("NetworkClient operatexml", String.valueOf(operatexml));

				if (null == httpurl || null == operatexml) {
					response.setMessage("Null Error Code");
					response.setStatus(Status.NetworkError);
				} else {

					String[] obj = null;
					LogDevelopmentKit.v("0228 使用的超时参数timeOutValue:" + timeOutValue);
					/**
					 * 调用ZhiTongYunTools jni实现接口数据传递
					 */
					if (check_url_cache_flag == 0) {
						obj = interfacesnativetool
								.JNIOperateInterfaceContent(request.getUrl(),
										operatexml, timeOutValue,
										Constants.System_Interfaces_Check_Url_Cache_Flag);
					} else {
						obj = interfacesnativetool
								.JNIOperateInterfaceContent(request.getUrl(),
										operatexml, timeOutValue,
										Constants.System_Interfaces_Cache_Flag);
					}

					Log.d("JNIOperateInterfaceContent NetworkClient 0 ", obj[0]);
					Log.d("JNIOperateInterfaceContent NetworkClient 1 ", obj[1]);

					if (obj[0].equals("Success")) {
						InputStream is = new ByteArrayInputStream(obj[1]
								.getBytes());
						response.parser(is);
						is.close();

					} else {
						response.setMessage("NetWork Error Code [" + obj[0]
								+ obj[1] + "]");
						response.setStatus(Status.NetworkError);
					}

				}
			} catch (IOException e1) {
				e1.printStackTrace();
				response.setMessage(e1.getMessage());
				response.setStatus(Status.NetworkError);// HTTP通信传输错误
			}
			interfacesnativetool = null;
			running = false;
			if (response.getStatus() != null
					&& response.getStatus().equals(Status.Success)) {

				// Unlike NetworkThread, this calls the callback on the worker thread itself.
				if (mCallback != null)
					mCallback.onSuccess(response);
			} else {
				if (mCallback != null)
					mCallback.onFail(response);
			}

		}
	}


	/**
	 * Reads the flag without locking; it turns false just before the result is reported.
	 */
	public boolean isRunning() {
		return running;
	}
}
