/*
 * Builds a list of TSemester records from a gzip-compressed XML response. setContent decompresses
 * it and passes the text to the inherited helper, and parser(String, String) matches each key. An
 * id key creates a semester, the name2 key sets its current flag, and the name key completes it
 * and appends it to the list.
 */
package com.velrotro.velrotroSplash.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * <pre>
 * 1.用途:获取学期列表
 * </pre>
 */
public class GetSemesterListParser extends BaseContentParser
{
	private ArrayList<TSemester> semesters;
	private TSemester semester;
	
	
	public GetSemesterListParser()
	{
		semesters = new ArrayList<TSemester>();
	}

	public ArrayList<TSemester> getSemesters()
	{
		return semesters == null ? null : semesters;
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
	 *			1、SemesterList_sy_id
	 *			2、SemesterList_sy_name2
	 *			3、SemesterList_name
	 * </pre>
	 */
	@Override
	public void parser(String key, String content)
	{
		if ("SemesterList_sy_id".equals(key))
		{
			semester = new TSemester(NumberUtils.toInt(content));
		}
		else if ("SemesterList_sy_name2".equals(key))
		{
			try {
				// Any exception from this step is caught and dropped, so the flag stays unset and
				// parsing goes on. That includes a NullPointerException when no id has created a
				// semester yet.
				semester.setIscurrent(NumberUtils.toInt(content));
			} catch (Exception e) {
				
			}
		}
		else if ("SemesterList_name".equals(key))
		{
			semester.setName(content);
			semesters.add(semester);
		}
	}

	@Override
	public void parser(String key, Attributes attributes)
	{
		
	}
}
