/*
 * Serializable holder for one outline entry used by an assignment: its id and title, how many
 * questions were done, accuracy kept as text, the answer level reached, a priority flag, a list of
 * child ids, a selection count, and chapter level, score, level-up score and A/B/C counts. The
 * six-argument constructor sets the core entry fields; the rest are filled through setters. The
 * chapter setters return this for chaining, while the others return nothing.
 */
package com.velrotro.sxststudent.entity.serial;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 大纲序列化对象
 * 
 */
public class Catalog implements Serializable {

	/**
	 * A fixed serialVersionUID lets stored or passed instances be read back after compatible
	 * edits; changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 3564863261166330273L;

	/**
	 * 答错的题id号
	 */
	private String wrong_topics;

	/**
	 * 作业对应的大纲id号(当前项)
	 */
	private int ad_id;

	/**
	 * 大纲标题
	 */
	private String ad_title;

	/**
	 * 做过题的数目
	 */
	private int have_done;

	/**
	 * 正确率
	 */
	private String accuracy;

	/**
	 * 目前已达到的答题级别
	 */
	private int do_topic_level;
	/**
	 * 优先练习勾子
	 */
	private boolean is_priority;

	/**
	 * Declared as ArrayList, which is Serializable, so the whole object can still be serialized;
	 * the getter returns this same list, so changes made through it change this entry.
	 */
	private ArrayList<Integer> ad_childs;

	/**
	 * 选择数目
	 */
	private int selectNum;

	/**
	 * 当前级别
	 */
	private int chapter_level;
	/**
	 * 当前分数
	 */
	private int chapter_score;
	/**
	 * 升级分数
	 */
	private int chapter_up_level_score;
	/**
	 * 当前ABC比例
	 */
	private int chapter_topic_a_num;
	/**
	 * Together with chapter_topic_a_num these give the current A/B/C proportion; nothing here
	 * checks their sum or sign.
	 */
	private int chapter_topic_b_num;
	private int chapter_topic_c_num;


	public String getWrong_topics() {
		return wrong_topics;
	}

	public void setWrong_topics(String wrong_topics) {
		this.wrong_topics = wrong_topics;
	}

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public int getHave_done() {
		return have_done;
	}

	public void setHave_done(int have_done) {
		this.have_done = have_done;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}

	public int getDo_topic_level() {
		return do_topic_level;
	}

	public void setDo_topic_level(int do_topic_level) {
		this.do_topic_level = do_topic_level;
	}

	/**
	 * Reads the same field as is_priority() below; both return identical values.
	 */
	public boolean isIs_priority() {
		return is_priority;
	}

	public void setIs_priority(boolean is_priority) {
		this.is_priority = is_priority;
	}

	public ArrayList<Integer> getAd_childs() {
		return ad_childs;
	}

	public void setAd_childs(ArrayList<Integer> ad_childs) {
		this.ad_childs = ad_childs;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	/**
	 * Second accessor for is_priority; keep it in step with isIs_priority if the field changes.
	 */
	public boolean is_priority() {
		return is_priority;
	}

	public int getChapter_level() {
		return chapter_level;
	}

	public Catalog setChapter_level(int chapter_level) {
		this.chapter_level = chapter_level;
		return this;
	}

	public int getChapter_score() {
		return chapter_score;
	}

	public Catalog setChapter_score(int chapter_score) {
		this.chapter_score = chapter_score;
		return this;
	}

	public int getChapter_up_level_score() {
		return chapter_up_level_score;
	}

	public Catalog setChapter_up_level_score(int chapter_up_level_score) {
		this.chapter_up_level_score = chapter_up_level_score;
		return this;
	}

	public int getChapter_topic_a_num() {
		return chapter_topic_a_num;
	}

	public Catalog setChapter_topic_a_num(int chapter_topic_a_num) {
		this.chapter_topic_a_num = chapter_topic_a_num;
		return this;
	}

	public int getChapter_topic_b_num() {
		return chapter_topic_b_num;
	}

	public Catalog setChapter_topic_b_num(int chapter_topic_b_num) {
		this.chapter_topic_b_num = chapter_topic_b_num;
		return this;
	}

	public int getChapter_topic_c_num() {
		return chapter_topic_c_num;
	}

	public Catalog setChapter_topic_c_num(int chapter_topic_c_num) {
		this.chapter_topic_c_num = chapter_topic_c_num;
		return this;
	}

	/**
	 * Leaves wrong_topics and ad_childs null and selectNum plus all chapter fields at 0 until set.
	 */
	public Catalog(int ad_id, String ad_title, int have_done, String accuracy,
			int do_topic_level, boolean is_priority) {
		super();
		this.ad_id = ad_id;
		this.ad_title = ad_title;
		this.have_done = have_done;
		this.accuracy = accuracy;
		this.do_topic_level = do_topic_level;
		this.is_priority = is_priority;
	}

	public Catalog() {
		super();
	}

}
