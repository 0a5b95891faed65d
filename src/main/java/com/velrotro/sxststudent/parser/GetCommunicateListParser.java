/*
 * Collects TCommunicate records from a compressed XML payload. setContent logs a flow step,
 * decompresses the value and passes it to helper.xmlParser. The Attributes overload handles the
 * start keys and the String overload handles the value keys. A GetCommunicateLists key creates the
 * list, each GetCommunicateList key starts a fresh record, and the prefixed field keys fill it. A
 * string callback carrying the bare GetCommunicateList key then appends the record.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 *
 * 描述： 获取交流列表数据解析
 *
 */
public class GetCommunicateListParser extends BaseContentParser {
    /**
     * 交流列表数据
     */
    private ArrayList<TCommunicate> list = null;
    /**
     * 交流
     */
    private TCommunicate communicate = null;

    /**
     * A second GetCommunicateLists key replaces the list, so records gathered before it are no
     * longer returned.
     */
    @Override
    public void parser(String key, Attributes attributes) {
        // The list exists only once this key is seen, so getResults returns null for a payload
        // without it.
        if ("GetCommunicateLists".equals(key)) {
            list = new ArrayList<TCommunicate>();
        } else if ("GetCommunicateList".equals(key)) {
            communicate = new TCommunicate();
        }
    }

    @Override
    public void parser(String key, String value) {
        if ("GetCommunicateList_cm_id".equals(key)) {
            communicate.setCmId(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_us_id".equals(key)) {
            communicate.setUsId(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_ho_id".equals(key)) {
            communicate.setHoId(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_tr_id".equals(key)) {
            communicate.setTrId(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_us_type".equals(key)) {
            communicate.setUsType(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_flag".equals(key)) {
            communicate.setFlag(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_response_num".equals(key)) {
            communicate.setResponseNum(NumberUtils.toInt(value));
        } else if ("GetCommunicateList_cm_date".equals(key)) {
            communicate.setDate(value);
        } else if ("GetCommunicateList_cm_delete".equals(key)) {
            communicate.setIsDelete(NumberUtils.toInt(value));
        } else if ("GetCommunicateList".equals(key)) {
            list.add(communicate);
        }
    }

    @Override
    public void setContent(String name, StringBuffer value) {
        LogUtils.showFlow("解析交流列表数据");
        String strValue = CompressString.gzipUnCompressString(value.toString());
        helper.xmlParser(strValue);
    }

    public ArrayList<TCommunicate> getResults() {
        return list;
    }


}
