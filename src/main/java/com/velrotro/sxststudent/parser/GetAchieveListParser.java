/*
 * Decompresses a gzip payload, logs the result and parses it as XML, collecting one TAchieve per
 * record from key/content callbacks. A record is opened when the us_id key arrives and is appended
 * to the list only when the c_topic_right key arrives. Every other key writes into the record
 * currently open, so it assumes a us_id key has already started one. Attribute callbacks carry no
 * data for this payload.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取奖章
 * 
 */
public class GetAchieveListParser extends BaseContentParser {

	/**
	 * Completed records in arrival order; it is created in the constructor, so getAchieves returns
	 * an empty list rather than null when nothing matched.
	 */
	private ArrayList<TAchieve> achieves;
	/**
	 * The record currently being filled; it is replaced at each us_id key.
	 */
	private TAchieve achieve;
	
	public ArrayList<TAchieve> getAchieves() {
		return achieves;
	}
	
	public GetAchieveListParser() {
		achieves=new ArrayList<TAchieve>();
	}
	
	@Override
	public void setContent(String name, StringBuffer value) {
		// The value is decompressed before logging, so the log shows the readable XML rather than
		// the compressed text.
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}

	@Override
	public void parser(String key, String content) {
		if("GetAchieveList_ac_us_id".equals(key)){
			// Starting a fresh object here means a second us_id key that arrives before
			// c_topic_right drops the earlier partial record.
			achieve=new TAchieve();
			achieve.setUsId(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_history_ho_level".equals(key)){
			achieve.setHtyHoLevel(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_history_local_class_rank".equals(key)){
			achieve.setHtyLocalClassRank(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_history_all_class_rank".equals(key)){
			achieve.setHtyAllClassRank(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_total_time".equals(key)){
			achieve.setTotalTime(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_total_game_num".equals(key)){
			achieve.setTotalGameNum(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_total_five_right".equals(key)){
			achieve.setTotalFiveRight(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_a_topic_num".equals(key)){
			achieve.setTopicANum(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_a_topic_right".equals(key)){
			achieve.setTopicARight(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_b_topic_num".equals(key)){
			achieve.setTopicBNum(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_b_topic_right".equals(key)){
			achieve.setTopicBRight(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_c_topic_num".equals(key)){
			achieve.setTopicCNum(NumberUtils.toInt(content));
		}else if("GetAchieveList_ac_c_topic_right".equals(key)){
			// c_topic_right acts as the record terminator: a record whose payload lacks this key
			// is never added to the list.
			achieve.setTopicCRight(NumberUtils.toInt(content));
			achieves.add(achieve);
		}
	}

	@Override
	public void parser(String key, Attributes attributes) {
	}

}
