/*
 * Turns a gzip-compressed XML homework exam response into HomeworkExam objects and a list of extra
 * SQL maps. Parsing is stateful. The last ho_id seen under each of three key forms is kept and
 * used to build the tag name of the next nested element. The field he holds the exam being filled
 * until its closing key adds it to the list, and map collects the ho_id and decoded SQL of the
 * current extra entry.
 */
package com.zalnerex.rsyexams;

import android.util.Base64;

import com.velrotro.frame.http.BaseContentResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class GetHomeworkExam extends BaseContentResponse {
     private ArrayList<HomeworkExam> homeworkExams=new ArrayList<HomeworkExam>();

     private ArrayList<HashMap<String,String>> homeworkExamsExs=new ArrayList<HashMap<String,String>>();
     private HomeworkExam he;
     private HashMap<String,String> map=new HashMap<String,String>();
     private String ho_id_exam="";
     private String ho_id_ex="";
     private String ho_id_parent_exam="";
     
	@Override
	public void parser(String tag, Attributes attrs) {
	   // Nested elements are named by appending a parent ho_id: for example, after
	   // homework_exam_ho_id "12", the tag homework_exam_ex12 starts a new exam, and a later key
	   // with that same name appends it to homeworkExams.
	   if("homework_exam".equals(tag)||("homework_exam_ex"+ho_id_exam).equals(tag)||("homework_ho_parent_exam"+ho_id_ex).equals(tag)||("homework_ho_parent_exam"+ho_id_parent_exam).equals(tag)){
		     he=new HomeworkExam();
	   }
	}
	@Override
	public void parser(String key, String value) {
		if("homework_exam_tr_id".equals(key)||"homework_exam_ex_tr_id".equals(key)||"homework_ho_parent_exam_tr_id".equals(key)){
			he.setHomework_exam_tr_id(value);
		}else if("homework_exam_ho_id".equals(key)||"homework_exam_ex_ho_id".equals(key)||"homework_ho_parent_exam_ho_id".equals(key)){
			he.setHomework_exam_ho_id(value);
			if("homework_exam_ho_id".equals(key)){
				ho_id_exam=value;
				map=new HashMap<String,String>();
				map.put("ho_id", ho_id_exam);
			}else if("homework_exam_ex_ho_id".equals(key)){
				ho_id_ex=value;
				map=new HashMap<String,String>();
				map.put("ho_id", ho_id_ex);
			}else if("homework_ho_parent_exam_ho_id".equals(key)){
				ho_id_parent_exam=value;
			}
		}else if("homework_exam_ho_parent_id".equals(key)||"homework_exam_ex_ho_parent_id".equals(key)){
			he.setHomework_exam_ho_parent_id(value);
		}else if("homework_exam_ck_gltflag".equals(key)||"homework_exam_ex_ck_gltflag".equals(key)){
			he.setHomework_exam_ck_gltflag(value);
		}else if("homework_exam_ck_gtflag".equals(key)){
			he.setHomework_exam_ck_gltflag(value);
		}else if("homework_exam_sql_ex".equals(key)||"homework_exam_ex_sql_ex".equals(key)){
		    // The payload is Base64-decoded with the platform default charset, and each
		    // backslash-quote is then rewritten as two single quotes, so it\'s becomes it''s. The
		    // result goes into the current map, which is appended to homeworkExamsExs.
		    byte[] result = Base64.decode(value,Base64.DEFAULT);
		    String temp=new String(result);
		    temp=temp.replaceAll("\\\\'", "''");
		    map.put("sql", temp);
		    homeworkExamsExs.add(map);
		}else if("homework_exam_sql".equals(key)||"homework_exam_ex_sql".equals(key)||"homework_ho_parent_exam_sql".equals(key)){
		    byte[] result = Base64.decode(value,Base64.DEFAULT);
		    String temp=new String(result);
		    temp=temp.replaceAll("\\\\'", "''");
		    he.setHomework_exam_sql(temp);
		}else if("homework_exam".equals(key)||("homework_exam_ex"+ho_id_exam).equals(key)||("homework_ho_parent_exam"+ho_id_ex).equals(key)||("homework_ho_parent_exam"+ho_id_parent_exam).equals(key)){
			homeworkExams.add(he);
		}
	}
	@Override
	public void setContent(String flag, StringBuffer content) {
		
	}
	public void setContent(String flag, String content) {
		if(!"".equals(content.toString())&&Constant.isUnGzip){
		   if("homeworkexam".equals(flag)){
		      try {
		    	  content = Util.gzipUnCompressString(content.toString());
				  helper.xmlParser(content);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
					// After an OutOfMemoryError the exam list is set to null, so
					// getRsyncHomeWorkExams returns null while the extra-SQL list keeps what was
					// parsed. Other exceptions are not caught here.
					homeworkExams=null;
				}
		   }
	    }
	}
	public ArrayList<HomeworkExam> getRsyncHomeWorkExams(){
		return homeworkExams;
	}
	public ArrayList<HashMap<String,String>> getRsyncHomeWorkExamsEx(){
		return homeworkExamsExs;
	}
}
