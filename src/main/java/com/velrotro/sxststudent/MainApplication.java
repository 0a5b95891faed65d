/*
 * Application entry point. It keeps a static instance of itself, starts StudentService and sets up
 * crash reporting. It also supplies the network library, through AppContextListener, with the root
 * URL and the common request parameters read from ZTYParam. onCreate must run before getRootUrl or
 * getCommonsParams, because both use ztyParam, which onCreate assigns.
 */
package com.velrotro.sxststudent;

import android.app.Application;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.httpclient.AppContextListener;
import com.velrotro.httpclient.LoginTimeoutHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.sxststudent.broadcast.TimeReceiver;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.util.LOG;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroSplash.util.Splash;

public class MainApplication extends Application implements AppContextListener {

	private static MainApplication sXHApplication;
	private TimeReceiver receiver;
	private ZTYParam ztyParam;
	private Intent intent = null;
    
    public static MainApplication getXHApplication() {  
        return sXHApplication;  
    }  
	
	@Override
	public void onCreate() {  
		LOG.trace();
		LogUtils.showFlow();

		// In debug builds the network helper also writes its log to a file.
		if(ConstantsUtil.isDebug) {
			BaseNetworkHelper.isDebugNetworkLogFile = true;
		}
		
		// Assigned in onCreate, so getXHApplication returns null until the application has been
		// created.
		sXHApplication = this;
		
		// 初始化service
		initService();
		ztyParam = ZTYParam.getInstance(getApplicationContext());
		
		Splash.CloseCrashHandler();
		
		// Turns off the analytics library's capture of uncaught exceptions. Crash capture is left
		// to Bugly, which is set up only in release builds, with one of two app ids chosen by
		// ConstantsUtil.isSxst().
		MobclickAgent.setCatchUncaughtExceptions(false);// 关闭错误统计
		if(!ConstantsUtil.isDebug) {
			if (ConstantsUtil.isSxst()) {
				CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID_SXST", ConstantsUtil.isDebug);
			} else {
				CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", ConstantsUtil.isDebug);
			}
		}
		super.onCreate();
	}
	
	/**
	 * 初始化service
	 */
	private void initService(){
		intent = new Intent();
		intent.setClass(MainApplication.this, StudentService.class);
		getApplicationContext().startService(intent);
	}
	
    @Override  
    public void onTerminate() {
    	LOG.trace();
		LogUtils.showFlow();
		
        // Stops the service through the same intent that initService stored. Android does not call
        // onTerminate on real devices.
        getApplicationContext().stopService(intent);
        super.onTerminate();  
    }  
    
    @Override
    public String getRootUrl() {
        return ztyParam.getURL();
    }

    @Override
    public void setRootUrl(String s) {

    }

    /**
     * Built on each call, so a later change to the user, session or key code is sent from then on.
     * S is derived by SessionMD5 from the session id and key code.
     */
    @Override
    public JsonObject getCommonsParams() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("I", ztyParam.getUsUId());
        jsonObject.put("M", ztyParam.getUsId());
        jsonObject.put("O", "");
        jsonObject.put("S", SessionMD5.getMd5Session(ztyParam.getUsSessionId(), ztyParam.getKeyCode()));
        jsonObject.put("D", ztyParam.getExMachineCode());
        jsonObject.put("P", Util.getNetEntity(this).getPackageName());
        return jsonObject;
    }

    public String getUsId(){
    	// Returns "" when ztyParam is not yet set, that is, before onCreate.
    	if(ztyParam != null){
    		return ztyParam.getUsId();
    	}
    	return "";
    }

    @Override
    public LoginTimeoutHandler getLoginTimeOutHandler() {
        return null;
    }
}
