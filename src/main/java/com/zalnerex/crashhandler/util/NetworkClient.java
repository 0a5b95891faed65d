/*
 * Runs one request on a background thread and delivers the outcome through the Handler and the
 * RequestResultCallback. sendMsg stores the request and response in fields and starts a
 * NetworkThread. That thread posts message 0 to show the dialog and passes the request text and
 * URL to VelroTroTools.JNIOperateInterfaceContent. It then either lets the response parse the
 * returned text or marks it NetworkError. Finally it posts 1 on a Success status or 2 otherwise,
 * so the dialog is dismissed and onSuccess or onFail is called. The thread reads request and
 * response from the shared fields, so a client should carry one request at a time.
 */
package com.zalnerex.crashhandler.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zalnerex.crashhandler.request.NetRequest;
import com.zalnerex.crashhandler.response.NetResponse;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络访问
 * 
 */
@SuppressLint("HandlerLeak")
public class NetworkClient{

	/**
	 * Set by the constructor for this instance only.
	 */
	private boolean showDialog=true;//是否显示加载条
	int i=0;
	private NetRequest request; //请求包装对象
	private NetResponse response; //响应包装对象
	private HttpClient client = new DefaultHttpClient(); //HTTP请求对象
	private Thread thread; //网络连接线程
	private Context activity; //GUI
	/**
	 * Set true by sendMsg and cleared by the worker just before it posts the result message.
	 */
	private Boolean running = false; //是否正在连接中
	private RequestResultCallback mCallback; //回调接口
	/**
	 * This decides whether the worker posts message 0, while showDialog and a non-null context
	 * decide whether the handler acts on the dialog, so all must hold for it to appear.
	 */
	private boolean showLoading = true; //是否显示蒙版等待
	/**
	 * Passed as the timeout argument to the native call.
	 */
	private int timeOutValue = 30; //默认超时时间，单位秒
	private ProgressDialog mDialog = null; //蒙版等待Dialog
	VelroTroTools interfacesnativetool = new VelroTroTools();

	/**
	 * Created when the client is constructed, so it binds to that thread's Looper and callbacks
	 * run there; the client must be built on a thread with a Looper.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//show
			case 0:
				if(mDialog != null&& showDialog &&activity!=null) {
					try {
						
				// The dialog is shown only for a Context that is an Activity and not finishing;
				// any exception from show is printed and ignored.
				if(activity!=null &&activity instanceof Activity&&!((Activity) activity).isFinishing()){
				
						mDialog.setMessage(request.getLoading());
						mDialog.setIndeterminate(true);
						mDialog.setCancelable(false);
						mDialog.show();
				}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			//hide、success
			case 1:
				// The dialog is dismissed only if it is showing, then the callback always receives
				// the shared response object.
				if(mDialog != null&& showDialog &&mDialog.isShowing()&&activity!=null) {
					mDialog.dismiss();
				}
				if(mCallback != null) {
					mCallback.onSuccess(response);
				}
				break;
			//hide & fail
			case 2:
				if(mDialog != null&& showDialog &&mDialog.isShowing()&&activity!=null) {
					mDialog.dismiss();
				}
				if(mCallback != null) {
					mCallback.onFail(response);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 构造方法
	 * boolean showDialog    //是否显示蒙版等到对话框（防止某些界面未进行缓存时如果不需要加载条）
	 * RequestResultCallback callback
	 * Context view
	 */
	public NetworkClient(Context view, RequestResultCallback callback,boolean showDialog) {
	
		this.activity = view;
		this.showDialog=showDialog;
		// A null view leaves mDialog null, so no dialog is ever shown or dismissed.
		if(view != null) {
			mDialog = new ProgressDialog(view);
		}
		mCallback = callback;
	}

	/**
	 * 构造方法
	 * callback
	 * Context view
	 */

	public NetworkClient(Context view, RequestResultCallback callback) {
		this(view, callback,true);
	}

	public boolean isShowLoading() {
		return showLoading;
	}

	/**
	 * 设置是否允许显示加载条
	 * boolean showLoading    //是否显示
	 */
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/**
	 * 发送请求
	 * NetRequest request
	 * NetResponse response
	 */

	public boolean sendMsg(NetRequest request, NetResponse response) {
		// Set before the thread starts, so isRunning reports true at once.
		running = true;
		this.request = request;
		this.response = response;
		
		thread = new Thread(new NetworkThread());
		thread.start();
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * 清除对象
	 */
	public void recyle() {
		// Only drops the reference; a thread already started keeps running and still posts its
		// result.
		if (thread != null) {
			thread = null;
		}
	}

	/**
	 * 网络线程类
	 */
	class NetworkThread1 implements Runnable {

		/**
		 * Posts the request as XML over HTTP with the Apache client; sendMsg starts NetworkThread,
		 * not this class.
		 */
		public void run() {

			if (showLoading) {
				mHandler.sendEmptyMessage(0);
			}
			HttpPost post = new HttpPost(request.getUrl());
		
			post.getParams().setParameter("http.connection.timeout", Constant.connectionTimeOut); //设置连接超时
			post.getParams().setParameter("http.socket.timeout", Constant.obtainTimeOut); //设置获取响应超时

			try {
				// The body is produced when the client writes the entity: setRequest writes into a
				// UTF-8 writer with an 8 KB buffer, and the flush moves buffered text into the
				// stream before writeTo returns.
				ContentProducer cp = new ContentProducer() { //请求内容
					public void writeTo(OutputStream outstream) throws IOException {
						//服务器目前只支持UTF-8
						BufferedWriter writer = new BufferedWriter(
								new OutputStreamWriter(outstream, "UTF-8"), 8 * 1024);

						request.setRequest(writer);
						writer.flush();
					}
				};

				post.setEntity(new EntityTemplate(cp));
				post.setHeader("User-Agent", "NuSOAP/0.9.5 (1.123)");
				post.setHeader("Content-Type", "text/xml; charset=utf-8");
				post.setHeader("SOAPAction", "");

				HttpResponse httpResponse = client.execute(post); //发送并获取响应
				HttpEntity entity = httpResponse.getEntity();

				// When Constant.isDebug is set the body is parsed whatever the status; otherwise
				// only 200 is parsed, and a 500 becomes "Unknown Error Code [500]" with
				// NetworkError.
				if (Constant.isDebug) { //测试模式，（服务器返回状态码不正确）
					//xml二进制流
					InputStream is = entity.getContent();
					
					response.parser(is); //分析
					is.close();
				} else {
					int returnCode = httpResponse.getStatusLine().getStatusCode();
				
					if (returnCode == 200) {
						//xml二进制流
						InputStream is = entity.getContent();
						response.parser(is); //分析
						is.close();
					} else {
						response.setMessage("Unknown Error Code [" + returnCode + "]");
						response.setStatus(Status.NetworkError);
						System.out.println("请求错误Unknown Error Code [" + returnCode + "]");
					}
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				response.setMessage(e.getMessage());
				response.setStatus(Status.NetworkError);
			} catch (IOException e) {
				e.printStackTrace();
				response.setMessage(e.getMessage());
				response.setStatus(Status.NetworkError);
			}
			running = false;
			//通知解析完成
			if (response.getStatus() != null && response.getStatus().equals(Status.Success)) { 
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
	
	class NetworkThread implements Runnable {
		
		private String operatexml = "";
		private String httpurl = "";
	
		public void run() {
			// Created again here because the previous run() sets it to null at its end.
			if (interfacesnativetool == null) {
				interfacesnativetool = new VelroTroTools();
			}
			
			if (showLoading) {
				mHandler.sendEmptyMessage(0);
			}
			
			//调接口：request
			try {
				operatexml = request.GetRequest();

				httpurl = request.getUrl(); 
				// If either value is null, the response is marked NetworkError without making the
				// native call.
				if (httpurl == null || operatexml == null) {
					response.setMessage("Null Error Code");
					response.setStatus(Status.NetworkError);
				} else {

					// obj[0] is the outcome word and obj[1] the body or detail; only the exact
					// string "Success" leads to parsing.
					String[] obj  = interfacesnativetool.JNIOperateInterfaceContent(request.getUrl(), operatexml, timeOutValue, Constant.System_Interfaces_Cache_Flag);
					Log.d("JNIOperateInterfaceContent NetworkClient 0 ",obj[0]);
					Log.d("JNIOperateInterfaceContent NetworkClient 1 ",obj[1]);
					if (obj[0].equals("Success")) {
						//xml二进制流
						InputStream is = new ByteArrayInputStream(obj[1].getBytes());
						response.parser(is);
						is.close();
			        } else {
				        // Both parts are joined with no separator: {"E","x"} gives "Unknown Error
				        // Code [Ex]".
				        response.setMessage("Unknown Error Code ["+obj[0]+ obj[1]+"]");						
						response.setStatus(Status.NetworkError);
					}
				}
			}catch (IOException e) {
				e.printStackTrace();
				response.setMessage(e.getMessage());
				response.setStatus(Status.NetworkError);
			}
			// The native tool is released after this request; run() creates a new one for the next
			// sendMsg.
			interfacesnativetool = null;
			// running is cleared before the message is posted, so callbacks see isRunning false; a
			// null status counts as failure.
			running = false;
			if (response.getStatus() != null&& response.getStatus().equals(Status.Success)) {
				mHandler.sendEmptyMessage(1);
			} else {
				mHandler.sendEmptyMessage(2);
			}
		}
	}
}
