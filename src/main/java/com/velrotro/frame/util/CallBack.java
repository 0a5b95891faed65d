/*
 * Callback taking an integer tag and a result object; CheckUrlUtil passes TAGSUCCESS or TAGFAIL
 * with a URL or a message.
 */
package com.velrotro.frame.util;

public interface CallBack {
	public void back(int tag, Object obj);
}
