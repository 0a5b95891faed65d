/*
 * Turns a decompressed statistics payload into per-catalog TCatalogStatistics records plus a
 * single TAchieve summary for the user. Each ad_id key opens a record stamped with the
 * constructor's user, class and tr_id, and the total_wrong_topic key appends it. The list holds
 * references, so ct_* keys that arrive after total_wrong_topic, but before the next ad_id, still
 * update the record already listed. The ac_* keys fill the one achieve object no matter which
 * record is open. That object exists from construction onward, so getAchieve never returns null.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.sxststudent.entity.subject.TCatalogStatistics;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.CompressString;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 目录统计数据
 */
public class GetCatalogStatisticsParser extends BaseContentParser {

	/**
	 * These three ids are copied onto every statistics record, because the payload rows do not
	 * carry them.
	 */
	private int us_id;
	private int cl_id;
	private int tr_id;
	private ArrayList<TCatalogStatistics> catalogStatisticses;
	private TCatalogStatistics catalogStatistics;
	private TAchieve achieve;
	public ArrayList<TCatalogStatistics> getCatalogStatisticses() {
		return catalogStatisticses;
	}

	public TAchieve getAchieve() {
		return achieve;
	}

	public GetCatalogStatisticsParser(int us_id,int cl_id,String tr_id) {
		this.us_id = us_id;
		this.cl_id = cl_id;
		this.tr_id = NumberUtils.toInt(tr_id);
		catalogStatisticses=new ArrayList<TCatalogStatistics>();
		// The summary is created up front with the user id already set; ac_* keys only overwrite
		// individual totals.
		achieve=new TAchieve();
		achieve.setUsId(us_id);
	}

	@Override
	public void parser(String key, String content) {
		// A new record starts at each ad_id key; any of the other ct keys that arrive before the
		// first ad_id would have no record to fill.
		if ("ad_id".equals(key)) {
			catalogStatistics=new TCatalogStatistics();
			catalogStatistics.setCt_us_id(us_id);
			catalogStatistics.setCt_cl_id(cl_id);
			catalogStatistics.setCt_tr_id(tr_id);
			catalogStatistics.setCt_ad_id(NumberUtils.toInt(content));
		}else if ("done_num".equals(key)) {
			catalogStatistics.setCt_done_num(NumberUtils.toInt(content));
		}else if ("accuracy".equals(key)) {
			// accuracy is converted with Util.toInt, while the other numeric fields use
			// NumberUtils.toInt.
			catalogStatistics.setCt_accuracy(Util.toInt(content));
		}else if ("done_level".equals(key)) {
			catalogStatistics.setCt_done_level(NumberUtils.toInt(content));
		}else if ("remain_wrong_topic".equals(key)) {
			catalogStatistics.setCt_wrong_topic(NumberUtils.toInt(content));
		}else if ("total_wrong_topic".equals(key)) {
			catalogStatistics.setCt_total_wrong_topic(NumberUtils.toInt(content));
			// This key appends the record. For example, with keys ad_id, done_num,
			// total_wrong_topic, ct_level, the level is still set on the listed object, because
			// the same reference is stored.
			catalogStatisticses.add(catalogStatistics);
		}else if ("ct_level".equals(key)) {
			catalogStatistics.setCt_level(NumberUtils.toInt(content));
		}else if ("ct_total_score".equals(key)) {
			catalogStatistics.setCt_total_score(NumberUtils.toInt(content));
		}else if ("ct_next_up_level".equals(key)) {
			// The ct_next_up_level value is stored as the score needed for the next level.
			catalogStatistics.setCt_next_up_level_score(NumberUtils.toInt(content));
		}else if ("ct_topic_a_num".equals(key)) {
			catalogStatistics.setCt_topic_a_num(NumberUtils.toInt(content));
		}else if ("ct_topic_b_num".equals(key)) {
			catalogStatistics.setCt_topic_b_num(NumberUtils.toInt(content));
		}else if ("ct_topic_c_num".equals(key)) {
			catalogStatistics.setCt_topic_c_num(NumberUtils.toInt(content));
		}else if("ac_history_total_score".equals(key)){
			// The ac_* keys are independent of catalog records: a repeated key simply overwrites
			// the previous total.
			int ac_history_total_score = NumberUtils.toInt(content);
			achieve.setHistory_score(ac_history_total_score);
		}else if("ac_total_five_right".equals(key)){
			int ac_total_five_right = NumberUtils.toInt(content);
			achieve.setTotalFiveRight(ac_total_five_right);
		}else if("ac_total_time".equals(key)){
			int ac_total_time = NumberUtils.toInt(content);
			achieve.setTotalTime(ac_total_time);
		}else if("ac_total_game_num".equals(key)){
			int ac_total_game_num = NumberUtils.toInt(content);
			achieve.setTotalGameNum(ac_total_game_num);
		}
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		LogUtils.showFlow("解析目录统计");
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}

	@Override
	public void parser(String arg0, Attributes arg1) {}

}
