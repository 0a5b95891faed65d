/*
 * Extends TUpload with display values worked out on demand: a day part and a time part taken from
 * the upload date, or from the finish date when that is empty, and a formatted text for the total
 * time. parserTUpload builds one from a plain TUpload; each getter then computes its value on
 * first call and caches it in a field.
 */
package com.velrotro.sxststudent.entity.serial;

import android.text.TextUtils;

import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.util.Util;

/**
 * 学生作业列表序列化对象
 * 
 */
public class UploadForWorkList extends TUpload {

	// 日期
	private  String headDate;
	// 时间
	private  String subTime;

	// 做题时间文字
	private  String doTitleTime;

	/**
	 * 初始化
	 * 
	 * @param item 原始的TUpload
	 */
	public  static UploadForWorkList parserTUpload(TUpload item) {

		// Only the thirteen fields copied below are carried over; the three display fields start
		// null and are filled lazily.
		UploadForWorkList upload = new UploadForWorkList();

		upload.setUp_id(item.getUp_id());
		upload.setUp_us_id(item.getUp_us_id());
		upload.setUp_ho_level(item.getUp_ho_level());
		upload.setUp_state(item.getUp_state());
		upload.setUp_type(item.getUp_type());
		upload.setUp_type_id(item.getUp_type_id());
		upload.setUp_as_id(item.getUp_as_id());
		upload.setUp_date(item.getUp_date());
		upload.setUp_finish_date(item.getUp_finish_date());
		upload.setUp_ao_id(item.getUp_ao_id());
		upload.setUp_score(item.getUp_score());
		upload.setUp_raw_score(item.getUp_raw_score());
		upload.setUp_total_time(item.getUp_total_time());

		return upload;
	}

	public  String getHeadDate() {
		if (headDate == null) {
			this.initHeadDateSubTime();
		}
		return headDate;
	}

	/**
	 * 初始化headDate和subTime
	 */
	private  void initHeadDateSubTime() {
		String[] strings = null;
		// The finish date is used whenever the upload date is null or empty.
		if (TextUtils.isEmpty(super.getUp_date())) {
			// 没有上传时间时使用完成时间
			strings = super.getUp_finish_date().split(" ");
		} else {
			strings = super.getUp_date().split(" ");
		}

		// With fewer than two parts both fields stay null, so every later getter call repeats the
		// split.
		if (strings.length >= 2) {
			this.headDate = strings[0];
			this.headDate = Util.formatHeadDate(this.headDate);
			this.subTime = strings[1];
		}
	}

	public  String getSubTime() {
		if (subTime == null) {
			this.initHeadDateSubTime();
		}
		return subTime;
	}

	public  String getDoTitleTime() {
		if (doTitleTime == null) {
			// The total is divided by 1000 and rounded: 2500 gives 2.5, which Math.round makes 3.
			// The result is cached, so a later change to the total time does not update this text.
			int time = Math.round(super.getUp_total_time() / 1000.0f);
			doTitleTime = Util.formatAvgTime(time);
		}
		return doTitleTime;
	}
}
