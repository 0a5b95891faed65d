/*
 * Parses a decompressed assignment payload into TAssignObj records, each stamped with the tr_id
 * and cl_id given to the constructor. The ao_id key opens a record: it creates the object, stamps
 * it, adds it to the list at once and then stores the id. Later keys fill the most recent record.
 * Because records are listed when they open, a record appears in the list even when some of its
 * keys never arrive.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 快赢解析配置数据库信息
 */
public class GetAssignInfoParser extends BaseContentParser {
	
	private int tr_id;
	private int cl_id;
	private TAssignObj assignObj;
	private ArrayList<TAssignObj> assignObjs;
	
	public ArrayList<TAssignObj> getTAssignObj() {
		return assignObjs;
	}
	/**
	 * tr_id arrives as a String and is converted once with NumberUtils.toInt; cl_id is already an
	 * int.
	 */
	public GetAssignInfoParser(String tr_id, int cl_id) {
		 this.tr_id=NumberUtils.toInt(tr_id);
		 this.cl_id = cl_id;
		 assignObjs=new ArrayList<TAssignObj>();
	}
	@Override
	public void parser(String key, String content) {
		if ("GetAssignInfo_ao_id".equals(key)) {
			assignObj=new TAssignObj();
			assignObj.setAo_cl_id(cl_id);
			assignObj.setAo_tr_id(tr_id);
			// Adding the object before its fields are set still works, because the list holds the
			// same reference and later setters reach the listed object.
			assignObjs.add(assignObj);
			assignObj.setAo_id(NumberUtils.toInt(content));
		}else if ("GetAssignInfo_as_id".equals(key)) {
			assignObj.setAo_as_id(NumberUtils.toInt(content));
		}else if ("GetAssignInfo_as_ad_ids".equals(key)) {
			assignObj.setAo_ad_ids(content);
		}else if ("GetAssignInfo_ao_finish_time".equals(key)) {
			assignObj.setAo_Date(content);
		}else if ("GetAssignInfo_ao_flag".equals(key)) {
			assignObj.setAo_flag(NumberUtils.toInt(content));
		}else if ("GetAssignInfo_ao_is_delete".equals(key)) {
			assignObj.setAo_is_delete(NumberUtils.toInt(content));
		}else if ("GetAssignInfo_as_num".equals(key)) {
			assignObj.setAo_as_num(NumberUtils.toInt(content));
		}
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		helper.xmlParser(srcStr);
	}
	/**
	 * Attributes are not used; every field comes from element text.
	 */
	@Override
	public void parser(String arg0, Attributes arg1) {}
	
}
