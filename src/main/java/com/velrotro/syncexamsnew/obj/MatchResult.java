package com.velrotro.syncexamsnew.obj;

/**
 * Start and end index of a match. Both stay 0 when nothing matched, which the format loops rely
 * on.
 */
public class MatchResult {
	/** 起始索引值，默认为0 */
	public int start;
	/** 结束索引值 */
	public int end;

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
