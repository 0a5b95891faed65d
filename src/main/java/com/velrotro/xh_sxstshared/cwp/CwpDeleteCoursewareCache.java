/*
 * Lazily created single instance holding the id of the latest delete task and the list string
 * returned by its success.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 课件删除缓存类,使用单例模式
 */
public class CwpDeleteCoursewareCache {

	/**
	 * 作业或者考试id
	 */
	private int ho_id;
	/**
	 * 删除操作后返回的课件列表
	 */
	private String jpkj_list;

	public int getHo_id() {
		return ho_id;
	}

	/**
	 * Setters return the instance so calls can be chained.
	 */
	public CwpDeleteCoursewareCache setHo_id(int ho_id) {
		this.ho_id = ho_id;
		return this;
	}

	public String getJpkj_list() {
		return jpkj_list;
	}

	public CwpDeleteCoursewareCache setJpkj_list(String jpkj_list) {
		this.jpkj_list = jpkj_list;
		return this;
	}

	/**
	 * Shared by every task, so each new task overwrites the previous values.
	 */
	private static CwpDeleteCoursewareCache instance;

	private CwpDeleteCoursewareCache() {
	}

	public static CwpDeleteCoursewareCache getInstance() {
		if (instance == null) {
			instance = new CwpDeleteCoursewareCache();
		}
		return instance;
	}
}
