/*
 * Collects homework ID lists from a gzip-compressed XML response. setContent decompresses the text
 * and hands it to the inherited helper's xmlParser, and the two parser callbacks build the lists:
 * section tags create them and ID keys append to them. The getters then return the live lists, one
 * for all exams and separate ho and rs lists for updates and deletions.
 */
package com.zalnerex.rsyexams;

import com.velrotro.frame.http.BaseContentResponse;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class GetHomeworkAllHoIds extends BaseContentResponse{
	private ArrayList<String> allHoIds;
	
	private ArrayList<String> delete_allHoIds;
	
	private ArrayList<String> update_allHoIds;
	
	private ArrayList<String> update_allRsIds;
	
	private ArrayList<String> delete_allRsIds;
	
	@Override
	public void parser(String tag, Attributes attrs) {
		// A section tag always creates fresh lists, so a repeated section drops the IDs gathered
		// before it. Each list stays null until its section tag has been seen, and an ID key needs
		// its section's list to exist already.
		if("homework_exams".equals(tag)){
			allHoIds=new ArrayList<String>();
		}else if("homework_update_exams".equals(tag)){
			update_allHoIds=new ArrayList<String>();
			update_allRsIds=new ArrayList<String>();
		}else if("homework_delete_exams".equals(tag)){
			delete_allHoIds=new ArrayList<String>();
			delete_allRsIds=new ArrayList<String>();
		}
	}
	
	@Override
	public void parser(String key, String value) {
		if("homework_exam_ho_id".equals(key)){
			allHoIds.add(value);
		}else if("homework_update_exam_ho_id".equals(key)){
			update_allHoIds.add(value);
		}
		if("homework_delete_exam_ho_id".equals(key)){
			delete_allHoIds.add(value);
		}else if("homework_update_exam_rs_id".equals(key)){
			update_allRsIds.add(value);
		}else if("homework_delete_exam_rs_id".equals(key)){
			delete_allRsIds.add(value);
		}
	}
	
	@Override
	public void setContent(String flag, StringBuffer content) {
		
	}
	
	public void setContent(String flag, String content) {
		// Nothing is parsed when the content is empty, when Constant.isUnGzip is false, or when
		// the flag is not one of the three below, and the getters then return null. All three
		// flags take the same path; after an OutOfMemoryError, the lists keep whatever was filled
		// before it.
		if(!"".equals(content.toString())&&Constant.isUnGzip){
			 if("homeworkexam".equals(flag)){
			    try {
					content = Util.gzipUnCompressString(content.toString());
					helper.xmlParser(content);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
				}
			 }else if("updatehomeworkexam".equals(flag)){
				 try {
						content = Util.gzipUnCompressString(content.toString());
						helper.xmlParser(content);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}catch(Exception e){
						e.printStackTrace();
					}
			 }else if("deletehomeworkexam".equals(flag)){
				 try {
						content = Util.gzipUnCompressString(content.toString());
						helper.xmlParser(content);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						System.gc();
					}catch(Exception e){
						e.printStackTrace();
					}
			 }
		}
	}
	public ArrayList<String> getHomeworkAllHoIds(){
		return allHoIds;
	}
	public ArrayList<String> getUpdateHomeworkAllHoIds(){
		return update_allHoIds;
	}
	public ArrayList<String> getDeleteHomeworkAllHoIds(){
		return delete_allHoIds;
	}
	public ArrayList<String> getUpdateHomeworkAllRsIds(){
		return update_allRsIds;
	}
	public ArrayList<String> getDeleteHomeworkAllRsIds(){
		return delete_allRsIds;
	}
}
