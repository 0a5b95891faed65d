/*
 * Turns a compressed XML payload into TReduceScore records for one question and one student. The
 * constructor converts both id strings to ints, and setContent decompresses and logs the text
 * before calling helper.xmlParser. GetRedeceScore_id opens a record and copies tr_id and us_id
 * onto it, the next keys fill it, and GetRedeceScore_ju_type appends it to reduceScores.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 
 * 描述：批注列表数据解析器
 * 
 * 
 */
public class GetReduceScoreParser extends BaseContentParser {
	
	/**批注对象 */
	private TReduceScore reduceScore;
	/**批注列表 */
	private ArrayList<TReduceScore> reduceScores=new ArrayList<TReduceScore>();
	
	/**
	 * Both ids are parsed once in the constructor and copied onto every record this parser
	 * creates.
	 */
	private int tr_id;
	private int us_id;

	public GetReduceScoreParser(String tr_id,String us_id){
		this.tr_id=NumberUtils.toInt(tr_id);
		this.us_id=NumberUtils.toInt(us_id);
	}

	public ArrayList<TReduceScore> getReduceScores(){
		return reduceScores;
	}
	
	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}
	
	@Override
	public void parser(String name, String value) {
		if("GetRedeceScore_id".equals(name)){ // 评语编号
			reduceScore=new TReduceScore();
			reduceScore.setRe_id(NumberUtils.toInt(value));
			reduceScore.setRe_tr_id(tr_id);
			reduceScore.setRe_us_id(us_id);
		}else if("GetRedeceScore_ho_id".equals(name)){ // 老师操作编号
			reduceScore.setRe_ho_id(NumberUtils.toInt(value));
		}else if("GetRedeceScore_is_te_judge".equals(name)){ // 扣分
			// The is_te_judge value is stored through setRe_reason.
			reduceScore.setRe_reason(NumberUtils.toInt(value));
		}else if("GetRedeceScore_date".equals(name)){ // 日期
			reduceScore.setRe_date(value);
		}else if("GetRedeceScore_ju_type".equals(name)){ // 批阅类型
			reduceScore.setRe_type(NumberUtils.toInt(value));
			// Only records that reach the ju_type key are listed.
			reduceScores.add(reduceScore);
		}
		

	}

	@Override
	public void parser(String name, Attributes attributes) {

	}


	
}
