/*
 * Holds a download task's URL, id and save path. Each setter returns this so calls chain, e.g. new
 * TaskBean().setTaskId(1).setUrl(u).
 */
package com.zalnerex.ZtysLib.java.bean;

@Deprecated
class TaskBean {
	//下载任务请求的url
	private String url;
	//任务id
	private int taskId;
	//保存文件的文件路径
	private String savePath;
	
	public TaskBean() {
	}
	public int getTaskId() {
		return taskId;
	}
	public TaskBean setTaskId(int taskId) {
		this.taskId = taskId;
		return this;
	}
	public String getUrl() {
		return url;
	}
	public TaskBean setUrl(String url) {
		this.url = url;
		return this;
	}
	public String getSavePath() {
		return savePath;
	}
	public TaskBean setSavePath(String savePath) {
		this.savePath = savePath;
		return this;
	}
	

}
