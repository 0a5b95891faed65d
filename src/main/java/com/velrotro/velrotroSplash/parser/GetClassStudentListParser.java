/*
 * Builds a list of TStudent records from a gzip-compressed XML response. setContent decompresses
 * the payload and passes the text to the inherited helper, and parser(String, String) matches each
 * key. A user id starts a new student, a class id fills it, and a name completes it and appends it
 * to the list. The count key is kept apart and is never checked against the list size.
 */
package com.velrotro.velrotroSplash.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TStudent;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * <pre>
 * 1.用途:获取班级学生列表
 * </pre>
 */
public class GetClassStudentListParser extends BaseContentParser
{
	private ArrayList<TStudent> students;
	/**
	 * Holds the record being filled. It is null until the first ClassStudentList_Us_Id, so a class
	 * id or name arriving earlier throws NullPointerException.
	 */
	private TStudent student;
	private int studentNum;

	public int getStudentNum()
	{
		return studentNum;
	}

	public ArrayList<TStudent> getStudents()
	{
		return students;
	}

	public GetClassStudentListParser()
	{
		students = new ArrayList<TStudent>();
	}

	/**
	 * 功能：设置解析的内容，解压后交给解析器
	 * 
	 * @param name
	 *            关键字
	 * @param value
	 *            关键字对应的value
	 */
	@Override
	public void setContent(String name, StringBuffer value)
	{
		String v = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + v);
		helper.xmlParser(v);
	}

	/**
	 * <pre>
	 * 1.用途：解析元素
	 * 2.传入参数：
	 * @param key 元素的关键字
	 * @param content 元素的内容
	 * 3.需要执行的任务：
	 *				1、ClassStudentListsCount
	 *				2、ClassStudentList_Us_Id    
	 *				3、ClassStudentList_Cl_Id
	 *				4、ClassStudentList_Us_Name     
	 * </pre>
	 */
	@Override
	public void parser(String key, String content)
	{
		if ("ClassStudentListsCount".equals(key))
		{
			studentNum = NumberUtils.toInt(content);
		}
		else if ("ClassStudentList_Us_Id".equals(key))
		{
			student = new TStudent();
			student.setUs_id(NumberUtils.toInt(content));
		}
		else if ("ClassStudentList_Cl_Id".equals(key))
		{
			student.setCl_id(NumberUtils.toInt(content));
		}
		else if ("ClassStudentList_Us_Name".equals(key))
		{
			student.setUs_name(content);
			// The reference stays in student after it is added, so a class id arriving before the
			// next user id changes the entry already in the list.
			students.add(student);
		}

	}

	@Override
	public void parser(String key, Attributes attributes)
	{

	}
}
