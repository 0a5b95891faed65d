/*
 * Small static helpers for the student app: request and exam-parameter setup from the shared
 * ZTYParam settings, number and time-text formatting, a per-class double-click guard, removal of a
 * user's offline database folder, and cached screen size. State is held in static fields, so
 * cached values live for the whole process. getExamsParams builds its object once and keeps
 * returning it until clean() drops it, after which the next call rebuilds it from the current
 * ZTYParam values.
 */
package com.velrotro.sxststudent.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Util {
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	static ExamsParams examsParams;
	
	private static HashMap<String, Long> lastClickTime;

	public static NetEntity getNetEntity(Context context) {
		// A new NetEntity is built on each call, wired to the StudentService singleton and the
		// app's package name.
		NetEntity netEntity = new NetEntity(context, StudentService.getInstance(), ConstantsUtil.PackageName, "");
		return netEntity;
	}
	
	public static ExamsParams getExamsParams(){
		// Lazily built from the ZTYParam singleton and reused until clean(); user type is fixed to
		// UserType.TEACHER and the version comes from the bookexam database type.
		if(examsParams==null){
			ZTYParam ztyParam = ZTYParam.getInstance(MainApplication.getXHApplication());
			examsParams = new ExamsParams(
					ztyParam.getURL(), ztyParam.getUsId(), 
					ztyParam.getUsUId(), ztyParam.getUsSessionId(), 
					UserType.TEACHER, ztyParam.getXhTrId(), 
					ztyParam.getKeyCode(), ztyParam.getExMachineCode(), 
					ztyParam.getSchoolId(), ztyParam.getCacheFlag(), false,
					DBHelper.buildVersion(DBType.bookexam),
					true);
			examsParams.setAppPackage(ztyParam.getPackageName());
		}
		return examsParams;
	}
	
	public static void clean(){
		// Forces the next getExamsParams call to rebuild from current ZTYParam values, e.g. after
		// the logged-in user changes.
		examsParams = null;
	}
	
	public static boolean isValidMd5(String md5){
		// Only strings of exactly 24 characters pass; null and empty strings are rejected before
		// length is read.
		return null != md5 && !TextUtils.isEmpty(md5) && md5.length()>8 && md5.length()==24;
	}
	
	public static int toInt(String intStr) {
		return toInt(intStr, 0);
	}

	public static int toInt(String intStr, int defaultValue) {
		if (!TextUtils.isEmpty(intStr)) {
			// Drops any fractional part by cutting at the first dot, e.g. "12.7" becomes "12" and
			// parses to 12; ".5" becomes "" and falls back to the default.
			if (intStr.contains(".")) {
				intStr = intStr.substring(0, intStr.indexOf('.'));
			}
			try {
				// Any parse failure, including non-digits or values beyond int range, leaves
				// defaultValue untouched.
				defaultValue = Integer.parseInt(intStr);
			} catch (Exception e) {
			}
		}
		return defaultValue;
	}
	
	/**
	 * 判断快速双击启动Activity
	 * @return true 为快速点击
	 */
	public static boolean isFastDoubleClickForStartActivity() {
        boolean ifFastDoubleClick = false;
        if(lastClickTime==null){
        	lastClickTime = new HashMap<String, Long>();
        }
        // The click is keyed by the class name read from a stack frame three levels up, so each
        // calling class gets its own timer.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String[] infos = LogUtils.getClazzAndMethodName(ste);
		String clazzName = infos[0];
        long currentTime = System.currentTimeMillis();
        Long lastTime = lastClickTime.get(clazzName);
        // On the first call there is no stored time, so timeD equals the current epoch millis and
        // the click is never treated as fast.
        long timeD = currentTime - (lastTime==null?0:lastTime.longValue());
        // Rejected clicks do not refresh the stored time, so the one-second window is measured
        // from the last accepted click, not the last attempt.
        if (0 < timeD && timeD < 1000L) {
            ifFastDoubleClick = true;
        }else{
            lastClickTime.put(clazzName, currentTime);
        }
        return ifFastDoubleClick;
	}
	
	/**
	 * 格式化Head里面的日期数据
	 * 针对：今天，无日期
	 * @param headDate
	 * @return
	 */
	public static String formatHeadDate(String headDate){
		// Null or empty input becomes "无日期"; a value equal to TimeUtil.currentDay() becomes "今天";
		// any other string is returned unchanged.
		if (TextUtils.isEmpty(headDate)) {
			headDate = "无日期";
		} else {
			String curDay = com.velrotro.xh_sxstshared.util.TimeUtil.currentDay();
			if (headDate.equals(curDay)) {
				headDate = "今天";
			}
		}
		return headDate;
	}
	
	/**
	 * 格式化时间(作答时间)
	 * @param avg_time  单位：秒
	 * @return
	 */
	public static String formatAvgTime(int avg_time) {
		// Negative durations are shown as a fixed "5分钟".
		if (avg_time < 0) {
			return "5分钟";
		}
		int hour = 0;
		int min = 0;
		int second = 0;
		// Both checks are strict, so boundary values stay in the lower unit: 3725 gives 1小时2分5秒,
		// 3600 gives 60分钟, 60 gives 60秒, and 3660 gives 1小时60秒.
		if (avg_time > 3600) {// 超过1小时
		    hour = avg_time / 3600;
		    avg_time = avg_time - hour * 3600;
		}

		if (avg_time > 60) {// 超过1分钟
		    min = avg_time / 60;
		    avg_time = avg_time - min * 60;
		}
		second = avg_time;

		StringBuilder timeStr = new StringBuilder();

		if (hour != 0) {
		    timeStr.append(hour).append("小时");
		}

		// Whole minutes drop the seconds part, so 120 gives "2分钟" while 125 gives "2分5秒".
		if(min != 0){
		    if(second == 0){
		        timeStr.append(min).append("分钟");
		    }else{
		        timeStr.append(min).append("分");
		        timeStr.append(second).append("秒");
		    }
		}else{
		    timeStr.append(second).append("秒");
		}

		return timeStr.toString();
	}
	
	/**
	 * 删除离线db
	 * @param ztyParam
	 */
	public static boolean deleteLocalDataBase(ZTYParam ztyParam) {
		// The folder is external storage / zalnerex path / school id / database path / package
		// name / user id, all read from ztyParam.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
				File.separator +
				ztyParam.getPathZalnerex() +
				File.separator +
				ztyParam.getSchoolId() +
				File.separator +
				ztyParam.getPathDatabase() +
				File.separator +
				ztyParam.getPackageName() +
				File.separator +
				ztyParam.getUsId();
		File folder = new File(path);
		if (folder.exists() && folder.isDirectory()) {
		    File[] files = folder.listFiles();
		    for (File file : files) {
				// Stops at the first entry that cannot be deleted and returns false, leaving the
				// remaining entries and the folder in place.
				if (!file.delete()) {// 删除文件失败
					return false;
			    }
		    }
		    if(folder.delete()){
		        return true;
		    }
		}
		// Also returned when the folder is missing or is not a directory.
		return false;
	}
    
    /**获取屏幕的宽度*/
    public static int getScreenWidth(Context context){
        // Width and height are filled together on the first call to either getter and then reused
        // without being read again.
        if(screenWidth <= 0){
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenWidth;
    }

    /**获取屏幕的高度*/
    public static int getScreenHeight(Context context){
        if(screenHeight <= 0){
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }
    
	/**
	 * 验证列表是否为空，无数据页进行显示
	 *
	 * @return
	 */
	public static boolean isListEmpty(List iList) {
		return null == iList || iList.size() == 0;
	}

	/**
	 * 对话框是否为空或未展示
	 *
	 * @param progressBar
	 * @return
	 */
	public static boolean isDialogEmpty(ProgressDialog progressBar) {
		// True both when there is no dialog and when one exists but is not showing.
		return null == progressBar || !progressBar.isShowing();
	}
    
}
