/*
 * Demo activity that starts the exam service, registers itself with it, and five seconds later
 * runs a full exam-bank sync using fixed connection settings, reporting the outcome in alert
 * dialogs. The url can be overridden by a launch extra, which is also stored in ZTYParam before
 * the service starts.
 */
package com.zalnerex.rsyexams.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalnerex.rsyexams.R;
import com.zalnerex.rsyexams.RsyExam;
import com.zalnerex.rsyexams.UserType;
import com.zalnerex.service.RsyExamsService;
import com.velrotro.frame.util.AlertUtil;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.velrotro.BaseVelroTro;
import com.velrotro.util.ZTYParam;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

public class MainActivity extends Activity implements BaseVelroTro{
	

	/**
	 * Kept so the anonymous Runnable and CallBack can reach the activity.
	 */
	MainActivity This;
	String appPackage="com.zalnerex.rsyexams"; //设置包名
	String System_Interfaces_Auth_Key_Code="AUTH_KEY_PLACEHOLDER"; //设置安全校验码
	String machine_code="code-0106-24";  //系统唯一编码，机器编码
	final int cache_flag=2;
	String url="http://server.example/";
	String session="SESSION_PLACEHOLDER";
	String schoolId="957";
	String userUid="sampleuser";
	String userID="29047";
	int userType=UserType.TEACHER.getCode();  //用户类型  老师 4  学生 1
	String tr_id="64"; //表ID
	int threadNums=5;  //下载线程数
	int timeOut=10; //请求超时时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		This=this;
		// The launch extra url points the demo at a server; the exam-bank check reads it from ZTYParam.
		if(getIntent().hasExtra(ZTYParam.EXTRA_URL)){
			url=getIntent().getStringExtra(ZTYParam.EXTRA_URL);
			ZTYParam.getInstance(this).setURL(url);
		}
		// The service start is only requested here; RsyExamsService.getInstance() is read later
		// inside the delayed runnable.
		startVelroTroService(this, RsyExamsService.class);
		RsyExamsService.addVelroTro(this);
		Handler handler=new Handler();
		// Runs on the main thread, since the Handler is created in onCreate and bound to that
		// thread's looper.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RsyExam exam=new RsyExam(RsyExamsService.getInstance(),This,url,userID,userUid,session,userType,tr_id,threadNums,
						System_Interfaces_Auth_Key_Code,machine_code,timeOut,schoolId,appPackage,cache_flag,false,false);
				exam.rsyExams(new CallBack() {
					@Override
					public void back(int i, Object bean) {
						LogDevelopmentKit.v("更新题库back");
						LogDevelopmentKit.v("成功？："+i);
						// Result codes: 1 the bank already has data, 2 download failed, 3 download
						// finished, 4 download incomplete; any other code shows nothing.
						if(i==1){
							LogDevelopmentKit.v("成功执行1");
							AlertUtil.alert(This, "题库有数据");
						}else if(i==2){
							AlertUtil.alert(This, "下载更新题库失败");
						}else if(i==3){
							AlertUtil.alert(This, "下载完成");
						}else if(i==4){
							AlertUtil.alert(This, "下载题库未完整，请重新进入应用");
						}
					}
				}, true, true,true,true);
			}
		},5000);
	}
	@Override
	public void refreshUI(Object... args) {
		LogDevelopmentKit.v("下载题库refreshUI");
		
	}
	@Override
	public void startVelroTroService(Context context, Class ztysClass) {
		Intent intent=new Intent();
		intent.setClass(context, ztysClass);
		LogDevelopmentKit.v("启动service");
		context.startService(intent);
	}
}
