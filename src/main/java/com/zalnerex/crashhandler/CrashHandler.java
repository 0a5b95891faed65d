/*
 * Registers itself as the process-wide uncaught-exception handler, saves each crash's stack trace
 * as an ErrorBean in the list stored under "errorReports" through Util, then kills the process. On
 * a later launch, sendErrorLogs uploads every stored bean not yet submitted through NetControl and
 * NetworkClient, and marks each bean submitted or not as its response arrives. getInstance must
 * run first, because it fills the static context, URL and user fields that every later step reads;
 * setOnListeningError then installs the handler. A repeat crash with the same content and version
 * is merged into the existing record, and that record's count goes up.
 */
package com.zalnerex.crashhandler;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.zalnerex.crashhandler.bean.ErrorBean;
import com.zalnerex.crashhandler.response.NetResponse;
import com.zalnerex.crashhandler.response.SimpleNetResponse;
import com.zalnerex.crashhandler.util.AddAppErrorLog;
import com.zalnerex.crashhandler.util.CallBack;
import com.zalnerex.crashhandler.util.Constant;
import com.zalnerex.crashhandler.util.NetControl;
import com.zalnerex.crashhandler.util.NetworkClient;
import com.zalnerex.crashhandler.util.RequestResultCallback;
import com.zalnerex.crashhandler.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Sentinel for "no school id"; schoolID starts with this value and changes only through
	 * setSchoolID.
	 */
	public static final int noSchoolID = -9999;
	private static int schoolID = noSchoolID;
	private static String url;
	private static final String dataURL = "http://reports.example/";
	
	private static final String TAG = "CrashHandler";

	private Thread.UncaughtExceptionHandler mDefaultHandler; // 系统默认的UncaughtException处理类

	private static CrashHandler INSTANCE; // CrashHandler实例

	private static Context mContext; // 程序的Context对象

	private static String version; // app版本

	private static String usId; // 用户ID

	private static String usUid; // 用户uid

	private static String usSessionId; // 用户sessionId

	private static String packageName; // 包名

	private CrashCallBack crashCallBack; // 回调函数

	/**
	 * sendErrorLogs counts this up and each send callback counts it down; when needExit is set,
	 * the process is killed once it reaches zero.
	 */
	private final AtomicInteger exitPending = new AtomicInteger(); // sends still pending before exit
	
	private CrashHandler() {
	}
	
	public interface CrashCallBack{
		void callBack(Context from_context, String errorBean);
	}
	
	/**
	 * Returns this so it can be chained after getInstance; uncaughtException invokes the callback
	 * on the crashing thread before the process is killed.
	 */
	public CrashHandler setCrashCallBack(CrashCallBack crashCallBack) {
		this.crashCallBack = crashCallBack;
		return this;
	}
	
	public static void setSchoolID(int schoolID) {
		CrashHandler.schoolID = schoolID;
	}
	
	public static int getSchoolID() {
		return schoolID;
	}

	/**
	 * 单例获取CrashHandler实例
	 * 
	 * @param url
	 *            请求路径
	 * @param ctx
	 *            上下文
	 * @param usId
	 *            用户ID
	 * @param uid
	 *            用户uid
	 * @param sessionId
	 *            用户sessionId
	 * @param version
	 *            当前版本值
	 * @param cache_flag
	 *            缓存标记
	 * @return 返回CrashHandler实例
	 */
	public static CrashHandler getInstance(String url, Context ctx,
			String usId, String uid, String sessionId, String version,
			int cache_flag) {
		// Every call overwrites all the static fields, even when the instance already exists, so
		// the latest arguments are used by later sends. Storing the application context keeps an
		// Activity passed as ctx from being held in a static field.
		mContext = ctx.getApplicationContext();
		CrashHandler.url = url;
		CrashHandler.version = version;
		CrashHandler.usId = usId;
		CrashHandler.usUid = uid;
		CrashHandler.usSessionId = sessionId;
		CrashHandler.packageName = ctx.getPackageName();
		// Writes the cache flag into a global field of Constant, where code outside this class can
		// read it.
		Constant.System_Interfaces_Cache_Flag = cache_flag;

		// The object is created on the first call only; later calls return the same instance with
		// updated static fields.
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	public void setOnListeningError() {
		// Saves the current default handler, then makes this object receive uncaught exceptions
		// from every thread.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置捕获异常处理类

	}

	/**
	 * 重新启动时发送未发送的错误日志
	 * 
	 * @param needExit
	 *            发送完成后是否需要退出
	 * @param isShowloading
	 *            发送错误日志时是否显示加载框
	 */
	public synchronized void sendErrorLogs(boolean needExit, boolean isShowloading) {
		ArrayList<ErrorBean> errorBeans = getErrorBean();
		// All unsent beans are counted before any send starts, so an early callback cannot bring
		// exitPending to zero while other sends are still to be queued. For example, three unsent
		// beans set it to 3, and the third finished send kills the process. If no bean is unsent,
		// nothing is sent and the process is not killed.
		if (needExit) {
			for (ErrorBean bean : errorBeans) {
				if (!bean.isSubmit()) {
					exitPending.incrementAndGet();
				}
			}
		}
		// Beans already marked submitted are skipped; a bean is sent again only after a later
		// crash or a failed send clears its flag.
		for (int i = 0; i < errorBeans.size(); i++) {
			ErrorBean errorBean = errorBeans.get(i);
			if (!errorBean.isSubmit()) {
				sendErrorLog(errorBean, needExit, isShowloading);
			}
		}
	}
	/**
	 * 重新启动时发送未发送的错误日志，不显示加载框
	 * 
	 * @param needExit
	 *            发送完成后是否需要退出
	 */
	public synchronized void sendErrorLogs(boolean needExit) {
		sendErrorLogs(needExit, false);
	}
	
	/**
	 * 读取错误日志列表
	 * 
	 * @return
	 */
	private ArrayList<ErrorBean> getErrorBean() {
		// A missing stored list becomes an empty one, so callers can loop without a null check.
		ArrayList<ErrorBean> errorBeans = new ArrayList<ErrorBean>();
		if (Util.readInfo(mContext, "errorReports") != null) {
			errorBeans = (ArrayList<ErrorBean>) Util.readInfo(mContext,
					"errorReports");
		} else {
			errorBeans = new ArrayList<ErrorBean>();
		}
		return errorBeans;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Only IOException is caught here. If it is thrown, the callback is skipped, but the
			// process is still killed below.
			String reslut = exceptionToString(ex);
			ErrorBean errorBean = addErrorLog(getAndroidDeviceId(mContext),
					reslut, version);
			
			// The bean is already saved by this point, so the record persists even if the callback
			// throws.
			if(crashCallBack!=null){
				crashCallBack.callBack(mContext, errorBean.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The saved default handler is not called; the process ends here, and stored beans are
		// uploaded later through sendErrorLogs.
		kill();
	}

	/**
	 * 停止程序
	 */
	public static void kill() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException1(Throwable ex, final ErrorBean bean) {
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				System.out.println("发送之前");
				sendErrorLog(bean, true);
				Looper.loop();
			}
		}.start();
		return true;
	}

	/**
	 * 发送错误日志，并显示加载框
	 * 
	 * @param bean
	 * @param needExit
	 *            发送完成后是否需要退出
	 */
	private synchronized void sendErrorLog(final ErrorBean bean,
			final boolean needExit) {
		sendErrorLog(bean, needExit, true);
	}

	/**
	 * 添加错误日志在本地操作
	 * 
	 * @param content
	 */
	private ErrorBean addErrorLog(String appcode, String content,
			String version) {
		System.out.println("0");
		ArrayList<ErrorBean> errorBeans = new ArrayList<ErrorBean>();
		if (Util.readInfo(mContext, "errorReports") != null) {
			errorBeans = (ArrayList<ErrorBean>) Util.readInfo(mContext,
					"errorReports");
		} else {
			errorBeans = new ArrayList<ErrorBean>();
		}
		boolean isHaving = false; // 保存的错误日志中是否已存在
		ErrorBean errorBean = null;
		// A stored bean matches only when both content and version are non-null and equal. A match
		// has its count raised, its submit flag cleared and its time refreshed, so the next upload
		// sends it again.
		for (int i = 0; i < errorBeans.size(); i++) {
			if (content != null
					&& version != null
					&& content.equals(errorBeans.get(i).getContent())
					&& version.equals(errorBeans.get(i).getVersion())) {
				isHaving = true;
				errorBeans.get(i).addErrorNum();
				errorBeans.get(i).setSubmit(false);
				errorBeans.get(i).setNowTime();
				errorBean = errorBeans.get(i);
				break;
			}
		}
		if (!isHaving) {
			errorBean = new ErrorBean();
			errorBean.setAppcode(appcode);
			errorBean.setContent(content);
			errorBean.setSubmit(false);
			errorBean.setNowTime();
			errorBean.setVersion(version);
			// The id is the list size plus one; for example, a list of four beans gives id 5.
			// updateErrorLog later finds the bean by this id.
			errorBean.setId(errorBeans.size() + 1);
			errorBeans.add(errorBean);
		}

		// The whole list, with the new or changed bean, is written back before returning, so the
		// record persists although the process is killed right after.
		Util.saveInfo(mContext, "errorReports", errorBeans);
		Log.v(TAG, "2");
		return errorBean;
	}

	/**
	 * 发送错误日志的网络操作
	 * 
	 * @param errorBean
	 * @param needExit
	 *            发送完成后是否需要退出
	 * @param isShowLoading
	 *            发送错误日志时是否显示加载框
	 */
	private synchronized void sendErrorLog(final ErrorBean errorBean,
			final boolean needExit, final boolean isShowLoading) {
		// The fifth argument joins the crash count and the package name with a dash; for example,
		// a bean seen 3 times in package p gives "3-p".
		final AddAppErrorLog errorLog = new AddAppErrorLog(url, usId, usUid,
				usSessionId, (errorBean.getErrorNum() + "") + "-"
						+ packageName, errorBean.getAppcode(),
				errorBean.getContent(), errorBean.getVersion());
		System.out.println("发送错误日志");
		Log.v(TAG, "发送错误日志");
		Log.v(TAG, "url:" + url);
		Log.v(TAG, "usId:" + usId);
		Log.v(TAG, "usUid:" + usUid);
		Log.v(TAG, "errorBean.getErrorNum():" + errorBean.getErrorNum());
		Log.v(TAG, "Util.getPackageName(mContext):"
				+ Util.getPackageName(mContext));
		Log.v(TAG, "errorBean.getAppcode():" + errorBean.getAppcode());
		Log.v(TAG, "errorBean.getContent():" + errorBean.getContent());
		final NetworkClient client = new NetworkClient(mContext,
				new RequestResultCallback() {

					@Override
					public void onSuccess(NetResponse obj) {
						Log.v(TAG, "发送错误日志成功");
						// requestNum goes up only after the network opens, so it counts sends in
						// flight; the network is closed when the last one answers.
						Constant.requestNum--;
						updateErrorLog(errorBean.getId(), true);
						if (Constant.requestNum == 0) {
							NetControl.closeNetwork("发送错误日志完成！");
						}
						// Because of the && order, exitPending is decremented only for sends
						// started with needExit; the process dies when the last such send answers,
						// whether it succeeded or failed.
						if (needExit && exitPending.decrementAndGet() <= 0) {
							kill();
						}
					}

					@Override
					public void onFail(NetResponse obj) {
						Log.v(TAG, "发送错误日志失败");
						Constant.requestNum--;
						if (Constant.requestNum == 0) {
							NetControl.closeNetwork("发送错误日志完成！");
						}
						// A failed send leaves the bean unsubmitted, so the next sendErrorLogs
						// call retries it.
						updateErrorLog(errorBean.getId(), false);
						if (needExit && exitPending.decrementAndGet() <= 0) {
							kill();
						}
					}
				});
		// Sending waits until NetControl reports on opening the network; the request and the
		// client are built first and captured as finals for this callback.
		NetControl.openNetwork(mContext, new CallBack() {

			@Override
			public void back(int what, Object content) {
				// 8 表示开网成功
				if (what == 8) {
					// The count goes up before sendMsg, so it is already raised when either
					// response callback decrements it.
					Constant.requestNum++;
					client.setShowLoading(isShowLoading);
					client.sendMsg(errorLog, new SimpleNetResponse());
				} else {
					// On any other code no request was counted, so requestNum is left alone; the
					// bean stays unsubmitted and, with needExit, still counts toward the exit.
					Log.v(TAG, "开网失败");
					NetControl.closeNetwork("开网失败-发送错误日志！");
					updateErrorLog(errorBean.getId(), false);
					if (needExit && exitPending.decrementAndGet() <= 0) {
						kill();
					}
				}
			}
		}, "发送错误日志报告...");

	}

	/**
	 * 修改错误日志记录
	 * 
	 * @param id
	 * @param isSubmit
	 */
	private void updateErrorLog(int id, boolean isSubmit) {
		// Reads the stored list fresh, so results saved by other sends since this one started are
		// kept; if no list is stored, nothing happens.
		if (Util.readInfo(mContext, "errorReports") != null) {
			ArrayList<ErrorBean> errorBeans = (ArrayList<ErrorBean>) Util
					.readInfo(mContext, "errorReports");
			for (int i = 0; i < errorBeans.size(); i++) {
				// Only the first bean with this id is changed.
				if (id == errorBeans.get(i).getId()) {
					errorBeans.get(i).setSubmit(isSubmit);
					break;
				}
			}
			Util.saveInfo(mContext, "errorReports", errorBeans);
		}
	}

	/**
	 * 获取设备编码
	 * 
	 * @param context
	 * @return
	 */
	private static String getAndroidDeviceId(Context context) {
		String machine_code = null;
		machine_code = Util.getEx_machine_code(context);
		UUID uu = null;
		try {
			// A known machine code gives a name-based UUID, so the same code always maps to the
			// same id; without one, a random UUID is used and differs per crash.
			if (machine_code != null)
				uu = UUID.nameUUIDFromBytes(machine_code.getBytes("utf8"));
			else
				uu = UUID.randomUUID();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return uu.toString();
	}

	/**
	 * 将异常转换为字符串
	 * 
	 * @param t
	 * @return
	 * @throws IOException
	 */
	private String exceptionToString(Throwable t) throws IOException {
		// A null throwable gives null content, and addErrorLog then never merges it with a stored
		// bean.
		if (t == null)
			return null;
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			final PrintStream ps = new PrintStream(baos);
			// Writes the full trace, including causes, into the in-memory buffer; toString then
			// decodes those bytes with the platform default charset.
			t.printStackTrace(ps);
		} finally {
			baos.close();
		}
		return baos.toString();
	}

}
