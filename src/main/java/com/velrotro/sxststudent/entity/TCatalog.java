/*
 * Represents one catalog node in a tree: its id, name, the list of child ids, the parent id and an
 * ad_tr_id value. The nodes link to each other only by integer ids, not by object references.
 */
package com.velrotro.sxststudent.entity;

import java.util.ArrayList;

public class TCatalog {
	/**
	 * id
	 */
	private int ad_id;

	/**
	 * 名称
	 */
	private String ad_name;

	/**
	 * 子ID数组
	 */
	private ArrayList<Integer> ad_child;

	/**
	 * 父
	 */
	private int ad_parentid;

	/**
	 * Like the other int fields, this is 0 when the no-argument constructor is used.
	 */
	private int ad_tr_id;

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public String getAd_name() {
		return ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	public ArrayList<Integer> getAd_child() {
		return ad_child;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list are seen through
	 * getAd_child.
	 */
	public void setAd_child(ArrayList<Integer> ad_child) {
		this.ad_child = ad_child;
	}

	public int getAd_parentid() {
		return ad_parentid;
	}

	public void setAd_parentid(int ad_parentid) {
		this.ad_parentid = ad_parentid;
	}

	public int getAd_tr_id() {
		return ad_tr_id;
	}

	public void setAd_tr_id(int ad_tr_id) {
		this.ad_tr_id = ad_tr_id;
	}

	public TCatalog(int ad_id, String ad_name, ArrayList<Integer> ad_child,
			int ad_parentid, int ad_tr_id) {
		this.ad_id = ad_id;
		this.ad_name = ad_name;
		this.ad_child = ad_child;
		this.ad_parentid = ad_parentid;
		this.ad_tr_id = ad_tr_id;
	}

	/**
	 * Leaves every int at 0 and ad_child null; callers must set the child list before iterating
	 * it.
	 */
	public TCatalog() {
	}

}
