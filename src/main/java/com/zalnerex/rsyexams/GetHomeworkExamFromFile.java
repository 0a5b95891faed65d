/*
 * Parses an uncompressed XML reply through the inherited helper and keeps two values, both
 * starting as empty strings: the status text, and a payload from either the homeworkexam or the
 * RsyncHomeWorkExamUpdate key, with whichever comes later overwriting the other.
 */
package com.zalnerex.rsyexams;

import com.velrotro.frame.http.BaseContentResponse;

import org.xml.sax.Attributes;

public class GetHomeworkExamFromFile extends BaseContentResponse {
    
	private String base64Data="";
	private String status="";
	
	@Override
	public void parser(String tag, Attributes attrs) {
		
	}
	@Override
	public void parser(String key, String value) {
		if("homeworkexam".equals(key)){
			base64Data=value;
		}else if("status".equals(key)){
			status=value;
		}else if("RsyncHomeWorkExamUpdate".equals(key)){
			base64Data=value;
		}
	}
	@Override
	public void setContent(String flag, StringBuffer content) {
		
	}
	public void setContent(String flag, String content) {
		helper.xmlParser(content);
	}
	public String getBase64Datas(){
		return base64Data;
	}
	public String getStatusStr(){
		return status;
	}
}
