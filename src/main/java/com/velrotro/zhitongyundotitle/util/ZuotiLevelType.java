/*
 * Maps the level codes 7, 8 and 12 to constants; toContentType returns Unknown for any other code,
 * such as 9.
 */
package com.velrotro.zhitongyundotitle.util;

public enum ZuotiLevelType {

	Unknown(-1), LEVEL_ONE(7), LEVEL_TWO(8), LEVEL_THREE(12), ;;
	private int code = 0;
	
	ZuotiLevelType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static ZuotiLevelType toContentType(int code) {
		for (ZuotiLevelType d : ZuotiLevelType.values()) {
			if (d.getCode() == code) {
				return d;
			}
		}
		return Unknown;
	}

}
