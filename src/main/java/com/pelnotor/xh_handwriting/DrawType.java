package com.pelnotor.xh_handwriting;

/**
 * Pen types. The code is written into stroke records and is the position in the app's pen
 * Spinner (array draw_type_array): 曲线, 直线, 箭头, 虚线, 虚直线. -1 is kept for the rubber.
 */
public enum DrawType {
	CURVE(0), LINE(1), ARROW(2), DASH(3), DASHLINE(4);

	private final int code;

	DrawType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** Unknown codes give CURVE, so the pen always has a type. */
	public static DrawType toDrawType(int code) {
		for (DrawType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return CURVE;
	}
}
