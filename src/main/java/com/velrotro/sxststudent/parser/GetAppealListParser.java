/*
 * Parses a judge/appeal payload into two separate lists, TJudge records and their TJudgeContent
 * entries. Objects are created in the attribute callback: the GetJudgeLists element creates both
 * lists, GetJudgeList creates a judge and GetJudgeContent creates a content entry. The text
 * callback then fills fields and appends an object when its own element name comes through as the
 * key. Payloads not named GetJudgeList are never parsed, and in that case both getters return
 * null.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TJudge;
import com.velrotro.sxststudent.entity.subject.TJudgeContent;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 申诉结果
 * 
 *
 */
public class GetAppealListParser extends BaseContentParser {

	/**
	 * Null until a GetJudgeLists element is seen; a payload without that wrapper leaves both lists
	 * null.
	 */
	private ArrayList<TJudge> list = null;
	private ArrayList<TJudgeContent> judgeContentList = null;
	/**
	 * The judge currently being filled; text keys assume its start element has already created it.
	 */
	private TJudge judge = null;
	private TJudgeContent judgeContent = null;

	@Override
	public void parser(String key, String content) {
		if ("GetJudgeList_ju_id".equals(key)) {// 申诉
			judge.setJuId(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_us_id".equals(key)) {
			judge.setUsId(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_ho_id".equals(key)) {
			judge.setHoId(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_tr_id".equals(key)) {
			judge.setTrId(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_is_appealed".equals(key)) {
			judge.setIsAppealed(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_appeal_us_id".equals(key)) {
		} else if ("GetJudgeList_ju_num".equals(key)) {
			judge.setNum(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_up_id".equals(key)) {
			judge.setUpId(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_is_te_judged".equals(key)) {
			judge.setIsTeJudge(NumberUtils.toInt(content));
		} else if ("GetJudgeList_ju_date".equals(key)) {
			judge.setDate(content);
		} else if ("GetJudgeList".equals(key)) {// 申诉结果结束
			list.add(judge);
		} else if ("GetJudgeContent_jc_id".equals(key)) {// 申诉过程
			judgeContent.setJcId(NumberUtils.toInt(content));
		} else if ("GetJudgeContent_jc_us_id".equals(key)) {
			judgeContent.setUsId(NumberUtils.toInt(content));
		} else if ("GetJudgeContent_jc_us_type".equals(key)) {
			judgeContent.setUsType(NumberUtils.toInt(content));
		} else if ("GetJudgeContent_jc_ju_id".equals(key)) {
			judgeContent.setJuId(NumberUtils.toInt(content));
		} else if ("GetJudgeContent_jc_result".equals(key)) {
			judgeContent.setResult(NumberUtils.toInt(content));
		} else if ("GetJudgeContent_jc_date".equals(key)) {
			judgeContent.setDate(content);
		} else if ("GetJudgeContent".equals(key)) {// 申诉过程
			judgeContentList.add(judgeContent);
		}
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		LogUtils.showFlow("解析裁判列表数据");
		// Only a payload named GetJudgeList is decompressed and parsed; for any other name only
		// the flow message is logged.
		if ("GetJudgeList".equals(name)) {
			String srcStr = CompressString.gzipUnCompressString(value.toString());
			helper.xmlParser(srcStr);
		}
	}

	@Override
	public void parser(String key, Attributes attribute) {
		// The wrapper element replaces both lists, so a second wrapper would discard results
		// gathered before it.
		if ("GetJudgeLists".equals(key)) {
			list = new ArrayList<TJudge>();
			judgeContentList = new ArrayList<TJudgeContent>();
		} else if ("GetJudgeList".equals(key)) {
			judge = new TJudge();
		} else if ("GetJudgeContent".equals(key)) {
			judgeContent = new TJudgeContent();
		}

	}

	public ArrayList<TJudge> getResults() {
		return list;
	}

	public ArrayList<TJudgeContent> getJudgeContents() {
		return judgeContentList;
	}
}
