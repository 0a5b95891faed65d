/*
 * Reports a task's result: success with a response string, update success, or failure.
 */
package com.velrotro.velrotroAppInterface;

public interface TaskCallback {

	public void executeSuccess(String RSPstring);
	
	public void executeSuccessUpdate(String type);
	
	public void executeFailure(String type);
	
}
