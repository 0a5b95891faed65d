/*
 * Opens the device network, checks connectivity and the server URL, then runs the caller's request
 * callback. Failures go both to a single static Handler, which shows Toasts, and to the instance's
 * INetworkOperationResult. The first request goes through openNetwork, a polling connectivity
 * check and an asynchronous URL check. Once that succeeds, the static avoideOpenNetwork flag makes
 * every later request only test connectivity directly. The NetControlFunction, the Handler and the
 * flag are static and shared by all helpers, while the context, parameters and result handler
 * belong to each instance.
 */
package com.velrotro.velrotroAppInterface.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalnerex.netcontrolinterface.NetControlFunction;
import com.zalnerex.netcontrolinterface.OprateNetResult;
import com.zalnerex.netcontrolinterface.OprateNetType;
import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.frame.obj.UrlEntity;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.CheckUrlUtil;
import com.velrotro.frame.util.Constants;
import com.velrotro.frame.velrotro.BaseVelroTro;
import com.velrotro.util.Util;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.service.BaseService;

/**
 * 所有的发起网络请求关键步骤都写在这个类里面，包括开网、关网、联网判断等。
 * 
 */
public class NetworkHelper implements BaseVelroTro {
	/**
	 * Message codes handled by mHandler; OperationSuccess produces no Toast.
	 */
	public static final int OpenNetworkError = 0;
	public static final int LinkNetworkError = 1;
	public static final int OperationError = 2;
	public static final int OperationSuccess = 3;
	public static final int OperationOther = 4;

	/**
	 * Result codes passed through CallBack.back between the connectivity check and the URL check.
	 */
	public static final int TAGSUCCESS = 1;
	public static final int TAGFAIL = 2;

	public static final String MSG_OpenNetworkError = "开网失败";
	public static final String MSG_LinkNetworkError = "联网失败";
	public static final String MSG_OperationError = "操作失败";

	public static NetControlFunction netControlFunction;

	protected static Handler mHandler;

	protected static boolean isOperateFinish = false;

	/**
	 * With delayTime at 500 ms, 20 failed polls take about 10 seconds before the check fails.
	 */
	protected static int requestNetworkMaxNum = 20;

	protected Context mContext;
	protected int delayTime = 500;
	public static final int TimeOutTime = 60000;

	/**
	 * Set after the first fully successful check and never cleared in this class, so later
	 * requests skip opening the network and the URL check.
	 */
	private static boolean avoideOpenNetwork = false;

	protected INetworkOperationResult mNetworkOperationResult;

	private ZTYParam ztyParam;

	protected int dataTimeout = 30;

	public ZTYParam getZtyParam() {
		return ztyParam;
	}

	public INetworkOperationResult getmNetworkOperationResult() {
		return mNetworkOperationResult;
	}

	public void setmNetworkOperationResult(INetworkOperationResult mNetworkOperationResult) {
		this.mNetworkOperationResult = mNetworkOperationResult;
	}

	public NetworkHelper() {

	}

	public NetworkHelper(Context context) {
		this.mContext = context;
		// initMHandler creates the shared Handler only once, so its Toasts use the context and
		// ztyParam of the first helper built.
		ztyParam = ZTYParam.getInstance(mContext);
		initMHandler();
	}

	public interface mSuccessCallBack {
		public void callback();
	}

	protected void openNetworkAndJudge(final mSuccessCallBack callBack) {
		// Fast path: once the flag is set, only device connectivity is tested, with no retries.
		if (!avoideOpenNetwork) {
			openNetworkAndJudgeOld(callBack);
		} else {
			if (Util.isNetworkAvailable(mContext)) {
				if (callBack != null) {
					callBack.callback();
				}
			} else {
				mHandler.sendEmptyMessage(LinkNetworkError);
				if (mNetworkOperationResult != null) {
					mNetworkOperationResult.OperateFailure(MSG_LinkNetworkError);
				}
			}
		}
	}

	protected void openNetworkAndJudgeOld(final mSuccessCallBack callBack) {
		if (!openNetwork()) {
			mHandler.sendEmptyMessage(OpenNetworkError);
			if (mNetworkOperationResult != null) {
				mNetworkOperationResult.OperateFailure(MSG_OpenNetworkError);
			}
		} else {
			// Connectivity polling and then the URL check must both succeed before the request
			// runs; the URL check reports back asynchronously.
			judgeNetworkAvialable(new CallBack() {
				@Override
				public void back(int result, Object obj) {
					if (result == TAGSUCCESS) {
						// Setting the flag here switches all later requests to the fast path in
						// openNetworkAndJudge.
						avoideOpenNetwork = true;
						callBack.callback();
					} else {
						mHandler.sendEmptyMessage(LinkNetworkError);
						if (mNetworkOperationResult != null) {
							mNetworkOperationResult.OperateFailure(MSG_LinkNetworkError);
						}
					}
				}
			});
		}
	}

	public boolean openNetwork() {
		if (netControlFunction == null) {
			// Created lazily and kept in a static field shared by all helpers.
			netControlFunction = NetControlFunction.getInstance(mContext.getApplicationContext());
		}
		// The package name is looked up once and cached in ztyParam for the netControl calls.
		if (ztyParam.getPackageName() == null) {
			PackageInfo pinfo = Util.getPackageInfo(mContext.getApplicationContext());
			String pName = pinfo.packageName;
			ztyParam.setPackageName(pName);
		}
		// 开网结果不做判断，始终视为成功
		netControlFunction.netControl(ztyParam.getPackageName(), OprateNetType.opennet, "请求开启网络！");
		// Registers this helper with BaseService; closeNetwork removes it only when the close
		// succeeds.
		BaseService.addVelroTro(this);
		return true;

	}

	public boolean closeNetwork() {
		if (netControlFunction == null) {
			netControlFunction = NetControlFunction.getInstance(mContext.getApplicationContext());
		}
		if (ztyParam.getPackageName() == null) {
			PackageInfo pinfo = Util.getPackageInfo(mContext.getApplicationContext());
			String pName = pinfo.packageName;
			ztyParam.setPackageName(pName);
		}
		OprateNetResult closeNetResult = OprateNetResult.Unknown;
		closeNetResult = netControlFunction.netControl(ztyParam.getPackageName(), OprateNetType.closenet, "请求关闭网络！");
		// A failed close leaves this helper registered with BaseService.
		if (closeNetResult != OprateNetResult.SUCCESS) {
			return false;
		} else {
			BaseService.removeVelroTro(this);
			return true;
		}
	}

	private void judgeNetworkAvialable(final CallBack callBack) {
		isNetworkAvailable(mContext, requestNetworkMaxNum, delayTime, new CallBack() {
			@Override
			public void back(int result, Object obj) {
				if (result == TAGSUCCESS) {
					// The URL check runs only after connectivity is confirmed.
					checkUrl(callBack);
				} else {
					callBack.back(TAGFAIL ,null);
				}
			}
		});
	}

	/**
	 * 判断网络是否开启
	 * 
	 * @param context
	 * @param _requestNetworkMaxNum
	 * @param callback
	 *            接口回调： 如果 成功，obj给null
	 */
	private void isNetworkAvailable(Context context, int _requestNetworkMaxNum, int delayTime, CallBack callBack) {
		// Polls up to _requestNetworkMaxNum times and sleeps delayTime ms after each miss. The
		// failure callback fires on the last miss, before its final sleep. The loop blocks
		// whichever thread calls it.
		for (int inetwork = 0; inetwork < _requestNetworkMaxNum; inetwork++) {
			if (!Util.isNetworkAvailable(context)) {
				if (inetwork == _requestNetworkMaxNum - 1) {
					callBack.back(TAGFAIL, null);
				}
				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// The literal 1 equals TAGSUCCESS.
				if (callBack != null)
					callBack.back(1, null);
				break;
			}
		}
	}

	/**
	 * 检查URL
	 */
	private void checkUrl(final CallBack callBack) {
		// The check receives the primary URL plus the two alternates from getLTURL and getDXURL.
		UrlEntity urlEntity = new UrlEntity(ztyParam.getURL(), ztyParam.getLTURL(), ztyParam.getDXURL());
		CheckUrlUtil.asyncCheck(mContext, ztyParam.getURL(), urlEntity, ztyParam.getCheckurltimeout(), new CallBack() {
			@Override
			public void back(int result, Object obj) {
				switch (result) {
				case 1:
					// Result 1 carries the URL that passed. It becomes both the global
					// Constants.URL and the stored parameter, and InterfaceFunction's cache flag
					// is re-initialised before the request continues.
					Constants.URL = (String) obj;
					ztyParam.setURL(Constants.URL);
					InterfaceFunction.Init_System_Interfaces_Cache_Flag(ztyParam.getCacheFlag(), ztyParam.getKeyCode());
					callBack.back(result, null);
					break;
				// Result 2 reports failure. Any other result is ignored and the caller gets no
				// callback.
				case 2:
					callBack.back(result, null);
					break;
				default:
					break;
				}

			}
		});
	}

	/* 启动一个公共的handler */
	@SuppressLint("HandlerLeak")
	public void initMHandler() {
		if (mHandler == null) {
			mHandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// Toasts are shown only while ztyParam reports online; otherwise the message
					// is dropped.
					if (ztyParam.isOnline()) {
						switch (msg.what) {
						case OpenNetworkError:
							Toast.makeText(mContext, MSG_OpenNetworkError, Toast.LENGTH_SHORT).show();
							break;
						case LinkNetworkError:
							Toast.makeText(mContext, MSG_LinkNetworkError, Toast.LENGTH_SHORT).show();
							break;
						case OperationError:
							Toast.makeText(mContext, MSG_OperationError, Toast.LENGTH_SHORT).show();
							break;
						case OperationOther:
							// Shows msg.obj, which BaseNetworkHelper fills with the reply's
							// failure payload.
							Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
							break;
						case OperationSuccess:
							break;
						}
					}
				};
			};
		}
	}

	/**
	 * Empty here; BaseNetworkHelper overrides it to process replies.
	 */
	@Override
	public void refreshUI(Object... param) {

	}

	@Override
	public void startVelroTroService(Context context, Class object) {
		
	}

}
