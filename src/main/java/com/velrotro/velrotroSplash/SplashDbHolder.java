/*
 * Mutable holder of splash values: two ints and four boolean flags. They are set through the
 * five-argument constructor or the setters.
 */
package com.velrotro.velrotroSplash;

/**
 * db缓存 所有数据库里面的bean
 *
 */
public class SplashDbHolder {
	
	private int co_coach_flag;
	private boolean isNeedDownloadAudio;
	private int cc_id;
	/**
	 * 看rsyExam是不是已经做完了
	 */
	private boolean isOverRsyExam;
	/**
	 * 是否存在考试
	 */
	private boolean isExistExam;
	
	public boolean isExistExam() {
		return isExistExam;
	}

	public void setExistExam(boolean isExistExam) {
		this.isExistExam = isExistExam;
	}

	/**
	 * setOverRsyExam and setIsOverRsyExam write the same field, and getIsOverRsyExam reads it.
	 */
	public void setOverRsyExam(boolean isOverRsyExam) {
		this.isOverRsyExam = isOverRsyExam;
	}

	public int getCo_coach_flag() {
		return co_coach_flag;
	}

	public void setCo_coach_flag(int co_coach_flag) {
		this.co_coach_flag = co_coach_flag;
	}

	public boolean isNeedDownloadAudio() {
		return isNeedDownloadAudio;
	}

	public void setNeedDownloadAudio(boolean isNeedDownloadAudio) {
		this.isNeedDownloadAudio = isNeedDownloadAudio;
	}

	public int getCc_id() {
		return cc_id;
	}

	public void setCc_id(int cc_id) {
		this.cc_id = cc_id;
	}

	public boolean getIsOverRsyExam() {
		return isOverRsyExam;
	}

	public void setIsOverRsyExam(boolean isOverRsyExam) {
		this.isOverRsyExam = isOverRsyExam;
	}

	/**
	 * The five-argument constructor does not set this, so it stays false until setOverGetSemester
	 * is called.
	 */
	private boolean isOverGetSemester;
	
	public boolean isOverGetSemester() {
		return isOverGetSemester;
	}

	public void setOverGetSemester(boolean isOverGetSemester) {
		this.isOverGetSemester = isOverGetSemester;
	}

	public SplashDbHolder(int co_coach_flag, boolean isNeedDownloadAudio,
			int cc_id, boolean isOverRsyExam,boolean isExistExam) {
		super();
		this.co_coach_flag = co_coach_flag;
		this.isNeedDownloadAudio = isNeedDownloadAudio;
		this.cc_id = cc_id;
		this.isOverRsyExam = isOverRsyExam;
		this.isExistExam=isExistExam;
	}

	/**
	 * Leaves both ints at 0 and every flag false.
	 */
	public SplashDbHolder() {
		
	}

}
