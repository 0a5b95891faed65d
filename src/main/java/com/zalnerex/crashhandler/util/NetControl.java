/*
 * Asks the shared NetControlFunction to open or close network access for a given name on behalf of
 * Constant.appPackage. After an open, it polls connectivity until a network is up or the retry
 * budget runs out. openNetwork obtains the shared instance lazily, so closeNetwork and
 * closeConnect need openNetwork to have run first. Polling re-posts itself through a Handler every
 * timeInterval ms and reports 8 on a connected network or 9 once judgeNum checks pass without one.
 */
package com.zalnerex.crashhandler.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.zalnerex.netcontrolinterface.NetControlFunction;
import com.zalnerex.netcontrolinterface.OprateNetResult;
import com.zalnerex.netcontrolinterface.OprateNetType;

public  class NetControl {

	public static int timeInterval=500;//查询间隔时间
	/**
	 * With the defaults, 14 failed checks, each followed by a 500 ms delay, report 9 about 7000 ms
	 * after the request.
	 */
	public static int  judgeNum=14;//查询最大次数
	public static NetControlFunction netControl;
	
	public void closeConnect(){
		netControl.closeConnect();
	}
	//开网
	public static void openNetwork(Context context,CallBack callBack,String PACKAGENAME) {
		OprateNetResult status = OprateNetResult.Unknown;
		try {
			if(netControl==null){
				netControl=NetControlFunction.getInstance(context);
			}
			status = netControl.netControl(Constant.appPackage, OprateNetType.opennet,PACKAGENAME);
			
			// With no callback the request is still sent, but no polling starts.
			if(callBack==null){
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		System.out.println("请求开网appPAGEAGE:"+Constant.appPackage);
		System.out.println("请求开网method:"+PACKAGENAME);
		System.out.println("请求状态:"+status);
		isNetworkAvailable(context,callBack,judgeNum);
	}
	
	//查询网络查询，回调结果 8：网络可用，9：查询失败
	private static void isNetworkAvailable(final Context context,final CallBack callBack,final int  requestNetworkMaxNum){
		if(requestNetworkMaxNum>0){
			if(isNetworkAvailable(context)){
			if(callBack!=null){
				callBack.back(8, null);
				}
			}else {
				try {
					// new Handler() binds to the calling thread's Looper, so openNetwork must run
					// on a thread that has one; otherwise the constructor throws and 9 is reported
					// at once.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							System.out.println("进入postDelayed");
							isNetworkAvailable(context,callBack,requestNetworkMaxNum-1);
						}
					}, timeInterval);
				} catch (Exception e) {
					callBack.back(9, null);
					e.printStackTrace();
				}
	
			}
		}else {
		callBack.back(9, null);
		}
		
	}
	//是否有网络连接
	public static boolean isNetworkAvailable(Context context) {
		boolean bRet = false;
		// A null context, a missing service, or no connected active network all give false.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo network = connectivity.getActiveNetworkInfo();
				if (network != null && network.isConnected())
					bRet = true;
			}
		}
		return bRet;
	}
	
	//断网
	public synchronized static void closeNetwork(String PACKAGENAME) {
		netControl.netControl(Constant.appPackage, OprateNetType.closenet, PACKAGENAME);
	}
	
}
