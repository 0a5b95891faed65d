/*
 * Fills a single TWrongTopicAssign, created in the constructor, from GetWrongTopicAssign_* element
 * values after setContent decompresses the input and passes it to helper.xmlParser. Repeated
 * elements overwrite earlier values. The getter returns the same object whether or not any field
 * was found.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

public class GetWrongTopicAssignParser extends BaseContentParser {

    private TWrongTopicAssign wrongTopicAssign;

    public TWrongTopicAssign getWrongTopicAssign() {
        return wrongTopicAssign;
    }

    public GetWrongTopicAssignParser() {
        wrongTopicAssign = new TWrongTopicAssign();
    }

    @Override
    public void parser(String localName, String value) {
        if ("GetWrongTopicAssign_id".equals(localName)) {
            // Integer.parseInt throws NumberFormatException on null, empty or non-numeric text,
            // and this method does not catch it, so the exception propagates to the caller.
            wrongTopicAssign.setWa_id(Integer.parseInt(value));
        } else if ("GetWrongTopicAssign_cl_id".equals(localName)) {
            wrongTopicAssign.setWa_cl_id(Integer.parseInt(value));
        } else if ("GetWrongTopicAssign_tr_id".equals(localName)) {
            wrongTopicAssign.setWa_tr_id(Integer.parseInt(value));
        } else if ("GetWrongTopicAssign_wa_ad_ids".equals(localName)) {
            wrongTopicAssign.setWa_ad_ids(value);
        } else if ("GetWrongTopicAssign_wa_date".equals(localName)) {
            wrongTopicAssign.setWa_date(value);
        }
    }

    @Override
    public void parser(String localName, Attributes attributes) {

    }

    @Override
    public void setContent(String name, StringBuffer sb) {
        String value = CompressString.gzipUnCompressString(sb.toString());
        LogDevelopmentKit.i("name:" + name + ",value:" + value);
        helper.xmlParser(value);
    }
}
