/*
 * Serializable holder for one tree value that GetHomeworkTree parses: a tr_id, an ad_id1 and two
 * SQL strings, each Base64-decoded by the parser with the platform default charset. Unlike exam
 * SQL, these strings are stored without rewriting backslash-quotes.
 */
package com.zalnerex.rsyexams;

import java.io.Serializable;

public class HomeWorkTreeValue implements Serializable {
	private static final long serialVersionUID = 1L;
	private String homework_tree_value_tr_id;
	private String homework_tree_value_ad_id1;
	public String getHomework_tree_value_tr_id() {
		return homework_tree_value_tr_id;
	}
	public void setHomework_tree_value_tr_id(String homework_tree_value_tr_id) {
		this.homework_tree_value_tr_id = homework_tree_value_tr_id;
	}
	public String getHomework_tree_value_ad_id1() {
		return homework_tree_value_ad_id1;
	}
	public void setHomework_tree_value_ad_id1(String homework_tree_value_ad_id1) {
		this.homework_tree_value_ad_id1 = homework_tree_value_ad_id1;
	}
	
	/**
	 * The parser fills the first from homework_tree_value_sql and the second from
	 * homework_tree_value_update_sql; either one stays null if its key is absent.
	 */
	private String homework_tree_value_sql;
	private String homework_tree_value_update_sql;
	public String getHomework_tree_value_sql() {
		return homework_tree_value_sql;
	}
	public void setHomework_tree_value_sql(String homework_tree_value_sql) {
		this.homework_tree_value_sql = homework_tree_value_sql;
	}
	public String getHomework_tree_value_update_sql() {
		return homework_tree_value_update_sql;
	}
	public void setHomework_tree_value_update_sql(
			String homework_tree_value_update_sql) {
		this.homework_tree_value_update_sql = homework_tree_value_update_sql;
	}
	@Override
	public String toString() {
		return "HomeWorkTreeValue [homework_tree_value_tr_id="
				+ homework_tree_value_tr_id + ", homework_tree_value_ad_id1="
				+ homework_tree_value_ad_id1 + ", homework_tree_value_sql="
				+ homework_tree_value_sql + ", homework_tree_value_update_sql="
				+ homework_tree_value_update_sql + "]";
	}
}
