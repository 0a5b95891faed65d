/*
 * Turns server JSON text into homework entities. parseMainResult unwraps a response envelope: it
 * reads the "return" object, accepts it only when its R field is "200", and hands back the D
 * payload, inflated through DeflateUtils when Z is "1". The other parsers read objects whose field
 * values are Base64 text. getStringValue decodes them, and getIntValue, getDoubleValue and
 * getDateValue convert the decoded text into an int, a double or epoch milliseconds.
 * parseHomeWorkContentByJson fills a fresh content object from every field, while
 * parseUpdateHomeWorkContentByJson only overwrites the fields a response contains. The tree
 * parsers map one object, or an array of wrapped objects, into tree entities.
 */
package com.velrotro.syncexamsnew.util;

import android.util.Base64;

import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTree;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTreeData;

import java.util.ArrayList;

/**
 * Holds no state; every member is static, so the helpers can be called from any thread without
 * setup.
 */
public class JsonParseHelper {
	/**
	 * 统一解析格式
	 * @return 其数据Data部分，错误时为null
	 */
    public static String parseMainResult(String jsonContent)	
    {
    	// A null input comes back as null, but an empty string comes back as the empty string
    	// rather than null, so callers must treat both as "no data".
    	if(jsonContent == null || jsonContent.length() == 0) 
    		return jsonContent;
       
    	String returnStr = null;
        ObjectParse root =new JsonObject(jsonContent);      
        // A response without a "return" object is treated like an error and yields null, without
        // entering the try block.
        ObjectParse obj = root.optJSONObject("return");                
        if(obj == null) 
        	return null;        
        // The try block also covers decompression, so a failure inside DeflateUtils is printed and
        // turns the whole result into null instead of propagating.
        try  	
        {    
        	boolean returnflag;               //返回错误标志
        	String returnmesg,returnid,data;  //返回错误信息
        	boolean zipflag;                  //压缩标志
        	
            // Only the exact string "200" counts as success. Any other status leaves returnStr
            // null, so the message and id read below never reach the caller.
            if (obj.optString("R").equals("200")) 
            	returnflag = true;
            else 
            	returnflag = false;   
        	
            returnmesg = obj.optString("M");       //返回的错误信息
            returnid = obj.optString("I");         //返回的错误ID
            data = obj.optString("D");             //解析出来的数据            
            
            // Only an exact "1" marks the payload as compressed; any other value, or a missing
            // one, passes D through unchanged.
            if (obj.optString("Z").equals("1")) 
            	zipflag = true;
            else 
            	zipflag = false;

        	if(returnflag)
        	{        		
				// For example, R "200", Z "0" and D "abc" give "abc". R "200" with Z "1" gives the
				// inflated text of D. R "500" gives null whatever D holds.
				if (zipflag)
		          	  returnStr = DeflateUtils.unCompressToString(data);
				else
					returnStr = data;
        	}      
            
        }
        catch (Exception e){
        	e.printStackTrace();
        	returnStr = null;
        }
        
        return returnStr;
    }
	
	
	/**
	 * Builds a new content object from the first element of a JSON array and ignores any further
	 * elements. A null string or an empty array returns an object left with its constructor
	 * defaults, never null.
	 */
	public static ZtyHomeWorkContent parseHomeWorkContentByJson(String jsonString) 
	{		
		LOG.i("parseHomeWorkContentByJson:" + jsonString);
		ZtyHomeWorkContent mzhh = new ZtyHomeWorkContent();
        if (jsonString != null) {                                    
            ArrayParse jsonObjs = new JsonArray(jsonString);  
            
            if (jsonObjs.length() != 0) 
            {
                ObjectParse objp = jsonObjs.optJSONObject(0); 
                
                // ho_id is read at the top level as plain decimal text, not Base64.
                // Integer.valueOf throws NumberFormatException if it is not a whole number, and
                // the exception leaves this method.
                if (objp.has("ho_id"))              
                	mzhh.setHo_id(Integer.valueOf(objp.optString("ho_id", "0")));
                
                // -1 is the default passed for a top-level ho_parent_id. The later check compares
                // against -1 to decide whether to take the parent id from the data block instead.
                mzhh.setHo_parent_id(Integer.valueOf(objp.optString("ho_parent_id", "-1")));                
                    
            	// Apart from operate, which is read directly as an int, every field in data goes
            	// through the Base64 helpers. A field whose decoded text is empty becomes 0 or an
            	// empty string.
            	ObjectParse data = objp.optJSONObject("data");               
            	mzhh.setOprate(data.optInt("operate"));
            	mzhh.setHo_title(getStringValue(data, "ho_title"));
            	mzhh.setHo_zycontent(getStringValue(data, "ho_zycontent"));
            	mzhh.setHo_ord(getIntValue(data, "ho_ord"));
            	mzhh.setHo_zypath(getStringValue(data, "ho_zypath"));
            	mzhh.setHo_dapath(getStringValue(data, "ho_dapath"));
            	mzhh.setHo_dacontent(getStringValue(data, "ho_dacontent"));
            	// Dates arrive as Base64 text in the "yyyy-MM-dd HH:mm:ss" shape and are stored as
            	// epoch milliseconds, or 0 when the decoded text is empty.
            	mzhh.setHo_dates(getDateValue(data, "ho_dates"));
            	mzhh.setHo_zypath_name(getStringValue(data, "ho_zypath_name"));
            	mzhh.setHo_dapath_name(getStringValue(data, "ho_dapath_name"));
            	mzhh.setHo_tmpflag(getIntValue(data, "ho_tmpflag"));
            	mzhh.setHo_us_id(getIntValue(data, "ho_us_id"));
            	mzhh.setHo_status(getStringValue(data, "ho_status"));
            	mzhh.setHo_wdpath_name(getStringValue(data, "ho_wdpath_name"));
            	mzhh.setHo_wdpath(getStringValue(data, "ho_wdpath"));
            	mzhh.setHo_bbs_id(getStringValue(data, "ho_bbs_id"));
            	mzhh.setHo_fraction(getDoubleValue(data, "ho_fraction"));
            	mzhh.setHo_zytype(getIntValue(data, "ho_zytype"));
            	mzhh.setHo_zydatype(getIntValue(data, "ho_zydatype"));
            	mzhh.setHo_question(getStringValue(data, "ho_question"));
            	mzhh.setHo_answer(getStringValue(data, "ho_answer"));
            	mzhh.setHo_tr_id(getIntValue(data, "ho_tr_id"));
            	mzhh.setHo_nd_id(getIntValue(data, "ho_nd_id"));
            	mzhh.setHo_ad_id_text(getStringValue(data, "ho_ad_id_text"));
            	mzhh.setHo_ad_id_id(getStringValue(data, "ho_ad_id_id"));
            	mzhh.setHo_ad_id(getIntValue(data, "ho_ad_id"));
            	mzhh.setHo_courseware_file(getStringValue(data, "ho_courseware_file"));
            	mzhh.setHo_courseware_file_name(getStringValue(data, "ho_courseware_file_name"));
            	mzhh.setHo_courseware_kjnetid(getIntValue(data, "ho_courseware_kjnetid"));
            	mzhh.setHo_courseware_kjlocalid(getIntValue(data, "ho_courseware_kjlocalid"));
            	mzhh.setHo_tm_tx_id(getIntValue(data, "ho_tm_tx_id"));
            	mzhh.setHo_fj_tm_id(getStringValue(data, "ho_fj_tm_id"));
            	// The data block's parent id is used only when the top-level value is -1. A
            	// top-level "12" keeps 12. A top-level -1 is replaced by the decoded data value,
            	// or by 0 when that decoded text is empty.
            	if (mzhh.getHo_parent_id() == -1)
            		mzhh.setHo_parent_id(getIntValue(data, "ho_parent_id"));              
            	mzhh.setHo_child_flag(getIntValue(data, "ho_child_flag"));  
            	mzhh.setHo_gl_title(getStringValue(data, "ho_gl_title"));
            	mzhh.setHo_zypath1(getStringValue(data, "ho_zypath1"));
            	mzhh.setHo_zypath1_name(getStringValue(data, "ho_zypath1_name"));                       
            	mzhh.setHo_homework_type(getIntValue(data, "ho_homework_type"));
            	mzhh.setHo_homework_kc_name(getStringValue(data, "ho_homework_kc_name"));
            	mzhh.setHo_homework_kc_path(getStringValue(data, "ho_homework_kc_path"));
            	mzhh.setHo_homework_jdm(getStringValue(data, "ho_homework_jdm"));
            	mzhh.setHo_homework_pm(getStringValue(data, "ho_homework_pm"));
            	mzhh.setHo_parent_id1(getIntValue(data, "ho_parent_id1"));
            	mzhh.setHo_tkcode(getStringValue(data, "ho_tkcode"));
            	mzhh.setHo_flagnew(getIntValue(data, "ho_flagnew"));
            	mzhh.setHo_auto_gl_flag(getIntValue(data, "ho_auto_gl_flag"));
            	mzhh.setHo_param_flag(getIntValue(data, "ho_param_flag"));
            	mzhh.setHo_material_flag(getIntValue(data, "ho_material_flag"));
            	mzhh.setHo_edit_content(getStringValue(data, "ho_edit_content"));
            	mzhh.setHo_cloze_flag(getIntValue(data, "ho_cloze_flag"));
            	mzhh.setHo_locking(getIntValue(data, "ho_locking"));
            	mzhh.setHo_sy_id(getIntValue(data, "ho_sy_id"));
            	mzhh.setHo_click_count(getIntValue(data, "ho_click_count"));
            	mzhh.setHo_root_flag(getIntValue(data, "ho_root_flag"));
            	
            	mzhh.setHo_school_id(getIntValue(data, "ho_school_id"));
            	
            	mzhh.setHo_author(getStringValue(data, "ho_author"));
            	mzhh.setHo_tzyd_lb(getIntValue(data, "ho_tzyd_lb"));
            	mzhh.setHo_sh_ho_id(getIntValue(data, "ho_sh_ho_id"));
            	mzhh.setHo_copy_ho_id(getIntValue(data, "ho_copy_ho_id"));         	
     
            	mzhh.setHo_zypath2(getStringValue(data, "ho_zypath2"));
            	mzhh.setHo_zypath2_name(getStringValue(data, "ho_zypath2_name"));
            	mzhh.setHo_tl_autosubmitsec(getIntValue(data, "ho_tl_autosubmitsec"));
            	mzhh.setHo_ky_limitsec(getIntValue(data, "ho_ky_limitsec"));
            
            	mzhh.setHo_system_flag(getIntValue(data, "ho_system_flag"));
            	mzhh.setHo_sys_ho_id(getIntValue(data, "ho_sys_ho_id"));
            	mzhh.setHo_source_tr_id(getIntValue(data, "ho_source_tr_id"));  

            	mzhh.setHo_rsync_flag(getIntValue(data, "ho_rsync_flag"));
            	mzhh.setHo_fl_sy_id(getIntValue(data, "ho_fl_sy_id"));        
            	
            	mzhh.setHo_input_mode(getIntValue(data, "ho_input_mode"));
            	
                LOG.i("parseHomeWorkContentByJson:ho_parent_id = " + mzhh.getHo_parent_id());
            }
        }
        
        return mzhh;
    }	
	
	
	/**
	 * Merges a response into an existing content object, creating one when mzhh is null, and
	 * returns that same object. Every field setter is guarded by has(), so fields the response
	 * omits keep their earlier values, unlike the full parse above.
	 */
	public static ZtyHomeWorkContent parseUpdateHomeWorkContentByJson(ZtyHomeWorkContent mzhh, String jsonString) 
	{
		LOG.i("parseUpdateHomeWorkContentByJson:" + jsonString);
		ObjectParse objp = null;		
		
		if(mzhh == null) mzhh = new ZtyHomeWorkContent();
		
        // A null response is logged and the object is returned without changes.
        if (jsonString == null) {
        	LOG.e("返回的json格式有问题!");
        }
        else                                   
        {
        	ArrayParse jsonObjs = new JsonArray(jsonString);
        	
            if (jsonObjs.length() != 0) 
            {
                objp = jsonObjs.optJSONObject(0);
                
                // Unlike the full parse, the top-level ho_parent_id replaces the stored value only
                // when the key is present. Otherwise the earlier parent id stays, and the -1 check
                // below sees that earlier value.
                if (objp.has("ho_id")) 
                    	mzhh.setHo_id(Integer.valueOf(objp.optString("ho_id", "0")));
                if (objp.has("ho_parent_id")) 
                	mzhh.setHo_parent_id(Integer.valueOf(objp.optString("ho_parent_id", "-1")));
                
                if (objp.has("data")) 
                {
                	// Only the first array element is read. Its data object supplies the fields,
                	// and each one is decoded the same way as in the full parse.
                	ObjectParse data = objp.optJSONObject("data");

                	if (data.has("operate")) mzhh.setOprate(data.optInt("operate"));
                	if (data.has("ho_title")) mzhh.setHo_title(getStringValue(data, "ho_title"));
                	if (data.has("ho_zycontent")) 
                	{
                		mzhh.setHo_zycontent(getStringValue(data, "ho_zycontent"));
                		// Whenever the question content changes, the edit content is rebuilt from
                		// it through Patterns.html with the NO_HTML and NO_ANSWER options, so the
                		// two fields stay in step.
                		mzhh.setHo_edit_content(Patterns.html(mzhh.getHo_zycontent(), new Patterns.PatternsHtml[]{Patterns.PatternsHtml.NO_HTML, Patterns.PatternsHtml.NO_ANSWER}));
                	}

                	if (data.has("ho_ord")) mzhh.setHo_ord(getIntValue(data, "ho_ord"));
                	if (data.has("ho_zypath")) mzhh.setHo_zypath(getStringValue(data, "ho_zypath"));
                	if (data.has("ho_dapath")) mzhh.setHo_dapath(getStringValue(data, "ho_dapath"));
                	if (data.has("ho_dacontent")) mzhh.setHo_dacontent(getStringValue(data, "ho_dacontent"));
                	if (data.has("ho_dates")) mzhh.setHo_dates(getDateValue(data, "ho_dates"));
                	if (data.has("ho_zypath_name")) mzhh.setHo_zypath_name(getStringValue(data, "ho_zypath_name"));
                	if (data.has("ho_dapath_name")) mzhh.setHo_dapath_name(getStringValue(data, "ho_dapath_name"));
                	if (data.has("ho_tmpflag")) mzhh.setHo_tmpflag(getIntValue(data, "ho_tmpflag"));
                	if (data.has("ho_us_id")) mzhh.setHo_us_id(getIntValue(data, "ho_us_id"));
                	if (data.has("ho_status")) mzhh.setHo_status(getStringValue(data, "ho_status"));
                	if (data.has("ho_wdpath_name")) mzhh.setHo_wdpath_name(getStringValue(data, "ho_wdpath_name"));
                	if (data.has("ho_wdpath")) mzhh.setHo_wdpath(getStringValue(data, "ho_wdpath"));
                	if (data.has("ho_bbs_id")) mzhh.setHo_bbs_id(getStringValue(data, "ho_bbs_id"));
                	if (data.has("ho_fraction")) mzhh.setHo_fraction(getDoubleValue(data, "ho_fraction"));
                	if (data.has("ho_zytype")) mzhh.setHo_zytype(getIntValue(data, "ho_zytype"));
                	if (data.has("ho_zydatype")) mzhh.setHo_zydatype(getIntValue(data, "ho_zydatype"));
                	if (data.has("ho_question")) mzhh.setHo_question(getStringValue(data, "ho_question"));
                	if (data.has("ho_answer")) mzhh.setHo_answer(getStringValue(data, "ho_answer"));
                	if (data.has("ho_tr_id")) mzhh.setHo_tr_id(getIntValue(data, "ho_tr_id"));
                	if (data.has("ho_nd_id")) mzhh.setHo_nd_id(getIntValue(data, "ho_nd_id"));
                	if (data.has("ho_ad_id_text")) mzhh.setHo_ad_id_text(getStringValue(data, "ho_ad_id_text"));
                	if (data.has("ho_ad_id_id")) mzhh.setHo_ad_id_id(getStringValue(data, "ho_ad_id_id"));
                	if (data.has("ho_ad_id")) mzhh.setHo_ad_id(getIntValue(data, "ho_ad_id"));
                	if (data.has("ho_courseware_file")) mzhh.setHo_courseware_file(getStringValue(data, "ho_courseware_file"));
                	if (data.has("ho_courseware_file_name")) mzhh.setHo_courseware_file_name(getStringValue(data, "ho_courseware_file_name"));
                	if (data.has("ho_courseware_kjnetid")) mzhh.setHo_courseware_kjnetid(getIntValue(data, "ho_courseware_kjnetid"));
                	if (data.has("ho_courseware_kjlocalid")) mzhh.setHo_courseware_kjlocalid(getIntValue(data, "ho_courseware_kjlocalid"));
                	if (data.has("ho_tm_tx_id")) mzhh.setHo_tm_tx_id(getIntValue(data, "ho_tm_tx_id"));
                	if (data.has("ho_fj_tm_id")) mzhh.setHo_fj_tm_id(getStringValue(data, "ho_fj_tm_id"));
                	// The data block's parent id fills in only when the stored parent id is still
                	// -1 and the key exists. A parent id set earlier is never overwritten from
                	// here.
                	if (mzhh.getHo_parent_id() == -1 && data.has("ho_parent_id")) mzhh.setHo_parent_id(getIntValue(data, "ho_parent_id"));
                	if (data.has("ho_child_flag")) mzhh.setHo_child_flag(getIntValue(data, "ho_child_flag"));  
                	if (data.has("ho_gl_title")) mzhh.setHo_gl_title(getStringValue(data, "ho_gl_title"));
                	if (data.has("ho_zypath1")) mzhh.setHo_zypath1(getStringValue(data, "ho_zypath1"));
                	if (data.has("ho_zypath1_name")) mzhh.setHo_zypath1_name(getStringValue(data, "ho_zypath1_name")); 
                	if (data.has("ho_homework_type")) mzhh.setHo_homework_type(getIntValue(data, "ho_homework_type"));
                	if (data.has("ho_homework_kc_name")) mzhh.setHo_homework_kc_name(getStringValue(data, "ho_homework_kc_name"));
                	if (data.has("ho_homework_kc_path")) mzhh.setHo_homework_kc_path(getStringValue(data, "ho_homework_kc_path"));
                	if (data.has("ho_homework_jdm")) mzhh.setHo_homework_jdm(getStringValue(data, "ho_homework_jdm"));
                	if (data.has("ho_homework_pm")) mzhh.setHo_homework_pm(getStringValue(data, "ho_homework_pm"));
                	if (data.has("ho_parent_id1")) mzhh.setHo_parent_id1(getIntValue(data, "ho_parent_id1"));
                	if (data.has("ho_tkcode")) mzhh.setHo_tkcode(getStringValue(data, "ho_tkcode"));
                	if (data.has("ho_flagnew")) mzhh.setHo_flagnew(getIntValue(data, "ho_flagnew"));
                	if (data.has("ho_auto_gl_flag")) mzhh.setHo_auto_gl_flag(getIntValue(data, "ho_auto_gl_flag"));
                	if (data.has("ho_param_flag")) mzhh.setHo_param_flag(getIntValue(data, "ho_param_flag"));
                	if (data.has("ho_material_flag")) mzhh.setHo_material_flag(getIntValue(data, "ho_material_flag"));
                	// This runs after the derivation at the content step, so a response that
                	// carries both fields keeps its own ho_edit_content instead of the value
                	// derived from ho_zycontent.
                	if (data.has("ho_edit_content")) mzhh.setHo_edit_content(getStringValue(data, "ho_edit_content"));
                	if (data.has("ho_cloze_flag")) mzhh.setHo_cloze_flag(getIntValue(data, "ho_cloze_flag"));           
                	if (data.has("ho_locking")) mzhh.setHo_locking(getIntValue(data, "ho_locking"));
                	if (data.has("ho_sy_id")) mzhh.setHo_sy_id(getIntValue(data, "ho_sy_id"));
                	if (data.has("ho_click_count")) mzhh.setHo_click_count(getIntValue(data, "ho_click_count"));
                	if (data.has("ho_root_flag")) mzhh.setHo_root_flag(getIntValue(data, "ho_root_flag"));
                	
                	if (data.has("ho_school_id")) mzhh.setHo_school_id(getIntValue(data, "ho_school_id"));
                	
            	    if (data.has("ho_author")) mzhh.setHo_author(getStringValue(data, "ho_author"));
            	    if (data.has("ho_tzyd_lb")) mzhh.setHo_tzyd_lb(getIntValue(data, "ho_tzyd_lb"));
            	    if (data.has("ho_sh_ho_id")) mzhh.setHo_sh_ho_id(getIntValue(data, "ho_sh_ho_id"));
            	    if (data.has("ho_copy_ho_id")) mzhh.setHo_copy_ho_id(getIntValue(data, "ho_copy_ho_id")); 	
                	
                	if (data.has("ho_zypath2")) mzhh.setHo_zypath2(getStringValue(data, "ho_zypath2"));
                	if (data.has("ho_zypath2_name")) mzhh.setHo_zypath2_name(getStringValue(data, "ho_zypath2_name"));
                	if (data.has("ho_tl_autosubmitsec")) mzhh.setHo_tl_autosubmitsec(getIntValue(data, "ho_tl_autosubmitsec"));
                	if (data.has("ho_ky_limitsec")) mzhh.setHo_ky_limitsec(getIntValue(data, "ho_ky_limitsec"));
                	
                	if (data.has("ho_system_flag")) mzhh.setHo_system_flag(getIntValue(data, "ho_system_flag"));
                	if (data.has("ho_sys_ho_id")) mzhh.setHo_sys_ho_id(getIntValue(data, "ho_sys_ho_id"));
                	if (data.has("ho_source_tr_id")) mzhh.setHo_source_tr_id(getIntValue(data, "ho_source_tr_id"));   

                	if (data.has("ho_rsync_flag")) mzhh.setHo_rsync_flag(getIntValue(data, "ho_rsync_flag"));
                	if (data.has("ho_fl_sy_id")) mzhh.setHo_fl_sy_id(getIntValue(data, "ho_fl_sy_id"));      
                	
                	if (data.has("ho_input_mode")) mzhh.setHo_input_mode(getIntValue(data, "ho_input_mode"));
                }
                
                LOG.i("parseHomeWorkContentByJson:ho_parent_id = " + mzhh.getHo_parent_id());
            }
        }
        
        return mzhh;
    }	
	
	

	/**
	 * Maps one tree object to a new ZtyHomeWorkTree. dataObj must be non-null because it is
	 * dereferenced right away. operate is read as a plain int, and every other field is Base64
	 * text decoded by the helpers.
	 */
	public static ZtyHomeWorkTree parseHomeWorkTreeByJson(ObjectParse dataObj) 
	{
		ZtyHomeWorkTree zhwt = new ZtyHomeWorkTree();
        
		zhwt.setOprate(dataObj.optInt("operate"));
            	zhwt.setTr_id(getIntValue(dataObj, "tr_id"));
            	zhwt.setTr_name(getStringValue(dataObj, "tr_name"));
            	zhwt.setTr_bz(getStringValue(dataObj, "tr_bz"));
            	zhwt.setTr_dates(getDateValue(dataObj, "tr_dates"));
            	zhwt.setTr_us_id(getIntValue(dataObj, "tr_us_id"));
            	zhwt.setTr_ord(getIntValue(dataObj, "tr_ord"));
            	zhwt.setTr_nj_id(getStringValue(dataObj, "tr_nj_id"));
            	zhwt.setTr_xk_flag(getIntValue(dataObj, "tr_xk_flag"));
            	zhwt.setTr_status(getIntValue(dataObj, "tr_status"));
            	// Both price fields use getDoubleValue, so a decoded "12.5" becomes 12.5 and an
            	// empty decoded value becomes 0.0.
            	zhwt.setTr_price(getDoubleValue(dataObj, "tr_price"));
            	zhwt.setTr_down(getIntValue(dataObj, "tr_down"));
            	zhwt.setTr_bbs_fid(getIntValue(dataObj, "tr_bbs_fid"));
            	zhwt.setTr_j_price(getDoubleValue(dataObj, "tr_j_price"));
            	zhwt.setTr_kc_tg(getStringValue(dataObj, "tr_kc_tg"));
            	zhwt.setTr_curflag(getIntValue(dataObj, "tr_curflag"));
            	zhwt.setTr_sort_id(getIntValue(dataObj, "tr_sort_id"));
            	zhwt.setTr_km_id(getIntValue(dataObj, "tr_km_id"));
            	zhwt.setTr_tkcode(getStringValue(dataObj, "tr_tkcode"));
            	zhwt.setTr_self_create_flag(getIntValue(dataObj, "tr_self_create_flag"));
            	zhwt.setTr_tk_lx(getIntValue(dataObj, "tr_tk_lx"));
            	
            	zhwt.setTr_system_flag(getIntValue(dataObj, "tr_system_flag"));
            	zhwt.setTr_source_tr_id(getIntValue(dataObj, "tr_source_tr_id"));
            	zhwt.setTr_share_flag(getIntValue(dataObj, "tr_share_flag"));
            	
        return zhwt;
    }
        

	
	
	/**
	 * Converts each array element's nested "data" object into a ZtyHomeWorkTreeData and keeps the
	 * array order. Other keys on an element are ignored, and an empty array yields an empty list,
	 * never null.
	 */
	public static ArrayList<ZtyHomeWorkTreeData> parseHomeWorkTreeDatasByJson(ArrayParse dataArray) 
	{
		ArrayList<ZtyHomeWorkTreeData> zhwtdList = new ArrayList<ZtyHomeWorkTreeData>();
        
        if (dataArray.length() != 0)                                    
        {           
            for (int i = 0; i < dataArray.length(); i++)
            {
            	ZtyHomeWorkTreeData mzhwtd;           	
            	ObjectParse objp = dataArray.optJSONObject(i);  
            	// Each element is expected to carry a "data" object, which is dereferenced without
            	// a check.
            	ObjectParse data = objp.optJSONObject("data");
                
                mzhwtd = new ZtyHomeWorkTreeData();
                // operate is read directly as an int, while every ad_ field below is Base64 text
                // decoded by the helpers.
                mzhwtd.setOperate(data.optInt("operate"));
                mzhwtd.setAd_id(getIntValue(data, "ad_id"));
                mzhwtd.setAd_uid(getIntValue(data, "ad_uid"));
                mzhwtd.setAd_name(getStringValue(data, "ad_name"));
                mzhwtd.setAd_domain(getStringValue(data, "ad_domain"));
                mzhwtd.setAd_pub(getIntValue(data, "ad_pub"));
                mzhwtd.setAd_sort(getIntValue(data, "ad_sort"));
                mzhwtd.setAd_child(getStringValue(data, "ad_child"));
                mzhwtd.setAd_level(getIntValue(data, "ad_level"));
                mzhwtd.setAd_parentid(getIntValue(data, "ad_parentid"));
                
                mzhwtd.setAd_id1(getIntValue(data, "ad_id1"));
                mzhwtd.setAd_maillist(getStringValue(data, "ad_maillist"));
                mzhwtd.setAd_tr_id(getIntValue(data, "ad_tr_id"));
                mzhwtd.setAd_tkcode(getStringValue(data, "ad_tkcode"));
                mzhwtd.setAd_le_id(getIntValue(data, "ad_le_id"));	           
                                
                zhwtdList.add(mzhwtd);
            }
        }
        
        return zhwtdList;
    }
		
    /**
     * Decodes the field, then parses it as a decimal int. For example, decoded "42" gives 42 and
     * decoded empty text gives 0. Decoded "4.5" or text with spaces makes Integer.valueOf throw
     * NumberFormatException to the caller.
     */
    public static int getIntValue(ObjectParse data,String key){
    	String value = getStringValue(data, key);
    	if(value!=null && value.length()>0){
    		return Integer.valueOf(value);
    	}
    	return 0;
    }
    
    /**
     * Same flow as getIntValue, but Double.valueOf accepts fractional text: decoded "3.75" gives
     * 3.75 and empty text gives 0.0.
     */
    public static double getDoubleValue(ObjectParse data,String key){
    	String value = getStringValue(data, key);
    	if(value!=null && value.length()>0){
    		return Double.valueOf(value);
    	}
    	return 0;
    }
    
    /**
     * Every other getter builds on this one. It reads the raw field, decodes it as Base64 with the
     * DEFAULT flags, and turns the bytes into a String with the platform charset, which is UTF-8
     * on Android. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    public static String getStringValue(ObjectParse data,String key){
    	return new String(Base64.decode(data.optString(key), Base64.DEFAULT));
    }
    
    /**
     * Parses the decoded text with DateUtil using the "yyyy-MM-dd HH:mm:ss" pattern and returns
     * getTime(), which is milliseconds since the epoch. Empty decoded text returns 0 without
     * calling DateUtil.
     */
    public static long getDateValue(ObjectParse data,String key){
    	String value = getStringValue(data, key);
    	if(value!=null && value.length()>0){
    		return DateUtil.stringToDate(value, "yyyy-MM-dd HH:mm:ss").getTime();
    	}
    	return 0;
    }

}
