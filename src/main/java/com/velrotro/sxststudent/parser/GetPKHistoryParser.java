/*
 * Reads a history of TPKDetail match records from a compressed XML payload. setContent
 * decompresses the value, logs it with a pk prefix and passes it to helper.xmlParser. The string
 * overload then walks each record's keys. GetPKHistory_pk_id creates the record, and the source,
 * dest, score, level and remark keys fill it. GetPKHistory_pk_upid sets the last field and appends
 * the record to pkDetails.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 
 * 描述：学生成绩历史记录解析器
 * 
 * 
 */
public class GetPKHistoryParser extends BaseContentParser {
	/**学生成绩历史记录对象 */
	private TPKDetail pkDetail ;
	/** 学生成绩历史记录对象集*/
	private ArrayList<TPKDetail> pkDetails = new ArrayList<TPKDetail>();
	
	
	/**
	 * Returns the live list, which is empty when no pk_upid key has completed a record.
	 */
	public ArrayList<TPKDetail> getTpkDetails(){
		return this.pkDetails;
	}

	@Override
	public void parser(String name, String value) {
		// Every later branch writes to pkDetail, so each record's keys must start with pk_id. A
		// new pk_id replaces the object and leaves records already listed as they were.
		if("GetPKHistory_pk_id".equals(name)){ // 对战编号
			pkDetail = new TPKDetail();
			pkDetail.setPk_id(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_source_us_id".equals(name)){ // 对战发起人编号
			pkDetail.setPk_source_us_id(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_dest_us_id".equals(name)){ // 对战接受人编号
			pkDetail.setPk_dest_us_id(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_date".equals(name)){ // 对战开始时间
			pkDetail.setPk_date(value);			
		}else if("GetPKHistory_pk_state".equals(name)){ // 对战状态
			pkDetail.setPk_state(NumberUtils.toInt(value));	
		}else if("GetPKHistory_pk_result".equals(name)){ // 对战成绩
			pkDetail.setPk_result(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_source_up_id".equals(name)){ // 发起人上传编号
			pkDetail.setPk_src_up_id(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_dest_up_id".equals(name)){ // 接受人上传编号
			pkDetail.setPk_dest_up_id(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_source_score".equals(name)){ // 发起人成绩
			// Source keys go to setters named pk_src_*, so key names and field names differ in
			// that prefix.
			pkDetail.setPk_src_up_score(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_source_score_list".equals(name)){ // 发起人成绩列表
			pkDetail.setPk_src_up_score_list(value);
		}else if("GetPKHistory_pk_dest_score".equals(name)){ // 接受人成绩
			pkDetail.setPk_dest_up_score(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_dest_score_list".equals(name)){ // 接受人成绩列表
			pkDetail.setPk_dest_up_score_list(value);
		}else if("GetPKHistory_pk_source_ho_level".equals(name)){ // 发起人答卷评级
			pkDetail.setPk_src_up_ho_level(NumberUtils.toInt(value));
		}else if("GetPKHistory_pk_remark".equals(name)){ // 对战评语
			pkDetail.setPk_remark(value);
		}else if("GetPKHistory_pk_upid".equals(name)){ // 上传编号
			pkDetail.setPk_upid(NumberUtils.toInt(value));
						
			// Records are listed only here, so a record that never reaches pk_upid is dropped when
			// the next pk_id replaces it.
			pkDetails.add(pkDetail);
		}

	}

	@Override
	public void parser(String name, Attributes attributes) {

	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("pk---name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}

}
