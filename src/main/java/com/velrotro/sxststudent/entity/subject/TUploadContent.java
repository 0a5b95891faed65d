/*
 * Mutable data holder for one row of draft answer detail, with one field per column and plain
 * getters and setters that store values as given. Nothing here validates, parses or cross-checks
 * any field, so ranges and formats depend entirely on callers. Only setUc_chapter_id returns the
 * instance for chaining. Every other setter returns void, so a call chain must start with
 * setUc_chapter_id and cannot continue after a void setter.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 上传草稿详细
 * 
 */
public class TUploadContent {
	private int uc_id;// 主键
	private int uc_up_id;// 总表ID
	private int uc_us_id;// 学生ID
	/**
	 * Kept as a plain String, like uc_finish_date; no date parsing or format check happens in this
	 * class.
	 */
	private String uc_date;// 完成时间
	private int uc_ad_id;// 发布ID
	private int uc_tr_id;// 试卷（练习）ID
	private int uc_ho_id;// 试题ID
	private String uc_answer;// 答案
	private int uc_answer_type;// 提交类型
	/**
	 * uc_score and uc_full_score are independent ints; nothing here keeps the score between 0 and
	 * the full score.
	 */
	private int uc_score;// 成绩
	private int uc_full_score;// 满分
	private int uc_spend_time;// 用时
	private String uc_finish_date;// 完成
	/**
	 * Stored as an int flag. The class gives no meaning to particular values and does not restrict
	 * them.
	 */
	private int uc_update;// 是否已经上传
	private int uc_subtopic_num;// 小题数量
	private int uc_chapter_id;

	public int getUc_chapter_id() {
		return uc_chapter_id;
	}

	/**
	 * Returns this, so new TUploadContent().setUc_chapter_id(5) yields the same object with
	 * chapter 5. That lets the call start an initialisation chain, which breaks at the first void
	 * setter.
	 */
	public TUploadContent setUc_chapter_id(int uc_chapter_id) {
		this.uc_chapter_id = uc_chapter_id;
		return this;
	}

	public int getUc_id() {
		return uc_id;
	}

	public void setUc_id(int uc_id) {
		this.uc_id = uc_id;
	}

	public int getUc_up_id() {
		return uc_up_id;
	}

	public void setUc_up_id(int uc_up_id) {
		this.uc_up_id = uc_up_id;
	}

	public int getUc_us_id() {
		return uc_us_id;
	}

	public void setUc_us_id(int uc_us_id) {
		this.uc_us_id = uc_us_id;
	}

	public String getUc_date() {
		return uc_date;
	}

	public void setUc_date(String uc_date) {
		this.uc_date = uc_date;
	}

	public int getUc_ad_id() {
		return uc_ad_id;
	}

	public void setUc_ad_id(int uc_ad_id) {
		this.uc_ad_id = uc_ad_id;
	}

	public int getUc_tr_id() {
		return uc_tr_id;
	}

	public void setUc_tr_id(int uc_tr_id) {
		this.uc_tr_id = uc_tr_id;
	}

	public int getUc_ho_id() {
		return uc_ho_id;
	}

	public void setUc_ho_id(int uc_ho_id) {
		this.uc_ho_id = uc_ho_id;
	}

	public String getUc_answer() {
		return uc_answer;
	}

	public void setUc_answer(String uc_answer) {
		this.uc_answer = uc_answer;
	}

	public int getUc_answer_type() {
		return uc_answer_type;
	}

	public void setUc_answer_type(int uc_answer_type) {
		this.uc_answer_type = uc_answer_type;
	}

	public int getUc_score() {
		return uc_score;
	}

	public void setUc_score(int uc_score) {
		this.uc_score = uc_score;
	}

	public int getUc_full_score() {
		return uc_full_score;
	}

	public void setUc_full_score(int uc_full_score) {
		this.uc_full_score = uc_full_score;
	}

	public int getUc_spend_time() {
		return uc_spend_time;
	}

	public void setUc_spend_time(int uc_spend_time) {
		this.uc_spend_time = uc_spend_time;
	}

	public String getUc_finish_date() {
		return uc_finish_date;
	}

	public void setUc_finish_date(String uc_finish_date) {
		this.uc_finish_date = uc_finish_date;
	}

	public int getUc_update() {
		return uc_update;
	}

	public void setUc_update(int uc_update) {
		this.uc_update = uc_update;
	}

	public int getUc_subtopic_num() {
		return uc_subtopic_num;
	}

	public void setUc_subtopic_num(int uc_subtopic_num) {
		this.uc_subtopic_num = uc_subtopic_num;
	}

	/**
	 * Leaves all thirteen int fields at 0 and all three String fields at null until setters run.
	 */
	public TUploadContent() {
	}

	/**
	 * Parameters follow field declaration order, with uc_chapter_id last. Thirteen of the sixteen
	 * are ints, so two swapped int arguments still compile; callers must keep this exact order.
	 */
	public TUploadContent(int uc_id, int uc_up_id, int uc_us_id, String uc_date, int uc_ad_id, int uc_tr_id,
			int uc_ho_id, String uc_answer, int uc_answer_type, int uc_score, int uc_full_score, int uc_spend_time,
			String uc_finish_date, int uc_update, int uc_subtopic_num, int uc_chapter_id) {
		super();
		this.uc_id = uc_id;
		this.uc_up_id = uc_up_id;
		this.uc_us_id = uc_us_id;
		this.uc_date = uc_date;
		this.uc_ad_id = uc_ad_id;
		this.uc_tr_id = uc_tr_id;
		this.uc_ho_id = uc_ho_id;
		this.uc_answer = uc_answer;
		this.uc_answer_type = uc_answer_type;
		this.uc_score = uc_score;
		this.uc_full_score = uc_full_score;
		this.uc_spend_time = uc_spend_time;
		this.uc_finish_date = uc_finish_date;
		this.uc_update = uc_update;
		this.uc_subtopic_num = uc_subtopic_num;
		this.uc_chapter_id = uc_chapter_id;
	}

}
