/*
 * Holds level-change settings for three difficulty tiers, easy, medium and hard. Each tier has a
 * discount and an upper and a lower accuracy value, all floats. It also has integer counts for the
 * total, per-tier target and current number of topics. The nine floats can be given to one
 * constructor, while the counts are always set separately. Values are stored as given, with no
 * range or ordering checks between the up and down accuracies.
 */
package com.velrotro.sxststudent.entity;

public class UpLevelRule {


	/**
	 * Easy tier: discount, then the accuracy values tied to moving up or down. The same three-part
	 * shape repeats for the medium and hard tiers.
	 */
	private float easyDiscount;

	private float easyUpAccuracy;

	private float easyDownAccuracy;

	/**
	 * The medium tier uses the same three roles as the easy tier.
	 */
	private float mediumDiscount;

	private float mediumUpAccuracy;
	private float mediumDownAccuracy;



	/**
	 * The hard tier completes the set of nine float settings that the full constructor takes in
	 * order.
	 */
	private float hardDiscount;
	private float hardUpAccuracy;
	private float hardDownAccuracy;
	/*
	总题量
	 */
	private int totalTopicNum;
	/**
	 * 目标易题多少
	 */
	private int easyDestTopicNum;

	/**
	 * 目标中等题多少
	 */
	private int mediumDestTopicNum;

	/**
	 * 目标难题多少
	 */
	private int hardDestTopicNum;

	/**
	 * 现在题钟多少题
	 */
	private int curTopicNum;


	public float getEasyDiscount() {
		return easyDiscount;
	}

	public void setEasyDiscount(float easyDiscount) {
		this.easyDiscount = easyDiscount;
	}

	public float getEasyUpAccuracy() {
		return easyUpAccuracy;
	}

	public void setEasyUpAccuracy(float easyUpAccuracy) {
		this.easyUpAccuracy = easyUpAccuracy;
	}

	public float getEasyDownAccuracy() {
		return easyDownAccuracy;
	}

	public void setEasyDownAccuracy(float easyDownAccuracy) {
		this.easyDownAccuracy = easyDownAccuracy;
	}

	public float getMediumDiscount() {
		return mediumDiscount;
	}

	public void setMediumDiscount(float mediumDiscount) {
		this.mediumDiscount = mediumDiscount;
	}

	public float getMediumUpAccuracy() {
		return mediumUpAccuracy;
	}

	public void setMediumUpAccuracy(float mediumUpAccuracy) {
		this.mediumUpAccuracy = mediumUpAccuracy;
	}

	public float getMediumDownAccuracy() {
		return mediumDownAccuracy;
	}

	public void setMediumDownAccuracy(float mediumDownAccuracy) {
		this.mediumDownAccuracy = mediumDownAccuracy;
	}

	public float getHardDiscount() {
		return hardDiscount;
	}

	public void setHardDiscount(float hardDiscount) {
		this.hardDiscount = hardDiscount;
	}

	public float getHardUpAccuracy() {
		return hardUpAccuracy;
	}

	public void setHardUpAccuracy(float hardUpAccuracy) {
		this.hardUpAccuracy = hardUpAccuracy;
	}

	public float getHardDownAccuracy() {
		return hardDownAccuracy;
	}

	public void setHardDownAccuracy(float hardDownAccuracy) {
		this.hardDownAccuracy = hardDownAccuracy;
	}

	/**
	 * Defaults to 0 under both constructors; the full constructor does not touch any of the count
	 * fields.
	 */
	public int getTotalTopicNum() {
		return totalTopicNum;
	}

	public void setTotalTopicNum(int totalTopicNum) {
		this.totalTopicNum = totalTopicNum;
	}

	public int getEasyDestTopicNum() {
		return easyDestTopicNum;
	}

	/**
	 * The target counts per tier are separate ints; nothing here makes them add up to
	 * totalTopicNum.
	 */
	public void setEasyDestTopicNum(int easyDestTopicNum) {
		this.easyDestTopicNum = easyDestTopicNum;
	}

	public int getMediumDestTopicNum() {
		return mediumDestTopicNum;
	}

	public void setMediumDestTopicNum(int mediumDestTopicNum) {
		this.mediumDestTopicNum = mediumDestTopicNum;
	}

	public int getHardDestTopicNum() {
		return hardDestTopicNum;
	}

	public void setHardDestTopicNum(int hardDestTopicNum) {
		this.hardDestTopicNum = hardDestTopicNum;
	}

	public int getCurTopicNum() {
		return curTopicNum;
	}

	/**
	 * The current count is stored independently and is not compared with any target.
	 */
	public void setCurTopicNum(int curTopicNum) {
		this.curTopicNum = curTopicNum;
	}

	/**
	 * Argument order is easy, medium, hard, and within each tier discount, up, down. Swapping two
	 * floats compiles silently, so check call sites when editing this signature.
	 */
	public UpLevelRule(float easyDiscount, float easyUpAccuracy,
					   float easyDownAccuracy, float mediumDiscount,
					   float mediumUpAccuracy, float mediumDownAccuracy,
					   float hardDiscount, float hardUpAccuracy,
					   float hardDownAccuracy) {
		super();
		this.easyDiscount = easyDiscount;
		this.easyUpAccuracy = easyUpAccuracy;
		this.easyDownAccuracy = easyDownAccuracy;
		this.mediumDiscount = mediumDiscount;
		this.mediumUpAccuracy = mediumUpAccuracy;
		this.mediumDownAccuracy = mediumDownAccuracy;
		this.hardDiscount = hardDiscount;
		this.hardUpAccuracy = hardUpAccuracy;
		this.hardDownAccuracy = hardDownAccuracy;
	}

	/**
	 * Leaves all floats at 0.0f and all counts at 0; every value must then come from setters.
	 */
	public UpLevelRule() {
		super();
	}

	/**
	 * Prints only the nine float settings. The five topic counts are left out of this text.
	 */
	@Override
	public String toString() {
		return "UpLevelRule [easyDiscount=" + easyDiscount
				+ ", easyUpAccuracy=" + easyUpAccuracy + ", easyDownAccuracy="
				+ easyDownAccuracy + ", mediumDiscount=" + mediumDiscount
				+ ", mediumUpAccuracy=" + mediumUpAccuracy
				+ ", mediumDownAccuracy=" + mediumDownAccuracy
				+ ", hardDiscount=" + hardDiscount + ", hardUpAccuracy="
				+ hardUpAccuracy + ", hardDownAccuracy=" + hardDownAccuracy
				+ "]";
	}

}
