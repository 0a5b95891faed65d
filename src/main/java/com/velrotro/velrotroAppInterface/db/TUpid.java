package com.velrotro.velrotroAppInterface.db;

/**
 * One row of the Upid table: the data version (up_id) last stored for a request key.
 */
public class TUpid {

	private String key;
	private int value;

	public TUpid(String key, int value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public int getValue() {
		return value;
	}
}
