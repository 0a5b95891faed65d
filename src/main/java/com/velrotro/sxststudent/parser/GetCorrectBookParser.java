/*
 * Turns a compressed XML payload into TCorrectBook records for one student. The constructor fixes
 * us_id, and setContent decompresses and logs the text before handing it to helper.xmlParser. In
 * the string overload, GetCorrectBook_uc_tr_id starts each record and stamps it with that us_id,
 * later keys fill it, and GetCorrectBook_uc_date appends it to correctBooks.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TCorrectBook;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 
 * 描述：获取上传的错题本
 * 
 * 
 */
public class GetCorrectBookParser extends BaseContentParser  {
	/** 错题本对象  */
	private TCorrectBook correctBook;
	/** 错题本集合  */
	private ArrayList<TCorrectBook> correctBooks=new ArrayList<TCorrectBook>();
	/** 试题提交学生编号  */
	private int us_id;
	
	/**
	 * Returns the live list, which is empty, not null, when no date key has closed a record.
	 */
	public ArrayList<TCorrectBook> getTCorrectBooks(){
		return this.correctBooks;
	}
	
	public GetCorrectBookParser(int us_id){
		this.us_id=us_id;
	}

	@Override
	public void parser(String key, String content) {
		if ("GetCorrectBook_uc_tr_id".equals(key)) {  //试题编号
			correctBook = new TCorrectBook();
			correctBook.setUs_id(us_id);
			
			int tr_id=NumberUtils.toInt(content, 0);
			
			correctBook.setTr_id(tr_id );
		} else if ("GetCorrectBook_uc_ad_id".equals(key)) {  // 答案编号
			correctBook.setAd_id(NumberUtils.toInt(content));
		} else if ("GetCorrectBook_uc_ho_id".equals(key)) {  //  操作编号
			correctBook.setHo_id(NumberUtils.toInt(content));
		} else if ("GetCorrectBook_uc_date".equals(key)) {  //   提交日期
			correctBook.setDate(content);
			correctBooks.add(correctBook);
		}

	}

	/**
	 * Attributes are ignored; every field comes from element text.
	 */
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
