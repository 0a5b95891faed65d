/*
 * Callback that reports a yes-or-no answer when invoked.
 */
package com.zalnerex.rsyexams.net;

public interface ReDownCallBack {
	boolean callback();
}
