/*
 * Decompresses, logs and parses a bulletin payload into TBulletin records. The bu_id key opens a
 * record and bu_timeliness appends it. The bu_content value is Base64-decoded before it is stored.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TBulletin;
import com.velrotro.util.BASE64;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取公告数据
 */
public class GetBulletinInfoParser extends BaseContentParser {
	
	/**
	 * The bulletin currently being filled; it is replaced at each bu_id key.
	 */
	private TBulletin bulletin;
	private ArrayList<TBulletin> bulletins;
	public ArrayList<TBulletin> getTBulletins() {
		return bulletins;
	}
	public GetBulletinInfoParser() {
		bulletins=new ArrayList<TBulletin>();
	}
	@Override
	public void parser(String key, String content) {
		if ("GetBulletinInfo_bu_id".equals(key)) {
			bulletin=new TBulletin();
			bulletin.setBu_id(NumberUtils.toInt(content));
		}else if ("GetBulletinInfo_bu_content".equals(key)) {
			try {
				// new String(byte[]) decodes the bytes with the platform default charset. If
				// decoding throws, the trace is printed and the still-encoded text is stored
				// instead.
				content = new String(BASE64.decode(content));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			bulletin.setBu_content(content);
		}else if ("GetBulletinInfo_bu_us_id".equals(key)) {
			bulletin.setBu_us_id(NumberUtils.toInt(content));
		}else if ("GetBulletinInfo_bu_cl_id".equals(key)) {
			bulletin.setBu_cl_id(NumberUtils.toInt(content));
		}else if ("GetBulletinInfo_bu_date".equals(key)) {
			bulletin.setBu_date(content);
		}else if ("GetBulletinInfo_bu_timeliness".equals(key)) {
			// bu_timeliness is the terminator, so a record missing this key never reaches the
			// list.
			bulletin.setBu_timeliness(NumberUtils.toInt(content));
			bulletins.add(bulletin);
		}
	}
	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}
	@Override
	public void parser(String arg0, Attributes arg1) {}
}
