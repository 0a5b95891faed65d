/*
 * Single-method callback through which background work or a list adapter reports a status tag and
 * an untyped result value.
 */
package com.velrotro.syncexamsnew.obj;

/**
 * 回调
 */
public interface CallBack {
	public void back(int tag, Object value);
}
