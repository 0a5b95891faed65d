/*
 * Holds one key/value pair of the ZtyUpdateEntity table, with constants naming its two columns;
 * both getters return "" when the stored value is null, so an unset pair reads as two empty
 * strings.
 */
package com.velrotro.syncexamsnew.entity;

public class ZtyUpdateEntity {

	public final static String TABLE_NAME = "ZtyUpdateEntity";

	public final static String updateKeyField = "update_key";

	public final static String updateValueField = "update_value";

	private String update_key;

	private String update_value;

	public String getUpdate_key() {
		return update_key == null ? "" : update_key;
	}

	public void setUpdate_key(String update_key) {
		this.update_key = update_key;
	}

	public String getUpdate_value() {
		return update_value == null ? "" : update_value;
	}

	public void setUpdate_value(String update_value) {
		this.update_value = update_value;
	}

}
