package com.zalnerex.ZtysLib.java.util;

import android.app.ProgressDialog;
import android.content.Context;

/** 进度条工厂
 */
public abstract class ProgressFactory
{
	
	/** 创建转圈圈加载条
	 * @param context 调用者的上下文
	 * @param msg 提示消息
	 * @return 返回 创建的的加载条对象
	 */
	public static ProgressDialog createSpinnerPd(Context context, String msg)
	{
		// Back key and outside taps cannot cancel this dialog, so the caller must call
		// closeProgressDialog itself.
		ProgressDialog mProDialog = new ProgressDialog(context);
		// 被设置为转圈圈的样式
		mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 提示消息
		mProDialog.setMessage(msg);
		// 点击系统返回键后ProgressDialog不消失
		mProDialog.setCancelable(false);
		// 点击ProgressDialog以外区域时默认ProgressDialog消失，设置为不消失
		mProDialog.setCanceledOnTouchOutside(false);
		mProDialog.setIndeterminate(false);
		
		return mProDialog;
	}
	
	/** 创建带有横线的进度条
	 * @param context 调用者的上下文
	 * @param msg 提示消息
	 * @param record 上下限值
	 * @return 返回 创建的的加载条对象
	 */
	public static ProgressDialog createHorizontalPd(Context context, String msg, int record)
	{
		ProgressDialog mProDialog = new ProgressDialog(context);
		// 被设置为横线进度条的样式
		mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 提示消息
		mProDialog.setTitle(msg);
		// 进度条上下限值
		mProDialog.setMax(record);
		// 点击系统返回键后ProgressDialog不消失
		mProDialog.setCancelable(false);
		// 点击ProgressDialog以外区域时默认ProgressDialog消失，设置为不消失
		mProDialog.setCanceledOnTouchOutside(false);
		mProDialog.setIndeterminate(false);
		
		return mProDialog;
	}
	
	/** 开启进度条
	 * 
	 */
	public static void showProgressDialog(ProgressDialog mProgressDialog)
	{
		// 显示加载条
		if (mProgressDialog != null && !mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}
	
	/** 关闭进度条
	 * 
	 */
	public static void closeProgressDialog(ProgressDialog mProgressDialog)
	{
		// 关闭加载条
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}
	
}
