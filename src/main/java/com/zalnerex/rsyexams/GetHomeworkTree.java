/*
 * Parses gzip-compressed responses that carry a homework tree, its values and schema data.
 * setContent decompresses once, then either stores the text as table-creation SQL (one string plus
 * a three-slot array) or parses it as XML. During XML parsing, the tag callback opens a
 * HomeWorkTree, a HomeWorkTreeValue or an alteration map, and the key callback fills the open
 * object and appends it to its list when its closing key arrives.
 */
package com.zalnerex.rsyexams;

import android.util.Base64;

import com.velrotro.frame.http.BaseContentResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

public class GetHomeworkTree extends BaseContentResponse {
    private HomeWorkTree hwt;
    private ArrayList<HomeWorkTree> homeWorkTrees=new ArrayList<HomeWorkTree>();
    
    private HomeWorkTreeValue rhwt;
    private ArrayList<HomeWorkTreeValue> homeWorkTreeValues=new ArrayList<HomeWorkTreeValue>();
    
    /**
     * Slots 0 to 2 are filled by the tablestructure1 to tablestructure3 flags; a slot whose flag
     * never arrives stays null.
     */
    private String[] SQLStrs=new String[3];
    
    private String createTreeTable;
    
    /**
     * Kept as text; each homework_tree_topic_total key replaces it, so the last one wins and "0"
     * remains if none appears.
     */
    private String totalExams="0";
    
	@Override
	public void parser(String tag, Attributes attrs) {
		if("homework_tree".equals(tag)){
			hwt=new HomeWorkTree();
		}else if((hwt!=null&&("homework_tree_value"+hwt.getHomework_tree_tr_id()).equals(tag))){
			rhwt=new HomeWorkTreeValue();
		}else if("tablestructure_alerts".equals(tag)){
			alters=new ArrayList<HashMap<String,String>>();
		}else if("tablestructure_alert".equals(tag)){
			alter=new HashMap<String, String>();
		}
	}
   
	@Override
	public void parser(String key, String value) {
		if("homework_tree_tr_id".equals(key)){
			hwt.setHomework_tree_tr_id(value);
		}else if("homework_tree_tr_source_tr_id".equals(key)){
			hwt.setHomework_tree_tr_source_tr_id(value);
		}else if("homework_tree_sql".equals(key)){
			byte[] result = Base64.decode(value,Base64.DEFAULT);
			hwt.setHomework_tree_sql(new String(result));
		}else if("homework_tree_topic_total".equals(key)){
			totalExams=value;
		}else if("homework_tree_value_tr_id".equals(key)){
			rhwt.setHomework_tree_value_tr_id(value);
		}else if("homework_tree_value_ad_id1".equals(key)){
			rhwt.setHomework_tree_value_ad_id1(value);
		}else if("homework_tree_value_sql".equals(key)){
			byte[] result = Base64.decode(value,Base64.DEFAULT);
			rhwt.setHomework_tree_value_sql(new String(result));
		}else if("homework_tree_value_update_sql".equals(key)){
			byte[] result = Base64.decode(value,Base64.DEFAULT);
			rhwt.setHomework_tree_value_update_sql(new String(result));
		}else if((hwt!=null&&("homework_tree_value"+hwt.getHomework_tree_tr_id()).equals(key))){
			homeWorkTreeValues.add(rhwt);
			// The open object is cleared once appended, so each closing key adds it a single time.
			rhwt=null;
		}else if("homework_tree".equals(key)){
			homeWorkTrees.add(hwt);
			hwt=null;
		}
		/**解析数表结构信息添加更新机制*/
		else if("tablestructure_alert_table".equals(key)){
			alter.put("tableName", value);
		}else if("tablestructure_alert_field".equals(key)){
			alter.put("tableField", value);
		}else if("tablestructure_alert_field_type".equals(key)){
			alter.put("tableFieldType", value);
		}else if("tablestructure_alert_field_defaultvalue".equals(key)){
			alter.put("tableFieldDefault", value);
		}else if("tablestructure_alert".equals(key)){
			alters.add(alter);
		}
	}
	@Override
	public void setContent(String flag, StringBuffer content) {
		
	}
	public void setContent(String flag, String content) {
		if(!"".equals(content.toString())&&Constant.isUnGzip){
			// Decompression happens before the flag is checked, so content with an unknown flag is
			// still decompressed and then ignored.
			String unzipped = Util.gzipUnCompressString(content.toString());
			if("tablestructure".equals(flag)){
				createTreeTable=unzipped;
			}else if("tablestructure1".equals(flag)){
				SQLStrs[0]=unzipped;
			}else if("tablestructure2".equals(flag)){
				SQLStrs[1]=unzipped;
			}else if("tablestructure3".equals(flag)){
				SQLStrs[2]=unzipped;
			}else if("homeworktree".equals(flag)||"alerttablestructure".equals(flag)){
				helper.xmlParser(unzipped);
			}
		}
		// Without gzip, only homeworktree content is parsed, as raw XML; the table-structure flags
		// are ignored.
		if(!"".equals(content.toString())&&!Constant.isUnGzip&&"homeworktree".equals(flag)){
			helper.xmlParser(content);
		}
	}
	public ArrayList<HomeWorkTree> getHomeWorkTrees(){
		return homeWorkTrees;
	}
	public ArrayList<HomeWorkTreeValue> getHomeWorkTreeValues(){
		return homeWorkTreeValues;
	}
	public String[] getSQLStrs(){
		return SQLStrs;
	}
	public String getCreateTreeTable(){
		return createTreeTable;
	}
	public String getTotalExams(){
		return totalExams;
	}
	/**
	 * Created by the tablestructure_alerts tag, so getAlters returns null when no such section
	 * appears; each alert map holds tableName, tableField, tableFieldType and tableFieldDefault.
	 */
	private ArrayList<HashMap<String,String>> alters;
	private HashMap<String,String> alter; 
	public ArrayList<HashMap<String,String>> getAlters(){
		return alters;
	}
}
