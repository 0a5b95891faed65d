/*
 * Callback that receives exam sync progress updates, final result types and messages.
 */
package com.velrotro.syncexamsnew;

import com.velrotro.syncexamsnew.obj.HandlerResultType;

public interface SyncExamHandler {
	
	void handleProgress(int resType, String str);
	void handlerResult(HandlerResultType result, String str);
	
}
