/*
 * Reads the learning period a teacher has set, and its status, from a gzip-compressed XML reply
 * into one TTeacherLearningTime. setContent decompresses and logs the text for helper.xmlParser,
 * and parser(key, content) copies three keyed values onto the object. The object is created with
 * the parser, so the getter never returns null.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TTeacherLearningTime;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 获取教师设置的学习时间段及其状态
 */
public class GetTeacherLearningTimeParser extends BaseContentParser {

	private TTeacherLearningTime mTeacherLearningTime = new TTeacherLearningTime();

	public TTeacherLearningTime getTeacherLearningTime() {
		return mTeacherLearningTime;
	}

	@Override
	public void parser(String key, String content) {
		if ("learning_time_status".equals(key)) {
			// Integer.parseInt accepts only a plain decimal integer. Empty or other text throws
			// NumberFormatException out of this callback.
			mTeacherLearningTime.setLearning_time_status(Integer.parseInt(content));
		} else if ("le_learning_stime".equals(key)) {
			// The start and end times are stored as the received text, without any parsing.
			mTeacherLearningTime.setLe_learning_stime(content);
		} else if ("le_learning_etime".equals(key)) {
			mTeacherLearningTime.setLe_learning_etime(content);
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
