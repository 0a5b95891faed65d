/*
 * Holds one homework record: integer ids linking it to a catalog entry (hoAdId), a parent, a type
 * and a user, plus content and answer text, a date string and a courseware file path or name. It
 * only stores values; toString gives a one-line dump for logging.
 */
package com.velrotro.sxststudent.entity;

/**
 * 作业bean
 */
public class THomework {

	/** Id */
	private int hoId;

	/** adId */
	private int hoAdId;

	/** trId */
	private int hoTrId;

	/** parentId */
	private int hoParentId;

	/** zyType */
	private int hoZyType;

	/** zyContent */
	private String hoZyContent;
	/** daContent */
	private String hoDaContent;

	/** usId */
	private int hoUsId;

	/** date */
	private String hoDate;
	
	/**
	 * 课件文件
	 */
	private String hoCoursewareFile;
	
	/**
	 * All int ids default to 0 until set, so 0 cannot be told apart from an id that was never
	 * assigned.
	 */
	public int getHoId() {
		return hoId;
	}

	public void setHoId(int hoId) {
		this.hoId = hoId;
	}

	public int getHoAdId() {
		return hoAdId;
	}

	public void setHoAdId(int hoAdId) {
		this.hoAdId = hoAdId;
	}

	public int getHoTrId() {
		return hoTrId;
	}

	public void setHoTrId(int hoTrId) {
		this.hoTrId = hoTrId;
	}

	public String getHoZyContent() {
		return hoZyContent;
	}

	public void setHoZyContent(String hoZyContent) {
		this.hoZyContent = hoZyContent;
	}

	public String getHoDaContent() {
		return hoDaContent;
	}

	public void setHoDaContent(String hoDaContent) {
		this.hoDaContent = hoDaContent;
	}

	public int getHoUsId() {
		return hoUsId;
	}

	public void setHoUsId(int hoUsId) {
		this.hoUsId = hoUsId;
	}

	public String getHoDate() {
		return hoDate;
	}

	/**
	 * The date is kept as a String with no parsing, so its format is whatever the producer
	 * supplies.
	 */
	public void setHoDate(String hoDate) {
		this.hoDate = hoDate;
	}

	public int getHoParentId() {
		return hoParentId;
	}

	public void setHoParentId(int hoParentId) {
		this.hoParentId = hoParentId;
	}

	public int getHoZyType() {
		return hoZyType;
	}

	public void setHoZyType(int hoZyType) {
		this.hoZyType = hoZyType;
	}
	
	/**
	 * The courseware file value can be null until set.
	 */
	public String getHoCoursewareFile() {
		return hoCoursewareFile;
	}

	public void setHoCoursewareFile(String hoCoursewareFile) {
		this.hoCoursewareFile = hoCoursewareFile;
	}

	/**
	 * Builds text such as "THomework [hoId=5, hoAdId=12, ...]"; hoCoursewareFile is not included
	 * in this text.
	 */
	@Override
	public String toString() {
		return "THomework [hoId=" + hoId + ", hoAdId=" + hoAdId
				+ ", hoParentId=" + hoParentId + ", hoTrId=" + hoTrId
				+ ", hoZyType=" + hoZyType + ", hoZyContent=" + hoZyContent
				+ ", hoDaContent=" + hoDaContent + ", hoUsId=" + hoUsId
				+ ", hoDate=" + hoDate + "]";
	}

}
