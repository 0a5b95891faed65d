/*
 * Serializable holder for one homework exam as GetHomeworkExam builds it, whether from a top-level
 * exam, a nested _ex element or a parent-exam element. All three key families write into the same
 * fields.
 */
package com.zalnerex.rsyexams;

import java.io.Serializable;

public class HomeworkExam implements Serializable {
	private static final long serialVersionUID = 1L;
	private String homework_exam_tr_id;
	/**
	 * Nothing in GetHomeworkExam sets this field, so the exams it produces keep it null.
	 */
	private String homework_exam_tr_source_id;
	private String homework_exam_ho_id;
	/**
	 * Only the exam and _ex key forms set this; exams built from parent-exam elements leave it
	 * null.
	 */
	private String homework_exam_ho_parent_id;
	/**
	 * Filled from homework_exam_ck_gltflag, homework_exam_ex_ck_gltflag or
	 * homework_exam_ck_gtflag, whichever comes last within the exam.
	 */
	private String homework_exam_ck_gltflag;
	/**
	 * Holds SQL decoded from Base64, with each backslash-quote already turned into two single
	 * quotes.
	 */
	private String homework_exam_sql;

	public String getHomework_exam_tr_id() {
		return homework_exam_tr_id;
	}

	public void setHomework_exam_tr_id(String homework_exam_tr_id) {
		this.homework_exam_tr_id = homework_exam_tr_id;
	}

	public String getHomework_exam_tr_source_id() {
		return homework_exam_tr_source_id;
	}

	public void setHomework_exam_tr_source_id(String homework_exam_tr_source_id) {
		this.homework_exam_tr_source_id = homework_exam_tr_source_id;
	}

	public String getHomework_exam_ho_id() {
		return homework_exam_ho_id;
	}

	public void setHomework_exam_ho_id(String homework_exam_ho_id) {
		this.homework_exam_ho_id = homework_exam_ho_id;
	}

	public String getHomework_exam_ho_parent_id() {
		return homework_exam_ho_parent_id;
	}

	public void setHomework_exam_ho_parent_id(String homework_exam_ho_parent_id) {
		this.homework_exam_ho_parent_id = homework_exam_ho_parent_id;
	}

	public String getHomework_exam_ck_gltflag() {
		return homework_exam_ck_gltflag;
	}

	public void setHomework_exam_ck_gltflag(String homework_exam_ck_gltflag) {
		this.homework_exam_ck_gltflag = homework_exam_ck_gltflag;
	}

	public String getHomework_exam_sql() {
		return homework_exam_sql;
	}

	public void setHomework_exam_sql(String homework_exam_sql) {
		this.homework_exam_sql = homework_exam_sql;
	}

	@Override
	public String toString() {
		return "HomeworkExam [homework_exam_tr_id=" + homework_exam_tr_id
				+ ", homework_exam_tr_source_id=" + homework_exam_tr_source_id
				+ ", homework_exam_ho_id=" + homework_exam_ho_id
				+ ", homework_exam_ho_parent_id=" + homework_exam_ho_parent_id
				+ ", homework_exam_ck_gltflag=" + homework_exam_ck_gltflag
				+ ", homework_exam_sql=" + homework_exam_sql + "]";
	}
}
