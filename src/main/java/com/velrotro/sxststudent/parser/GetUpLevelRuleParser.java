/*
 * Collects the text of six level-upgrade rules, levels zero through five, from a gzip-compressed
 * XML reply into one UpLevelRule2_0. setContent decompresses the text, without logging it, and
 * passes it to helper.xmlParser. parser(key, content) then stores each rule under its key.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.UpLevelRule2_0;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import org.xml.sax.Attributes;

/**
 * 升级规则解析器
 */
public class GetUpLevelRuleParser extends BaseContentParser {


	private UpLevelRule2_0 upLevelRule;
	/**
	 * The rule object is made up front, so getUpLevelRule returns a non-null object even when the
	 * reply has no rule keys. Levels that are never sent keep the entity's initial values.
	 */
	public GetUpLevelRuleParser(){
		this.upLevelRule=new UpLevelRule2_0();
	}
	
	public UpLevelRule2_0 getUpLevelRule() {
		return upLevelRule;
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		helper.xmlParser(strValue);
	}

	@Override  
	public void parser(String key, String content) {
		// Each key maps to exactly one level. Keys that match none of them are ignored.
		if ("GetUplevelRuleLevelZero".equals(key)) {
			upLevelRule.setLevelZero(content);
		}else if ("GetUplevelRuleLevelOne".equals(key)) {
			upLevelRule.setLevelOne(content);
		}else if ("GetUplevelRuleLevelTwo".equals(key)) {
			upLevelRule.setLevelTwo(content);
		}else if ("GetUplevelRuleLevelThree".equals(key)) {
			upLevelRule.setLevelThree(content);
		}else if ("GetUplevelRuleLevelFour".equals(key)) {
			upLevelRule.setLevelFour(content);
		}else if ("GetUplevelRuleLevelFive".equals(key)) {
			upLevelRule.setLevelFive(content);
		}
	}

	@Override
	public void parser(String key, Attributes attributes) {
	}

}
