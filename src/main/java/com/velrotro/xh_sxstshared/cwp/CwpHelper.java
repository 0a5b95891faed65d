/*
 * Drives the external courseware tools. videoOperation captures the container as a bitmap, saves
 * it to a fixed path, and starts the recorder by Intent action with user, session and problem
 * details as extras. showCwpListDialog parses the problem's courseware string into CwpListObj
 * records and shows them in a CwpListDialog. uploadCWP reads a local video, Base64-encodes it, and
 * hands it to an upload task. Settings come from the ZTYParam instance for this activity.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.velrotro.frame.util.BASE64;
import com.velrotro.util.FileUtil;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.util.AlertUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.io.File;
import java.util.ArrayList;

/**
 * 用来操作CWP插件
 */
public class CwpHelper {

	private ZTYParam ztyParam;
	private Activity context;

	public CwpHelper(Activity context) {
		this.context = context;
		ztyParam = ZTYParam.getInstance(context);
	}

	/**
	 * 截图后启动课件录制插件
	 */
	public void videoOperation(View container, ZuotiProblem problem) {
		// 截图（截取题目和工作草稿在内）
		container.buildDrawingCache();
		// The drawing cache can be null, for example for an unmeasured view; that case shows an
		// alert instead.
		Bitmap imageBitmap = container.getDrawingCache();
		if (imageBitmap != null) {
			// Joins school, problem tr id, ho id and user id with underscores; for example 12, 5,
			// 7 and 3 give "12_5_7_3".
			String sectionName = ztyParam.getSchoolId() + "_" + problem.getTrId() + "_" + problem.getHoId()
					+ "_" + ztyParam.getUsId();

			// The recorder is told this path through MAKER_BACK_IMG, so both sides use the same
			// file, overwritten on each capture.
			String webViewImageBmpPath = Environment.getExternalStorageDirectory()
					.getPath() + "/zalnerex/bbg.bmp";

			CwpDrawableUtils.saveBmp(imageBitmap, webViewImageBmpPath);

			Intent intent = new Intent("com.zalnerex.cwpmaker");
			intent.putExtra(CwpConstants.MAKER_UPLOAD_BroadcastReceiver,
					"com.zalnerex.cwpmaker.upload");
			intent.putExtra(CwpConstants.MAKER_US_ID, ztyParam.getUsId());
			intent.putExtra(CwpConstants.MAKER_US_UID, ztyParam.getUsUId());
			// The session is sent as SessionMD5 of the session id and key code, not as the raw id.
			intent.putExtra(
					CwpConstants.MAKER_US_SESSION,
					SessionMD5.getMd5Session(ztyParam.getUsSessionId(),
							ztyParam.getKeyCode()));

			intent.putExtra(CwpConstants.MAKER_TR_ID, problem.getTrId() + "");
			intent.putExtra(CwpConstants.MAKER_SOURCE_TR_ID,
					problem.getTrId() + "");
			intent.putExtra(CwpConstants.MAKER_HO_ID, problem.getHoId() + "");
			intent.putExtra(CwpConstants.MAKER_BACK_IMG, webViewImageBmpPath);
			intent.putExtra(CwpConstants.MAKER_SECTION_NAME, sectionName);
			intent.putExtra(CwpConstants.MAKER_URL, ztyParam.getURL());
			intent.putExtra(CwpConstants.MAKER_TIMEOUT,
					ztyParam.getProcessxmldatatimeout());
			intent.putExtra(CwpConstants.MAKER_PACKAGENAME,
					ztyParam.getPackageName());
			// When no activity handles the action, a toast appears instead of a crash.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "\u64ad\u653e\u5668\u672a\u5b89\u88c5", Toast.LENGTH_LONG).show();
			}
			// Set after the launch attempt, marking that recording has started.
			CwpConstants.LUZHU_FALG = true;

		} else {
			AlertUtil.showAlert(context, "\u8bfe\u4ef6\u56fe\u7247\u751f\u6210\u5931\u8d25,\u8bf7\u91cd\u65b0\u5c1d\u8bd5\uff01");
		}

	}

	/**
	 * 打开课程列表
	 * 
	 * @param problem
	 *            该题目下的课件
	 * @param netEntity
	 *            网络实体
	 * @param callback
	 *            回调
	 */
	public void showCwpListDialog(ZuotiProblem problem, NetEntity netEntity,
			CwpDeleteCoursewareCallback callback) {
		// Records are marked isSelf against the current user id, which drives the adapter's
		// highlight and delete button.
		ArrayList<CwpListObj> tempList = CwpParseUtil.parseString2CwpList(
				problem.getCourseWareFile(), ztyParam.getUsId());
		CwpListDialog dialog = new CwpListDialog(context, problem.getHoId(),
				tempList);
		dialog.setNetEntity(netEntity);
		dialog.setCwpDeleteCoursewareCallback(callback);
		dialog.showCwpListDialog();
	}

	/**
	 * 上传视频
	 * 
	 * @param netEntity
	 *            网络实体
	 * @param ho_id
	 *            作业或者考试id
	 * @param videoPath
	 *            视频的本地url
	 * @param callback
	 *            回调
	 */
	public void uploadCWP(NetEntity netEntity, int ho_id,
			String videoPath, CwpDeleteCoursewareCallback callback,
			TaskCallback taskCallback) {
		// 上传录屏
		byte[] contentByte = FileUtil.getInstance().readFromSD(
				new File(videoPath));
		// A file that cannot be read ends here with executeFailure, and no task is created.
		if (contentByte == null) {
			taskCallback.executeFailure("\u65e0\u5185\u5bb9");
			return;
		}
		// The whole file is read into memory and encoded as one Base64 string.
		String content = BASE64.encode(contentByte);
		CwpUploadCoursewareNetTask cwpDeleteCoursewareNetTask = new CwpUploadCoursewareNetTask(netEntity, ho_id, 0, content, videoPath);
		cwpDeleteCoursewareNetTask.setCallback(taskCallback);
		cwpDeleteCoursewareNetTask.setCwpDeleteCoursewareCallback(callback);
		cwpDeleteCoursewareNetTask.executeTask();
	}

}
