/*
 * Maps integer content-type codes to named constants with a display text, and back again. Codes
 * not listed fall to Unknown.
 */
package com.velrotro.zhitongyundotitle.util;

/**
 * 做题内容，内容类型。返回格式<br/>
 * 1:代表选择题;<br/>
 * 2:代表填空(主观),简答题,解答题;<br/>
 * 3:代表填空(客观);<br/>
 * 4:代表证明题;<br/>
 * 5:代表学生校对<br/>
 * 6:代表阅读题<br/>
 * 7:代表资料题<br/>
 * 8:代表扩展阅读<br/>
 * 9:代表作文题；<br/>
 * 100:代表简答题<br/>
 */
public enum ZuotiContentType {

	Unknown(-1,"未知类型"),
	AUTO_CHOICE(1,"选择题"),
	STU_COMPLETION1(2,"填空(主观),简答题,解答题)"),
	AUTO_COMPLETION2(3,"填空(客观)"),
	STU_PROOFS(4,"证明题"),
	STU(5,"学生校对"),
	READING(6,"阅读题"),
	REFERENCE(7,"资料题"),
	READING_EXT(8,"拓展阅读题"),
	WRITING(9,"作文题"),	
	STU_COMPLETION2(100,"简答题"),	
	SUBDICTATIONS(10,"听力题(主观)"),
	OBJDICTATIONS(11,"听力题(客观)"),
	SPEAKTRAIN(12,"口语训练"),
	DICTATIONS(13,"听力");
	;
	private int code = 0;
	private String description;

	ZuotiContentType(int code,String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Searches by code, not by ordinal, so declaration order does not matter: 100 gives
	 * STU_COMPLETION2 and 14 gives Unknown.
	 */
	public static ZuotiContentType toContentType(int code) {
		for (ZuotiContentType d : ZuotiContentType.values()) {
			if (d.getCode() == code) {
				return d;
			}
		}
		return Unknown;
	}
	
	/**
	 * Printing or string-joining a constant shows its description text, not the constant's name.
	 */
	@Override
	public String toString() {
		return description;
	}
}
