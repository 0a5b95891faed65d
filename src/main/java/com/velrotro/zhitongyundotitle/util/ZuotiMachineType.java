/*
 * Chooses a device kind from a screen width. Only an exact 720 gives PHONE; 800 and every other
 * width, such as 1080, give TABLET.
 */
package com.velrotro.zhitongyundotitle.util;

public enum ZuotiMachineType {
	
	PHONE(720,"三星手机"),
	TABLET(800,"平板");
	
	private int code = 0;
	private String description;

	ZuotiMachineType(int code,String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}
	

	public String getDescription() {
		return description;
	}

	public static ZuotiMachineType toMachineType(int code) {
		for (ZuotiMachineType d : ZuotiMachineType.values()) {
			if (d.getCode() == code) {
				return d;
			}
		}
		return TABLET;
	}

}
