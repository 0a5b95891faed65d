/*
 * Reads one TCatalogSetting from a compressed XML payload. setContent decompresses and logs the
 * text before calling helper.xmlParser. In the string overload, CatalogSetting_cs_id creates the
 * setting and the other keys set its answer ids, question, user and priority.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TCatalogSetting;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 
 * 描述：目录自定义设置解析器
 * 
 * 
 */
public class GetStuCatalogSettingParser extends BaseContentParser  {
	
	/** 目录自定义设置  */
	private TCatalogSetting catalogSetting;

	
	/**
	 * Returns null until a cs_id key arrives; with several records, only the one begun by the last
	 * cs_id is returned.
	 */
	public TCatalogSetting getTCatalogSetting(){
		return this.catalogSetting;
	}

	@Override
	public void parser(String key, String content) {
		if ("CatalogSetting_cs_id".equals(key)) {  //主键
			catalogSetting = new TCatalogSetting();
			catalogSetting.setCs_id(NumberUtils.toInt(content));
		} else if ("CatalogSetting_cs_ad_ids".equals(key)) {  //答案编号集合
			// The answer ids are kept as raw text, not split or converted.
			catalogSetting.setCs_ad_ids(content);
		} else if ("CatalogSetting_cs_tr_id".equals(key)) {  //题目编号
			catalogSetting.setCs_tr_id(NumberUtils.toInt(content));
		} else if ("CatalogSetting_cs_us_id".equals(key)) {  //用户编号
			catalogSetting.setCs_us_id(NumberUtils.toInt(content));
		} else if ("CatalogSetting_cs_is_priority".equals(key)) {  // 是否作为优先显示
			catalogSetting.setCs_is_priority(NumberUtils.toInt(content));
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
