/*
 * Chooses one teacher catalog setting from possibly several records in the payload. Fields
 * accumulate in a scratch object, and the cs_is_priority key closes a record. At that point the
 * scratch becomes the selection if nothing is selected yet, or if the current selection has empty
 * ad_ids and the new record has non-empty ad_ids. For example, records with ad_ids "", "1,2", "3"
 * select the first, then switch to the second, and keep it. The cs_is_priority value is stored but
 * plays no part in the choice.
 */
package com.velrotro.sxststudent.parser;

import android.text.TextUtils;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TGetCatalogTeacherSetting;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 获取老师是否设置了教材，跟目录
 */
public class GetCatalogTeacherSettingParser extends BaseContentParser{
	
	/**
	 * Null until the first record completes, so the getter returns null for a payload with no
	 * cs_is_priority key.
	 */
	private TGetCatalogTeacherSetting mTGetCatalogTeacherSetting;
	/**
	 * Pre-created so the first record's keys have an object to write into.
	 */
	private TGetCatalogTeacherSetting mTGetCatalogTeacherSettingTmp = new TGetCatalogTeacherSetting();
	
	public TGetCatalogTeacherSetting getCatalogTeacherSetting() {
		return mTGetCatalogTeacherSetting;
	}

	@Override
	public void parser(String key, String content) {
		if("CatalogSetting_cs_id".equals(key)){
			mTGetCatalogTeacherSettingTmp.setCatalogSetting_cs_id(Util.toInt(content));
		}else if("CatalogSetting_cs_ad_ids".equals(key)){
			mTGetCatalogTeacherSettingTmp.setCatalogSetting_cs_ad_ids(content);
		}else if("CatalogSetting_cs_tr_id".equals(key)){
			mTGetCatalogTeacherSettingTmp.setCatalogSetting_cs_tr_id(Util.toInt(content));
		}else if("CatalogSetting_cs_us_id".equals(key)){
			mTGetCatalogTeacherSettingTmp.setCatalogSetting_cs_us_id(Util.toInt(content));
		}else if("CatalogSetting_cs_is_priority".equals(key)){
			mTGetCatalogTeacherSettingTmp.setCatalogSetting_cs_is_priority(Util.toInt(content));
			// The first completed record is always taken; later records can only replace it while
			// its ad_ids remain empty.
			if(mTGetCatalogTeacherSetting == null){
				mTGetCatalogTeacherSetting = mTGetCatalogTeacherSettingTmp;
			}else{
				// TextUtils.isEmpty treats both null and "" as empty. Once a record with non-empty
				// ad_ids is chosen, no later record replaces it.
				if(TextUtils.isEmpty(mTGetCatalogTeacherSetting.getCatalogSetting_cs_ad_ids())){
					if(!TextUtils.isEmpty(mTGetCatalogTeacherSettingTmp.getCatalogSetting_cs_ad_ids())){
						mTGetCatalogTeacherSetting = mTGetCatalogTeacherSettingTmp;
					}
				}
			}
			// 下一条记录使用新对象，避免覆盖已选中的设置
			mTGetCatalogTeacherSettingTmp = new TGetCatalogTeacherSetting();
		}
	}

	@Override
	public void parser(String arg0, Attributes arg1) {}

	@Override
	public void setContent(String name, StringBuffer value) {
		String srcStr = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + srcStr);
		helper.xmlParser(srcStr);
	}
	

}
