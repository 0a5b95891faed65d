/*
 * Parses a gzip-compressed XML reply about uploaded answers into three results: a list of
 * TUploadContent, a flat list of TUploadContentSubTopic, and one GetUploadContentList summary. The
 * two parser callbacks work as a pair. parser(key, attributes) creates the lists and objects when
 * their element key appears. parser(key, content) fills fields and, for the GetUploadContent and
 * GetUploadContentSubTopic keys, appends the finished object. Answers whose type is not 1 are
 * Base64-decoded as they are read. Each getter returns null until its matching element has been
 * seen.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.GetUploadContentList;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.entity.subject.TUploadContentSubTopic;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.BASE64;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取上传内容
 */
public class GetUploadContentHasSubtopicParser extends BaseContentParser {

    private ArrayList<TUploadContent> uploadContents;
    /**
     * Subtopics are kept in a separate list rather than inside each TUploadContent. Both lists are
     * created only by the GetUploadContents element.
     */
    private ArrayList<TUploadContentSubTopic> uploadContentSubTopics;
    /**
     * The current content and subtopic. Each is replaced whenever its element starts, so a field
     * key that arrives outside its element writes to the previous object.
     */
    private TUploadContent uploadContent;
    private TUploadContentSubTopic uploadContentSubTopic;

    private GetUploadContentList mGetUploadContentList;

    @Override
    public void parser(String key, String content) {
        if ("GetUploadContent_id".equals(key)) {
            uploadContent.setUc_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_up_id".equals(key)) {
            uploadContent.setUc_up_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_us_id".equals(key)) {
            uploadContent.setUc_us_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_date".equals(key)) {
            uploadContent.setUc_date(content);
        } else if ("GetUploadContent_ad_id".equals(key)) {
            uploadContent.setUc_ad_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_tr_id".equals(key)) {
            uploadContent.setUc_tr_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_ho_id".equals(key)) {
            uploadContent.setUc_ho_id(NumberUtils.toInt(content));
        } else if ("GetUploadContent_st_answer".equals(key)) {
            uploadContent.setUc_answer(content);
        } else if ("GetUploadContent_st_type".equals(key)) {
            uploadContent.setUc_answer_type(NumberUtils.toInt(content));
            // Decoding reads the answer already stored, so st_answer must arrive before st_type.
            // For example, with st_type 2 the stored Base64 answer is replaced by its decoded
            // text, built as a String with the platform default charset. If decoding throws, the
            // answer becomes an empty string. With type 1 the answer is left as received.
            if (uploadContent.getUc_answer_type() != 1) {//答案类型不为1时,答案按base64解码
                String str = "";
                try {
                    str = new String(BASE64.decode(uploadContent.getUc_answer()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadContent.setUc_answer(str);
            }
        } else if ("GetUploadContent_score".equals(key)) {
            uploadContent.setUc_score(NumberUtils.toInt(content));
        } else if ("GetUploadContent_full_score".equals(key)) {
            uploadContent.setUc_full_score(NumberUtils.toInt(content));
        } else if ("GetUploadContent_spendtime".equals(key)) {
            uploadContent.setUc_spend_time(NumberUtils.toInt(content));
        } else if ("GetUploadContent_uc_finish_date".equals(key)) {
            uploadContent.setUc_finish_date(content);
        } else if ("GetUploadContent_uc_update".equals(key)) {
            uploadContent.setUc_update(NumberUtils.toInt(content));
        } else if ("GetUploadContent_uc_subtopic_num".equals(key)) {
            uploadContent.setUc_subtopic_num(NumberUtils.toInt(content));
        } else if ("GetUploadContent".equals(key)) {
            // The content callback for the element's own key appends the object that its attribute
            // callback created. As a result, each GetUploadContent element yields one list entry.
            uploadContents.add(uploadContent);
        } else if ("GetUploadContentSubTopic_id".equals(key)) {
            uploadContentSubTopic.setUcsId(NumberUtils.toInt(content));
        } else if ("GetUploadContentSubTopic_ucs_up_id".equals(key)) {
            uploadContentSubTopic.setUcsUpId(NumberUtils.toInt(content));
        } else if ("GetUploadContentSubTopic_ucs_tr_id".equals(key)) {
            uploadContentSubTopic.setUcsTrId(NumberUtils.toInt(content));
        } else if ("GetUploadContentSubTopic_ucs_ho_id".equals(key)) {
            uploadContentSubTopic.setUcsHoId(NumberUtils.toInt(content));
        } else if ("GetUploadContentSubTopic_ucs_answer".equals(key)) {//子题答案,按当前上传内容的答案类型处理
            // This check uses the answer type of the current parent content, so the parent's
            // st_type must be parsed before its subtopics.
            if (uploadContent.getUc_answer_type() != 1) {//答案类型不为1时,答案按base64解码
                String str = "";
                try {
                    // Here the incoming text is decoded directly, whereas the parent's answer is
                    // decoded from its stored value. If decoding fails, the subtopic answer is
                    // stored as an empty string.
                    str = new String(BASE64.decode(content));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadContentSubTopic.setUcsAnswer(str);
            } else {
                uploadContentSubTopic.setUcsAnswer(content);

            }
        } else if ("GetUploadContentSubTopic".equals(key)) {
            // Each subtopic is appended once its own element closes, following the same pattern as
            // the parent list.
            uploadContentSubTopics.add(uploadContentSubTopic);
        } else if ("GetUpload_up_score".equals(key)) {
            // Summary fields go on the object created by the GetUpload element and are independent
            // of both lists.
            mGetUploadContentList.setUp_score(NumberUtils.toInt(content));
        } else if ("GetUpload_up_ho_level".equals(key)) {
            mGetUploadContentList.setUp_ho_level(NumberUtils.toInt(content));
        } else if ("GetUpload_up_raw_score".equals(key)) {
            mGetUploadContentList.setUp_raw_score(NumberUtils.toInt(content));
        } else if ("GetUpload_up_type".equals(key)) {
            mGetUploadContentList.setUp_type(NumberUtils.toInt(content));
        }

    }

    @Override
    public void setContent(String name, StringBuffer value) {
        LogUtils.showFlow("解析上传内容");
        String strValue = CompressString.gzipUnCompressString(value.toString());
        LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
        helper.xmlParser(strValue);
    }

    @Override
    public void parser(String key, Attributes attributes) {
        // A GetUploadContents element replaces both lists, so parsing a second reply with the same
        // parser drops the earlier results.
        if ("GetUploadContents".equals(key)) {
            uploadContents = new ArrayList<>();
            uploadContentSubTopics = new ArrayList<>();
        } else if ("GetUploadContent".equals(key)) {
            uploadContent = new TUploadContent();
        } else if ("GetUploadContentSubTopic".equals(key)) {
            uploadContentSubTopic = new TUploadContentSubTopic();
        } else if ("GetUpload".equals(key)) {
            mGetUploadContentList = new GetUploadContentList();
        }
    }

    public ArrayList<TUploadContent> getUploadContents() {
        return uploadContents;
    }

    public ArrayList<TUploadContentSubTopic> getUploadContentSubTopics() {
        return uploadContentSubTopics;
    }

    public GetUploadContentList getUploadContentList() {
        return mGetUploadContentList;
    }

}
