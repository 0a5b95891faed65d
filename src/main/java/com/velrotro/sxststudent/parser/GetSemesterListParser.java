/*
 * Builds the TSemester list from a compressed XML payload. setContent decompresses and logs the
 * text, then calls helper.xmlParser. SemesterList_sy_id constructs a semester from its id,
 * SemesterList_sy_name2 sets its iscurrent value, and SemesterList_name sets the name and appends
 * the semester.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/** 
 * 描述：获取学期列表
 *  
 * 
 */
public class GetSemesterListParser extends BaseContentParser {

	/** 学期对象  */
	private TSemester semester;
	/** 学期集合  */
	private ArrayList<TSemester> semesters = new ArrayList<TSemester>();
	
	/**
	 * Both branches return the same list, which starts empty and is never reassigned.
	 */
	public ArrayList<TSemester> getSemesters() {
		return semesters == null ? null : semesters;
	}
	
	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}
	
	@Override
	public void parser(String name, String value) {
		if("SemesterList_sy_id".equals(name)){
			// The id goes into the constructor, so it must come before the other two keys of each
			// record.
			semester = new TSemester(NumberUtils.toInt(value));
    	}else if("SemesterList_sy_name2".equals(name)){
    		semester.setIscurrent(NumberUtils.toInt(value));
    	}else if("SemesterList_name".equals(name)){
    		semester.setName(value);			
			semesters.add(semester);
    	}
		
	}
	
	@Override
	public void parser(String name, Attributes attributes) {
		
	}

}
