/*
 * Builds a list of TWrongTopic records from GetWrongTopic_* element values. setContent
 * decompresses the input and hands it to helper.xmlParser. The value overload of parser opens and
 * appends a new record on each id element, then fills that record from the field elements that
 * follow. The us_id and tr_id passed to the constructor are converted once and stamped on every
 * record, instead of being read from the XML.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TWrongTopic;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class GetWrongTopicParser extends BaseContentParser {
    private ArrayList<TWrongTopic> wrongTopics;
    private TWrongTopic wrongTopic;
    private int us_id, tr_id;

    public ArrayList<TWrongTopic> getWrongTopics() {
        return wrongTopics;
    }

    /**
     * The list is created here, so getWrongTopics never returns null; it is empty when no id
     * element arrives.
     */
    public GetWrongTopicParser(String us_id, String tr_id) {
        this.us_id = NumberUtils.toInt(us_id);
        this.tr_id = NumberUtils.toInt(tr_id);
        wrongTopics = new ArrayList<>();
    }

    @Override
    public void parser(String localName, String value) {
        if ("GetWrongTopic_id".equals(localName)) {
            wrongTopic = new TWrongTopic();
            wrongTopic.setWt_id(NumberUtils.toInt(value));
            wrongTopic.setWt_tr_id(tr_id);
            wrongTopic.setWt_us_id(us_id);
            wrongTopics.add(wrongTopic);
        } else if ("GetWrongTopic_ho_id".equals(localName)) {
            wrongTopic.setWt_ho_id(NumberUtils.toInt(value));
        } else if ("GetWrongTopic_ad_id".equals(localName)) {
            wrongTopic.setWt_ad_id(NumberUtils.toInt(value));
        } else if ("GetWrongTopic_is_success".equals(localName)) {
            wrongTopic.setWt_is_success(NumberUtils.toInt(value));
        } else if ("GetWrongTopic_count".equals(localName)) {
            wrongTopic.setWt_count(NumberUtils.toInt(value));
        } else if ("GetWrongTopic_date".equals(localName)) {
            wrongTopic.setWt_date(value);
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
