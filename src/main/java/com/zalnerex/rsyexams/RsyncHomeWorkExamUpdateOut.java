/*
 * Builds HomeworkExam records and a count from a compressed XML update response, logging the raw
 * and decompressed text on the way. setContent gunzips the body and, for the
 * RsyncHomeWorkExamUpdate node, feeds it to helper.xmlParser. An ExamTopicContent attribute
 * callback starts a new record, the field value callbacks set its tr_id, ho_id, parent id and SQL,
 * and an ExamTopicContent value adds it to the list and resets the current record to null.
 */
package com.zalnerex.rsyexams;

import android.util.Base64;
import android.util.Log;

import com.velrotro.frame.http.BaseContentResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class RsyncHomeWorkExamUpdateOut extends BaseContentResponse{
	private ArrayList<HomeworkExam> homeworkExams;
	private String count;
	private HomeworkExam he;
	public RsyncHomeWorkExamUpdateOut(){
		homeworkExams = new ArrayList<HomeworkExam>();
		count="0";
	}
	@Override
	public void parser(String nodeType, String value) {
		if("ExamTopicContent_ho_tr_id".equals(nodeType)){
			he.setHomework_exam_tr_id(value);
		}else if("ExamTopicContent_ho_id".equals(nodeType)){
			he.setHomework_exam_ho_id(value);
		}else if("ExamTopicContent_ho_source_tr_id".equals(nodeType)){
			he.setHomework_exam_ho_parent_id(value);
		}else if("ExamTopicContentsCount".equals(nodeType)){
			// Kept as the string received; stays "0" if this node never appears.
			this.count=value;
		}else if("ExamTopicContent_Sql".equals(nodeType)){
			byte[] bytes = Base64.decode(value,
			Base64.DEFAULT);
			String data = new String(bytes);
			// 把 \' 转成 SQL 的 ''
			data=data.replaceAll("\\\\'","''");
			he.setHomework_exam_sql(data);
		}else if ("ExamTopicContent".equals(nodeType)){
			homeworkExams.add(he);
			he=null;
		}
	}
	@Override
	public void parser(String nodeType, Attributes attributes) {
		if("ExamTopicContent".equals(nodeType)){
			he = new HomeworkExam();
		}
	}
	@Override
	public void setContent(String nodeType, StringBuffer content){
		
	}
	public void setContent(String nodeType, String content){
		Log.e("RsyExams", "update-------------value------------>"+content);
		// Nothing is parsed unless content is non-empty and Constant.isUnGzip is set.
		if(!"".equals(content.toString())&&Constant.isUnGzip){
			try{
			String value1 = Util.gzipUnCompressString(content.toString());
			Log.e("RsyExams", "update------------value1----------->"+value1);
			if("RsyncHomeWorkExamUpdate".equals(nodeType)){
				helper.xmlParser(value1);
			}
			}catch(OutOfMemoryError e){
				e.printStackTrace();
				System.gc();
				homeworkExams=null;
			}
		}
	}
	public ArrayList<HomeworkExam> getRsyncHomeWorkExams() {
		return homeworkExams;
	}
	public String getCount(){
		return count;
	}
}
