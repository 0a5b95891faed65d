/*
 * Decompresses, logs and parses a broadcast payload into a list of TBroadcast. The br_id key opens
 * a new record. The user, state and date keys fill it, and the br_content key completes it and
 * appends it. Keys other than br_id assume a record is already open.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TBroadcast;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取广播
 */
public class GetBroadcastInfoParser extends BaseContentParser {
	
	/**
	 * The broadcast currently being filled; it is replaced at each br_id key.
	 */
	private TBroadcast broadcast;
	private ArrayList<TBroadcast> broadcasts;
	
	public ArrayList<TBroadcast> getTBroadcasts() {
		return broadcasts;
	}
	
	public GetBroadcastInfoParser() {
		broadcasts=new ArrayList<TBroadcast>();
	}
	@Override
	public void parser(String key, String content) {
		if ("GetBroadcastInfo_br_id".equals(key)) {
			broadcast=new TBroadcast();
			broadcast.setBr_id(NumberUtils.toInt(content));
		}else if ("GetBroadcastInfo_br_us_id".equals(key)) {
			broadcast.setBr_us_id(NumberUtils.toInt(content));
		}else if ("GetBroadcastInfo_br_state".equals(key)) {
			broadcast.setBr_state(NumberUtils.toInt(content));
		}else if ("GetBroadcastInfo_br_date".equals(key)) {
			broadcast.setBr_date(content);
		}else if ("GetBroadcastInfo_br_content".equals(key)) {
			broadcast.setBr_content(content);
			broadcasts.add(broadcast);
		}
	}
	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}

	@Override
	public void parser(String arg0, Attributes arg1) {
		
	}

}
