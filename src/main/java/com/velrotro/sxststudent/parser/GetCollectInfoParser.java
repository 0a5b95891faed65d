/*
 * Builds a list of TCollect records from a compressed XML payload. setContent runs the raw value
 * through CompressString.gzipUnCompressString, logs it and hands the text to the inherited
 * helper's xmlParser. The string overload of parser then fills records key by key:
 * GetCollectInfo_ce_id opens a new record, the following keys set its fields, and
 * GetCollectInfo_ce_date appends it to collects. The keys must arrive in that order, because each
 * field key writes to the record the last ce_id created.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TCollect;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 
 * 描述：获取收藏的题目
 * 
 * 
 */
public class GetCollectInfoParser extends BaseContentParser  {
	/** 收藏对象  */
	private TCollect collect;
	/** 收藏对象集合  */
	private ArrayList<TCollect> collects=new ArrayList<TCollect>();
	
	
	/**
	 * Returns the live list, which is empty rather than null when no date key has completed a
	 * record.
	 */
	public ArrayList<TCollect> getTCollects(){
		return this.collects;
	}

	@Override
	public void parser(String key, String content) {
		if ("GetCollectInfo_ce_id".equals(key)) {  //收藏编号
			collect = new TCollect();
			collect.setCe_id(NumberUtils.toInt(content));
		} else if ("GetCollectInfo_ce_us_id".equals(key)) {  //学生编号
			collect.setCe_us_id(NumberUtils.toInt(content));
		} else if ("GetCollectInfo_ce_us_type".equals(key)) {  //用户类型
			collect.setCe_us_type(NumberUtils.toInt(content));
		} else if ("GetCollectInfo_ce_tr_id".equals(key)) {  //题目编号
			collect.setCe_tr_id(NumberUtils.toInt(content));
		} else if ("GetCollectInfo_ce_ho_id".equals(key)) {  //操作编号
			collect.setCe_ho_id(NumberUtils.toInt(content));
		} else if ("GetCollectInfo_ce_date".equals(key)) {  //收藏日期
			collect.setCe_date(content);
			collects.add(collect);
		}

	}

	@Override
	public void parser(String key, Attributes attributes) {

	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}
}
