/*
 * Screen that lists the question contents of one catalog node. onCreate reads the user, school,
 * package, node id and database settings from the intent extras and validates them. It then starts
 * SyncLoadExamContentTask, whose callback either fills the list or shows a toast saying nothing
 * was found. A progress dialog covers the load and is cancelled whatever tag comes back. Missing
 * extras, empty required fields or a missing database file end the activity with a toast.
 */
package com.velrotro.syncexamsnew.preview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.obj.CallBack;
import com.velrotro.syncexamsnew.obj.ExamConfig;
import com.velrotro.syncexamsnew.obj.UserType;

import java.util.ArrayList;

public class ShowExamContentActivity extends Activity {

	private ListView listView;
	private ProgressDialog progressDiaolg;

	private String trId;
	private String usUId;
	private String usId;
	private String schoolId;
	private String appPackage;
	private String adId;
	// 数据库版本号
	private int dbVersion;
	private boolean isEncryption;
	private ExamsParams examParam;
	private ExamContenAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LoadRes.layout(this, "activity_show_exam_content"));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			trId = bundle.getString("trId");
			usId = bundle.getString("usId");
			usUId = bundle.getString("usUId");
			schoolId = bundle.getString("schoolId");
			appPackage = bundle.getString("appPackage");
			adId = bundle.getString("adId");
			dbVersion = bundle.getInt("dbVersion");
			isEncryption = bundle.getBoolean("isEncryption");
		}

		// initView must run before initData, because the load callback sets the adapter on
		// listView.
		if (checkCanPreView()) {
			initView();
			initData();
		} else {
			Toast.makeText(this, "条件不符合，不可以进行预览", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * 校验是否可以课前预习
	 * 
	 * @return
	 */
	private boolean checkCanPreView() {
		if (getIntent().getExtras() != null) {
			if (!TextUtils.isEmpty(trId) && !TextUtils.isEmpty(schoolId) && !TextUtils.isEmpty(usUId)
					&& !TextUtils.isEmpty(appPackage)) {
				// Builds the params with the teacher role. usId and adId are passed through, but
				// unlike trId, schoolId, usUId and appPackage they are not checked for emptiness.
				examParam = new ExamsParams("", usId, usUId, "", UserType.TEACHER, trId, "", "", schoolId, 1, false,
						dbVersion, isEncryption);
				examParam.setAppPackage(appPackage);
				if (examParam.checkDbFileExist()) {
					return true;
				} else {
					Log.w("ShowExamTreeActivity", "找不到数据库");
				}
			} else {
				Log.w("ShowExamTreeActivity", "参数缺失");

			}
		} else {
			Log.w("ShowExamTreeActivity", "没有传入所需参数");
		}
		return false;
	}

	private void initView() {
		listView = (ListView) findViewById(LoadRes.id(this, "examContent"));
	}

	private void initData() {
		progressDiaolg = ProgressDialog.show(this, "", "正在努力加载题目内容");
		CallBack back = new CallBack() {
			@Override
			public void back(int tag, Object value) {
				// Only a success tag shows data. On TAG_FAIL, which the task sends from
				// onCancelled, the dialog is only dismissed.
				if (tag == ExamConfig.TAG_SUCCESS) {
					ArrayList<ZtyHomeWorkContent> contents = (ArrayList<ZtyHomeWorkContent>) value;
					// Zero rows shows a toast and leaves the list without an adapter.
					if (contents.size() > 0) {
						adapter = new ExamContenAdapter(ShowExamContentActivity.this,
								(ArrayList<ZtyHomeWorkContent>) value);
						listView.setAdapter(adapter);
					} else {
						Toast.makeText(ShowExamContentActivity.this, "没有找到题目内容", Toast.LENGTH_SHORT).show();
					}
				}
				progressDiaolg.cancel();
			}
		};
		SyncLoadExamContentTask asyncTask = new SyncLoadExamContentTask(
				ShowExamContentActivity.this, examParam, adId, back);
		// adId is also given to execute, but doInBackground ignores its arguments and uses the
		// copy passed to the constructor.
		asyncTask.execute(adId);
	}
}
