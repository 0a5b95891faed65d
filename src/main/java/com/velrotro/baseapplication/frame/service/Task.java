package com.velrotro.baseapplication.frame.service;

import java.util.Map;

/**
 * A queued request of MainServer: its kind (1001, 1002) and its parameters, keyed by the names in
 * com.velrotro.frame.config.Constants (interfaceName, functionName, request_params, ...).
 */
public class Task {

	private int taskID;
	private Map taskParam;

	public Task(int taskID, Map taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map getTaskParam() {
		return taskParam;
	}
}
