/*
 * Base for the app's activities. On create it turns off the ActivityManager analytics and log
 * switches, can block screenshots, and removes the title bar. It also records the activity in a
 * static map keyed by class name and, if the subclass opts in, registers it with the default
 * EventBus. Back and Home key presses open a confirm dialog; its positive choice finishes every
 * recorded activity and exits the process. onDestroy undoes the map entry and the EventBus
 * registration. Helpers manage one shared progress dialog and loading views, cached either in a
 * field or as keyed tags on a root view.
 */
package com.velrotro.xh_sxstshared.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.apkfuns.logutils.LogUtils;
import com.velrotro.xh_sxstshared.R;
import com.velrotro.xh_sxstshared.mob.manager.ActivityManager;
import com.velrotro.xh_sxstshared.mob.manager.ManagedFragmentActivity;
import com.velrotro.velrotroSplash.util.TipUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends ManagedFragmentActivity {
	// 设置调试模式是否能截屏
	public static boolean DebugCloseScreenShot = true;
	// 全局HashMap，保存所有实例化的activity
	private static HashMap<String, Activity> activities = new HashMap<String, Activity>();
	// 标记变量，Application是否已经被销毁（退出）
	private static boolean existFlag = false;
	private ProgressDialog progress;// 等待菊花
	private String className;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Runs on every create, so each new activity sets these ActivityManager switches back to
		// false.
		ActivityManager.getInstance().setAnalytics(false);
		ActivityManager.getInstance().setLOG(false);
		if (!DebugCloseScreenShot) {
			// 加上如下代码，禁止用户截屏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 实例化后，把这个activity放入一个HashMap里面
		String key = getComponentName().getClassName();
		activities.put(key, this);
		className = this.getClass().getSimpleName();
		// Opt-in: a subclass overrides isRegisterEventBus to return true, and onDestroy repeats
		// the same check to unregister.
		if (isRegisterEventBus())
			EventBus.getDefault().register(this);
	}

	/**
	 * Should return the same value for the activity's whole life, since onCreate and onDestroy
	 * each call it to decide registration.
	 */
	public boolean isRegisterEventBus() {
		return false;
	}

	@Override
	protected void onResume() {

		LogUtils.i(className);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// The key is consumed without calling super, so the default back handling does not run and
		// the exit dialog appears instead.
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			exit();
			return true;
		} else
			return super.onKeyDown(keyCode, e);
	}

	private void exit() {
		new AlertDialog.Builder(this).setMessage("\u786e\u5b9a\u9000\u51fa\uff1f")
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Tracked activities are asked to finish before System.exit stops the
						// process.
						closeAllActivity();
						System.exit(0);
						System.exit(1);
					}
				})
				.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * 关闭所有Activity
	 */
	public static void closeAllActivity() {

		// Only the first call does work; setting existFlag first makes later onDestroy calls leave
		// the map alone.
		if (!existFlag && activities != null) {
			existFlag = true;
			// 遍历hashmap容器里的activity,给每个都finish()掉
			for (Activity activity : activities.values()) {
				// Skips null entries and activities already finishing, so finish is not requested
				// twice.
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (!existFlag) {
			String key = getComponentName().getClassName();
			// The identity check stops this instance from removing a newer instance of the same
			// class that replaced it under the same key.
			if (activities.get(key) == this)
				activities.remove(key);
		}
		if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	public void showProgressForOperate() {
		String msg = getResources().getString(R.string.is_operating);

		// A spinner is created only when none is showing, so repeated calls reuse one dialog;
		// progress holds the latest one for closeProgress.
		if (progress == null || !(progress.isShowing())) {
			progress = TipUtils.showSpinnerPd(this, msg);
		}
	}

	public void showProgressForGet() {
		String msg = getResources().getString(R.string.is_get_data);
		// Same as showProgressForOperate except for the message resource.
		if (progress == null || !(progress.isShowing())) {
			progress = TipUtils.showSpinnerPd(this, msg);
		}
	}

	public void closeProgress() {
		// Closes whichever dialog the last show call stored.
		TipUtils.closeProgressDialog(progress);
	}

	/**
	 * Used by the no-argument show and hide overloads; the rootView overloads store their views as
	 * keyed tags instead.
	 */
	private View loadingView;

	public void findLoadingView(int id) {
		loadingView = findViewById(id);
	}

	public void findLoadingView(View rootView, int viewId) {
		View view = rootView.findViewById(viewId);
		// Stores the view under viewId so the rootView overloads can find it later; as
		// View.setTag(int, Object) requires, the key must be a resource id.
		rootView.setTag(viewId, view);
	}

	public void showLoadingView() {
		if (loadingView != null) {
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showLoadingView(View rootView, int viewId) {
		View loadingView = (View) rootView.getTag(viewId);
		if (loadingView != null) {
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hideLoadingView(View rootView, int viewId) {
		View loadingView = (View) rootView.getTag(viewId);
		if (loadingView != null) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				// INVISIBLE keeps the view's layout space, unlike GONE.
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void hideLoadingView() {
		if (loadingView != null) {
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.INVISIBLE);
			}
		}
	}
}
