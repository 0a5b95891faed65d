/*
 * Holds one assignment row for a work list: its two ids, total and remaining game counts, the
 * ad_ids text, and a date split into a day part and a time part. The full constructor fills every
 * field and derives the two date parts from one string. The no-arg constructor leaves all fields
 * unset, to be filled by setters that return this so calls can be chained.
 */
package com.velrotro.sxststudent.entity.serial;

import android.text.TextUtils;

import com.velrotro.sxststudent.util.Util;

/**
 * 作业列表序列化对象
 * 
 */
public class AssignForWorkList {

	// 日期
	private String headDate;
	// 时间
	private String subTime;
	// 游戏局数
	private int game_num;
	// 剩余游戏局数
	private int remain_game_num;
	// 作业as_id
	private int as_id;
	// 作业ao_id
	private int ao_id;
	// 作业对应的ad_id列表
	private String ad_ids;

	/**
	 * Fields are stored as given; the date is parsed last, and only headDate and subTime are kept
	 * from it.
	 */
	public AssignForWorkList(int ao_id, int as_id, String ad_ids, int game_num, int remain_game_num, String date) {
		super();
		this.ao_id = ao_id;
		this.as_id = as_id;
		this.ad_ids = ad_ids;

		this.game_num = game_num;
		this.remain_game_num = remain_game_num;
		this.initHeadDateSubTime(date);
	}

	/**
	 * 初始化headDate和subTime
	 */
	private void initHeadDateSubTime(String date) {
		// A null or empty date gives "" for both parts rather than null, so the getters never
		// return null after this constructor.
		if (TextUtils.isEmpty(date)) {
			this.headDate = "";
			this.subTime = "";
		} else {
			// The split is on a single space: for "A B C" headDate comes from "A", subTime is "B",
			// and "C" is dropped.
			String[] strings = date.split(" ");
			// Input with no space gives one part, so both fields fall back to "" instead of
			// throwing an index error.
			if (strings.length < 2) {
				this.headDate = "";
				this.subTime = "";
			} else {
				this.headDate = strings[0];
				// The raw first part is replaced by the result of Util.formatHeadDate, so headDate
				// holds the formatted form, not the text from the date string.
				this.headDate = Util.formatHeadDate(this.headDate);
				this.subTime = strings[1];
			}
		}
	}

	public AssignForWorkList() {
		super();
	}

	public String getAd_ids() {
		return ad_ids;
	}

	public AssignForWorkList setAd_ids(String ad_ids) {
		this.ad_ids = ad_ids;
		return this;
	}

	public String getHeadDate() {
		return headDate;
	}

	public AssignForWorkList setHeadDate(String headDate) {
		this.headDate = headDate;
		return this;
	}

	public String getSubTime() {
		return subTime;
	}

	public AssignForWorkList setSubTime(String subTime) {
		this.subTime = subTime;
		return this;
	}

	public int getGame_num() {
		return game_num;
	}

	public AssignForWorkList setGame_num(int game_num) {
		this.game_num = game_num;
		return this;
	}

	public int getRemain_game_num() {
		return remain_game_num;
	}

	public AssignForWorkList setRemain_game_num(int remain_game_num) {
		this.remain_game_num = remain_game_num;
		return this;
	}

	public int getAs_id() {
		return as_id;
	}

	public AssignForWorkList setAs_id(int as_id) {
		this.as_id = as_id;
		return this;
	}

	public int getAo_id() {
		return ao_id;
	}

	public AssignForWorkList setAo_id(int ao_id) {
		this.ao_id = ao_id;
		return this;
	}

	@Override
	public String toString() {
		// ad_ids is not part of this string.
		return "AssignForWorkList{" + "headDate='" + headDate + '\'' + ", subTime='" + subTime + '\'' + ", game_num=" + game_num +
				", remain_game_num=" + remain_game_num + ", as_id=" + as_id + ", ao_id=" + ao_id +
				'}';
	}
}
