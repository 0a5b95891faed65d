/*
 * Enumerates user types with the numeric codes used by callers.
 */
package com.zalnerex.rsyexams;

public enum UserType
{
	Unknown(-1),
	STUDENT(1),
	TEACHER(4);

	private int code = 0;

	private UserType(int code){
		this.code = code;
	}

	public int getCode(){
		return code;
	}

	/**
	 * Linear scan; any unmatched code, e.g. 2, gives Unknown.
	 */
	public static UserType toUserType(int code){
		UserType[] userTypes = UserType.values();
		for (UserType ut : userTypes) {
			if(ut.getCode() == code){
				return ut;
			}
		}
		return UserType.Unknown;
	}
}
