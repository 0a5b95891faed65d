/*
 * Builds TDoTopic records from a compressed XML payload for the student given to the constructor.
 * setContent decompresses and logs the text, then calls helper.xmlParser. GetUpload_uc_tr_id opens
 * a record stamped with us_id, the answer, operation and num keys fill it, and GetUpload_uc_date
 * appends it to doTopics.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TDoTopic;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 描述：获取已经上传的试题
 * 
 * 
 */
public class GetDoTopicInfoParser extends BaseContentParser {
	/** 上传对象  */
	private TDoTopic doTopic;
	/** 上传对象集合  */
	private ArrayList<TDoTopic> doTopics=new ArrayList<TDoTopic>();
	/** 试题提交学生编号  */
	private int us_id;
	
	/**
	 * Returns the live list, which stays empty until a date key completes a record.
	 */
	public ArrayList<TDoTopic> getTDoTopics(){
		return this.doTopics;
	}
	
	public GetDoTopicInfoParser(int us_id){
		this.us_id=us_id;
	}

	@Override
	public void parser(String key, String content) {
		// Every other branch writes to doTopic, so this key has to come first in each record.
		if ("GetUpload_uc_tr_id".equals(key)) {  //试题编号
			doTopic = new TDoTopic();
			doTopic.setUs_id(us_id);
			
			int tr_id=NumberUtils.toInt(content, 0);
			
			doTopic.setTr_id(tr_id );
		} else if ("GetUpload_uc_ad_id".equals(key)) {  // 答案编号
			doTopic.setAd_id(NumberUtils.toInt(content));
		} else if ("GetUpload_uc_ho_id".equals(key)) {  //  操作编号
			doTopic.setHo_id(NumberUtils.toInt(content));
		} else if ("GetUpload_num".equals(key)) {  //   上传次数
			doTopic.setNum(NumberUtils.toInt(content));
		}	else if ("GetUpload_uc_date".equals(key)) {  //   提交日期
			doTopic.setDate(content);
			doTopics.add(doTopic);
		}
		

	}

	/**
	 * Element attributes are not used; records come only from text values.
	 */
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
