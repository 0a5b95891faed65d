/*
 * User role enum keyed by integer code (STUDENT 1, TEACHER 4). toUserType returns Unknown for any
 * other code, for example 2.
 */
package com.velrotro.syncexamsnew.obj;

public enum UserType {
	Unknown(-1), STUDENT(1), TEACHER(4);

	private int code = 0;

	UserType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 转换为用户类型
	 * 
	 * @param code
	 * @return
	 */
	public static UserType toUserType(int code) {

		for (UserType type : values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return Unknown;
	}

}
