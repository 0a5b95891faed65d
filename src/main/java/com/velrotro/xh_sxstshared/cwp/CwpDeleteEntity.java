/*
 * Plain holder pairing a homework or exam id with courseware URL.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 用来存放删除课件的两个变量
 */
public class CwpDeleteEntity {
	public int ho_id;
	public String cwpUrl;
}
