/*
 * Builds one TStudentDetail from a gzip-compressed XML reply that describes a single student.
 * setContent decompresses and logs the text and passes it to helper.xmlParser. Each value then
 * reaches parser(key, content), which maps its key to one setter. Numeric fields are converted
 * through NumberUtils.toInt, and the rate date is kept as text. The object exists only once the
 * us_id key has arrived, so getStudentDetail returns null before that.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 获取学生信息
 */
public class GetStudentInfoParser extends BaseContentParser {

	/**
	 * A new object is created on every us_id key, so if the reply holds more than one student,
	 * only the last one remains.
	 */
	private TStudentDetail studentDetail;

	public TStudentDetail getStudentDetail() {
		return studentDetail;
	}

	@Override
	public void parser(String key, String content) {
		// us_id must come before every other field, because it is the only key that creates
		// studentDetail and every other branch writes to it.
		if ("GetStudentInfo_su_us_id".equals(key)) {
			studentDetail = new TStudentDetail();
			studentDetail.setUs_id(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_us_name".equals(key)) {
			studentDetail.setUs_name(content);
		} else if ("GetStudentInfo_su_cl_id".equals(key)) {
			studentDetail.setCl_id(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_cl_name".equals(key)) {
			studentDetail.setCl_name(content);
		} else if ("GetStudentInfo_su_hun_level".equals(key)) {
			studentDetail.setSt_hun_level(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_ho_level".equals(key)) {
			studentDetail.setSt_ho_level(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_done_num".equals(key)) {
			studentDetail.setSt_done_num(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_total_credit".equals(key)) {
			studentDetail.setSt_total_credit(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_like_num".equals(key)) {
			studentDetail.setSt_like_num(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_attention_num".equals(key)) {
			studentDetail.setSt_attention_num(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_is_black".equals(key)) {
			studentDetail.setSt_is_black(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_benefit_score".equals(key)) {
			studentDetail.setSt_benefit_score(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_rate_date".equals(key)) {
			// The rate date is kept as the raw string, unlike the integer fields around it.
			studentDetail.setSt_rate_date(content);
		} else if ("GetStudentInfo_su_today_do_num".equals(key)) {
			studentDetail.setSt_today_do_num(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_daily_goal_num".equals(key)) {
			// The daily_goal_num key fills the field set through setSt_daily_goal.
			studentDetail.setSt_daily_goal(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_today_get_score".equals(key)) {
			studentDetail.setSt_today_get_score(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_integrity".equals(key)) {
			studentDetail.setSt_integrity(NumberUtils.toInt(content));
		} else if ("GetStudentInfo_su_topic_done_num".equals(key)) {
			studentDetail.setSt_topic_done_num(NumberUtils.toInt(content));
		} else if ("history_score".equals(key)) {
			studentDetail.setSt_history_score(NumberUtils.toInt(content));
		}
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}

	/**
	 * No value in this reply is read from attributes, so attribute callbacks are ignored.
	 */
	@Override
	public void parser(String key, Attributes attributes) {
	}

}
