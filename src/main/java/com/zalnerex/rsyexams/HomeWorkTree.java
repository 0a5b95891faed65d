/*
 * Serializable holder for one homework tree node: its tr_id, its source tr_id, and SQL text that
 * GetHomeworkTree decodes from Base64 before storing it. GetHomeworkTree also uses the tr_id to
 * build the tag name of this node's value elements.
 */
package com.zalnerex.rsyexams;

import java.io.Serializable;

public class HomeWorkTree implements Serializable {
	private static final long serialVersionUID = 1L;
	private String homework_tree_tr_id;
	private String homework_tree_tr_source_tr_id;
	private String homework_tree_sql;

	public String getHomework_tree_tr_id() {
		return homework_tree_tr_id;
	}

	public void setHomework_tree_tr_id(String homework_tree_tr_id) {
		this.homework_tree_tr_id = homework_tree_tr_id;
	}

	public String getHomework_tree_tr_source_tr_id() {
		return homework_tree_tr_source_tr_id;
	}

	public void setHomework_tree_tr_source_tr_id(
			String homework_tree_tr_source_tr_id) {
		this.homework_tree_tr_source_tr_id = homework_tree_tr_source_tr_id;
	}

	public String getHomework_tree_sql() {
		return homework_tree_sql;
	}

	public void setHomework_tree_sql(String homework_tree_sql) {
		this.homework_tree_sql = homework_tree_sql;
	}

	@Override
	public String toString() {
		// Includes the full SQL text, so the result can be long.
		return "HomeWorkTree [homework_tree_tr_id=" + homework_tree_tr_id
				+ ", homework_tree_tr_source_tr_id="
				+ homework_tree_tr_source_tr_id + ", homework_tree_sql="
				+ homework_tree_sql + "]";
	}
}
