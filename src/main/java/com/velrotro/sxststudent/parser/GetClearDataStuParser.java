/*
 * Parses a decompressed list of students whose data was cleared into TClearDataStu items. Each
 * st_us_id key creates an item and appends it immediately. A later cd_mtime key sets the date on
 * the most recent item. When the parser was built with isFirstGet true, every item is also marked
 * with state 1.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TClearDataStu;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取已清除数据的学生列表
 * 
 *
 */
public class GetClearDataStuParser extends BaseContentParser {

	private ArrayList<TClearDataStu> clearDataStus;
	private TClearDataStu item;
	/**
	 * Fixed at construction; it decides whether every parsed item gets state 1.
	 */
	private boolean isFirstGet;

	public ArrayList<TClearDataStu> getClearDataStus() {
		return clearDataStus;
	}

	public GetClearDataStuParser(boolean isFirstGet) {
		this.clearDataStus = new ArrayList<TClearDataStu>();
		this.isFirstGet = isFirstGet;
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}

	@Override
	public void parser(String key, Attributes attributes) {
	}

	@Override
	public void parser(String key, String content) {
		if ("st_us_id".equals(key)) {
			item = new TClearDataStu();
			// Appended as soon as it is created, so an item is listed even if no cd_mtime follows
			// it.
			clearDataStus.add(item);
			item.setUs_id(NumberUtils.toInt(content));
			if (isFirstGet) {
				item.setState(1);
			}
		} else {
			// cd_mtime writes to the latest item, so it assumes an st_us_id key came first.
			if ("cd_mtime".equals(key)) {
				item.setDate(content);
			}
		}
	}
}
