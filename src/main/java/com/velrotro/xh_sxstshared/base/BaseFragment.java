/*
 * Base fragment that holds an optional CallBack. On create it logs its simple class name and
 * registers with the default EventBus, but only when a subclass overrides isRegisterEventBus to
 * return true. onDestroy unregisters under the same check. Subclasses must implement exeTask and
 * closeExamDB; the other hooks are empty defaults to override.
 */
package com.velrotro.xh_sxstshared.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.apkfuns.logutils.LogUtils;
import com.velrotro.velrotroAppInterface.CallBack;
import com.velrotro.velrotroAppInterface.TaskCallback;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements TaskCallback {

	protected CallBack callback;

	public CallBack getCallback() {
		return callback;
	}

	/**
	 * @param callback
	 *            回调
	 */
	public void setCallback(CallBack callback) {
		this.callback = callback;
	}

	private String className;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		className = this.getClass().getSimpleName();
		LogUtils.i(className);
		if (isRegisterEventBus())
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Checks isRegistered as well, so a fragment that never registered does not try to
		// unregister.
		if (isRegisterEventBus() && EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public boolean isRegisterEventBus() {
		return false;
	}

	public void onRealResume() {
	}

	public void onRealPause() {
	}

	public void exeBackTask() {
	}

	public void operateOnExamDoneAfterFastTopicEvent() {
	}

	public abstract void exeTask();

	/**
	 * 关闭数据库
	 */
	public abstract void closeExamDB();

}
