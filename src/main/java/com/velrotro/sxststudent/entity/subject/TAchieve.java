/*
 * Holds a student's achievement figures: best level reached, class and school rank, total time and
 * game count, count of five-in-a-row runs, history score, and for each of the A, B and C question
 * types both the number done and the number answered right. It is built either by the
 * fourteen-argument constructor or by the no-arg constructor plus setters.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 学生成就Tab实体类
 *
 */
public class TAchieve {

	/**
	 * 编号
	 */
	private int usId;

	/**
	 * 历史最高级别
	 */
	private int htyHoLevel;

	/**
	 * 班级排名
	 */
	private int htyLocalClassRank;

	/**
	 * 学校排名
	 */
	private int htyAllClassRank;

	/**
	 * 做题总用时
	 */
	private int totalTime;

	/**
	 * 做题总局数
	 */
	private int totalGameNum;

	/**
	 * 总的连赢五道题数
	 */
	private int totalFiveRight;

	/**
	 * A题的数目
	 */
	private int topicANum;

	/**
	 * A题的正确数目
	 */
	private int topicARight;

	/**
	 * B题的数目
	 */
	private int topicBNum;

	/**
	 * B题的正确数目
	 */
	private int topicBRight;

	/**
	 * C题的数目
	 */
	private int topicCNum;

	/**
	 * C题的正确数目
	 */
	private int topicCRight;

	/**
	 * 历史分数
	 */
	private int history_score;

	public int getHistory_score() {
		return history_score;
	}

	/**
	 * The only setter in this class that returns this, so only it can be chained.
	 */
	public TAchieve setHistory_score(int history_score) {
		this.history_score = history_score;
		return this;
	}

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getHtyHoLevel() {
		return htyHoLevel;
	}

	public void setHtyHoLevel(int htyHoLevel) {
		this.htyHoLevel = htyHoLevel;
	}

	public int getHtyLocalClassRank() {
		return htyLocalClassRank;
	}

	public void setHtyLocalClassRank(int htyLocalClassRank) {
		this.htyLocalClassRank = htyLocalClassRank;
	}

	public int getHtyAllClassRank() {
		return htyAllClassRank;
	}

	public void setHtyAllClassRank(int htyAllClassRank) {
		this.htyAllClassRank = htyAllClassRank;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotalGameNum() {
		return totalGameNum;
	}

	public void setTotalGameNum(int totalGameNum) {
		this.totalGameNum = totalGameNum;
	}

	public int getTotalFiveRight() {
		return totalFiveRight;
	}

	public void setTotalFiveRight(int totalFiveRight) {
		this.totalFiveRight = totalFiveRight;
	}

	/**
	 * Each type has a total and a right count; nothing enforces right not exceeding total. In
	 * Java, 3 right of 4 as int division gives 0, so a ratio needs floating point and a check for
	 * a zero total.
	 */
	public int getTopicANum() {
		return topicANum;
	}

	public void setTopicANum(int topicANum) {
		this.topicANum = topicANum;
	}

	public int getTopicARight() {
		return topicARight;
	}

	public void setTopicARight(int topicARight) {
		this.topicARight = topicARight;
	}

	public int getTopicBNum() {
		return topicBNum;
	}

	public void setTopicBNum(int topicBNum) {
		this.topicBNum = topicBNum;
	}

	public int getTopicBRight() {
		return topicBRight;
	}

	public void setTopicBRight(int topicBRight) {
		this.topicBRight = topicBRight;
	}

	public int getTopicCNum() {
		return topicCNum;
	}

	public void setTopicCNum(int topicCNum) {
		this.topicCNum = topicCNum;
	}

	public int getTopicCRight() {
		return topicCRight;
	}

	public void setTopicCRight(int topicCRight) {
		this.topicCRight = topicCRight;
	}

	public TAchieve() {
		super();
	}

	/**
	 * Parameters follow the field order; all fourteen are ints, so arguments passed in the wrong
	 * order still compile and store wrong values.
	 */
	public TAchieve(int usId, int htyHoLevel, int htyLocalClassRank,
					int htyAllClassRank, int totalTime, int totalGameNum,
					int totalFiveRight, int topicANum, int topicARight, int topicBNum,
					int topicBRight, int topicCNum, int topicCRight, int history_score) {
		super();
		this.usId = usId;
		this.htyHoLevel = htyHoLevel;
		this.htyLocalClassRank = htyLocalClassRank;
		this.htyAllClassRank = htyAllClassRank;
		this.totalTime = totalTime;
		this.totalGameNum = totalGameNum;
		this.totalFiveRight = totalFiveRight;
		this.topicANum = topicANum;
		this.topicARight = topicARight;
		this.topicBNum = topicBNum;
		this.topicBRight = topicBRight;
		this.topicCNum = topicCNum;
		this.topicCRight = topicCRight;
		this.history_score = history_score;
	}

	/**
	 * Prints totalFiveRight under the label totalFiveNum and leaves out history_score.
	 */
	@Override
	public String toString() {
		return "TAchieve [usId=" + usId + ", htyHoLevel=" + htyHoLevel
				+ ", htyLocalClassRank=" + htyLocalClassRank
				+ ", htyAllClassRank=" + htyAllClassRank + ", totalTime="
				+ totalTime + ", totalGameNum=" + totalGameNum
				+ ", totalFiveNum=" + totalFiveRight + ", topicANum="
				+ topicANum + ", topicARight=" + topicARight + ", topicBNum="
				+ topicBNum + ", topicBRight=" + topicBRight + ", topicCNum="
				+ topicCNum + ", topicCRight=" + topicCRight + "]";
	}

}
