/*
 * Decompresses, logs and parses a class roster into TStudent objects, and separately reads a
 * count. The Us_Id key opens a student, and the Us_Name key completes it and appends it. The count
 * comes from its own key and is not checked against the list size.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TStudent;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取班级同学列表
 * 
 *
 */
public class GetClassStudentListParser extends BaseContentParser {

	private ArrayList<TStudent> students;
	/**
	 * Taken directly from the payload's count key; it stays 0 if that key is absent and can differ
	 * from students.size().
	 */
	private int studentNum;

	private TStudent student;

	public int getStudentNum() {
		return studentNum;
	}

	public ArrayList<TStudent> getStudents() {
		return students;
	}

	public GetClassStudentListParser() {
		students = new ArrayList<TStudent>();
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}

	@Override
	public void parser(String key, String content) {
		if ("ClassStudentListsCount".equals(key)) {
			studentNum = NumberUtils.toInt(content);
		} else if ("ClassStudentList_Us_Id".equals(key)) {
			// Cl_Id and Us_Name assume a student has already been opened by this key.
			student = new TStudent();
			student.setUs_id(NumberUtils.toInt(content));
		} else if ("ClassStudentList_Cl_Id".equals(key)) {
			student.setCl_id(NumberUtils.toInt(content));
		} else if ("ClassStudentList_Us_Name".equals(key)) {
			// Us_Name is the terminator, so a student without a name element is not listed.
			student.setUs_name(content);
			students.add(student);
		}
	}

	@Override
	public void parser(String arg0, Attributes arg1) {

	}
}
