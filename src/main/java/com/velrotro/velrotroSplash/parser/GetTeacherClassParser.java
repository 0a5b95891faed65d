/*
 * Collects the course classes of a teacher from a gzip-compressed XML response. setContent
 * decompresses the payload and passes the text to the inherited helper. parser(String, Attributes)
 * creates a fresh TCourseClass when a TeacherClass element starts, and parser(String, String)
 * fills its fields from the child keys. The link URL key completes the record: it stamps the qc_id
 * given to the constructor and appends the record to the list. The count key is stored apart and
 * is never compared with the list size.
 */
package com.velrotro.velrotroSplash.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * <pre>
 * 1.用途:获取老师的班级信息
 * </pre>
 */
public class GetTeacherClassParser extends BaseContentParser
{

	private ArrayList<TCourseClass> courseClasses;
	/**
	 * Record of the current TeacherClass element. It is null before the first one starts, so any
	 * field key arriving earlier throws NullPointerException.
	 */
	private TCourseClass courseClass;
	private int classNum;
	private int qc_id;

	public int getClassNum()
	{
		return classNum;
	}

	public ArrayList<TCourseClass> getCourseClasses()
	{
		return courseClasses;
	}

	public GetTeacherClassParser(int qc_id)
	{
		this.qc_id = qc_id;
		courseClasses = new ArrayList<TCourseClass>();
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
	 *			    1、TeacherClassCount
	 * 				2、TeacherClass_Exam
	 * 				3、TeacherClass_Co_ID
	 * 				4、TeacherClass_Co_Name
	 * 				5、TeacherClass_Cl_ID
	 * 				6、TeacherClass_Cl_Name
	 * 				7、TeacherClass_ExamDate
	 * 				8、TeacherClass_co_status
	 * 				9、TeacherClass_LinkUrl
	 * </pre>
	 */
	@Override
	public void parser(String key, String content)
	{
		if ("TeacherClassCount".equals(key))
		{
			classNum = NumberUtils.toInt(content);
		}
		else if ("TeacherClass_Exam".equals(key))
		{
			courseClass.setTr_id(content);
		}
		else if ("TeacherClass_Co_ID".equals(key))
		{
			courseClass.setCo_id(NumberUtils.toInt(content));
		}
		else if ("TeacherClass_Co_Name".equals(key))
		{
			courseClass.setCo_name(content);
		}
		else if ("TeacherClass_Cl_ID".equals(key))
		{
			courseClass.setCl_id(NumberUtils.toInt(content));
		}
		else if ("TeacherClass_Cl_Name".equals(key))
		{
			courseClass.setCl_name(content);
		}
		else if ("TeacherClass_LinkUrl".equals(key))
		{
			courseClass.setLinkurl(content);
			courseClass.setQc_id(qc_id);
			// The object stays current after being added, so status or exam-date keys that follow
			// the link URL in the same element still reach the stored entry. An element without a
			// link URL is never added.
			courseClasses.add(courseClass);
		}
		else if ("TeacherClass_co_status".equals(key))
		{
			courseClass.setCo_status(NumberUtils.toInt(content));
		}
		else if ("TeacherClass_ExamDate".equals(key))
		{
			courseClass.setTr_id_stamp(content);
		}

	}

	/**
	 * <pre>
	 * 1.用途：解析元素，遇到TeacherClass时新建班级
	 * 2.传入参数：
	 * @param key 元素的关键字
	 * @param attributes 元素的属性
	 * </pre>
	 */
	@Override
	public void parser(String key, Attributes attributes)
	{
		if ("TeacherClass".equals(key))
		{
			courseClass = new TCourseClass();
		}
	}
}
