/*
 * Collects a student's course classes from a gzip-compressed XML reply into TCourseClass entries.
 * setContent decompresses and logs the text and passes it to helper.xmlParser. Values then arrive
 * by key in parser(key, content), which fills one entry at a time and appends it to courseClasses.
 * Every entry is stamped with the qc_id given to the constructor.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取学生班级列表
 */
public class GetStudentClassParser extends BaseContentParser {
	private int qc_id;
	private int classNum;
	/**
	 * The entry currently being filled. Only StudentClass_Exam creates it, so that key must come
	 * before the other StudentClass_ fields of each entry.
	 */
	private TCourseClass courseClass;
	private ArrayList<TCourseClass> courseClasses;

	public GetStudentClassParser(int qc_id) {
		this.qc_id = qc_id;
		courseClasses = new ArrayList<TCourseClass>();
	}

	public int getClassNum() {
		return classNum;
	}

	public ArrayList<TCourseClass> getCourseClasses() {
		return courseClasses;
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}

	@Override
	public void parser(String key, String content) {
		// The count is stored as the server sent it and is never checked against the size of
		// courseClasses.
		if ("StudentClassCount".equals(key)) {
			classNum = NumberUtils.toInt(content);
		} else if ("StudentClass_Exam".equals(key)) {
			courseClass = new TCourseClass();
			courseClass.setTr_id(content);
		} else if ("StudentClass_Co_ID".equals(key)) {
			courseClass.setCo_id(NumberUtils.toInt(content));
		} else if ("StudentClass_Co_Name".equals(key)) {
			courseClass.setCo_name(content);
		} else if ("StudentClass_Cl_ID".equals(key)) {
			courseClass.setCl_id(NumberUtils.toInt(content));
		} else if ("StudentClass_Cl_Name".equals(key)) {
			courseClass.setCl_name(content);
		} else if ("StudentClass_LinkUrl".equals(key)) {
			// LinkUrl closes an entry, so an entry whose LinkUrl never arrives is never added to
			// the list.
			courseClass.setLinkurl(content);
			courseClass.setQc_id(qc_id);
			courseClasses.add(courseClass);
		}
	}

	@Override
	public void parser(String key, Attributes attributes) {
	}

}
