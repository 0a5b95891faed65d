/*
 * Builds a list of TUploadContent records from element values named GetUploadContent_*. setContent
 * decompresses the incoming text with CompressString and passes it to helper.xmlParser. The value
 * overload of parser maps each element name to a setter. A new record is created and appended when
 * GetUploadContent_id arrives, and every later field element writes into that most recent record,
 * so each record's id element must come before its other fields. The list is shared state, read
 * back through getUploadContents once parsing is done.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.BASE64;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class GetUploadContentParser extends BaseContentParser {
    /**
     * Created with the parser, so getUploadContents never returns null; the list stays empty when
     * no id element is seen.
     */
    private ArrayList<TUploadContent> uploadContents = new ArrayList<>();
    /**
     * Record currently being filled. It is null until the first id element, so a field element
     * arriving before any id would throw a NullPointerException.
     */
    private TUploadContent uploadContent;

    public ArrayList<TUploadContent> getUploadContents() {
        return uploadContents;
    }

    @Override
    public void parser(String localName, String value) {
        if ("GetUploadContent_id".equals(localName)) {
            uploadContent = new TUploadContent();
            uploadContent.setUc_id(NumberUtils.toInt(value));
            // The record is appended at once, so fields set by later elements are visible through
            // the list.
            uploadContents.add(uploadContent);
        } else if ("GetUploadContent_up_id".equals(localName)) {
            uploadContent.setUc_up_id(NumberUtils.toInt(value));
        } else if ("GetUploadContent_us_id".equals(localName)) {
            uploadContent.setUc_us_id(NumberUtils.toInt(value));
        } else if ("GetUploadContent_date".equals(localName)) {
            uploadContent.setUc_date(value);
        } else if ("GetUploadContent_ad_id".equals(localName)) {
            uploadContent.setUc_ad_id(NumberUtils.toInt(value));
        } else if ("GetUploadContent_tr_id".equals(localName)) {
            uploadContent.setUc_tr_id(NumberUtils.toInt(value));
        } else if ("GetUploadContent_ho_id".equals(localName)) {
            uploadContent.setUc_ho_id(NumberUtils.toInt(value));
        } else if ("GetUploadContent_st_answer".equals(localName)) {
            uploadContent.setUc_answer(value);
        } else if ("GetUploadContent_st_type".equals(localName)) {
            uploadContent.setUc_answer_type(NumberUtils.toInt(value));
            // Relies on GetUploadContent_st_answer having arrived earlier for this record. For any
            // type other than 1, the stored answer is replaced by its Base64-decoded bytes, read
            // with the platform default charset. Type 1 keeps the answer as sent.
            if (uploadContent.getUc_answer_type() != 1) {
                // 答案类型不为1时，将答案经过base64解码后重新赋值
                String answer = "";
                // If decoding throws, the stack trace is printed and the answer becomes the empty
                // string instead of keeping the encoded text.
                try {
                    answer = new String(BASE64.decode(uploadContent.getUc_answer()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadContent.setUc_answer(answer);
            }

        } else if ("GetUploadContent_score".equals(localName)) {
            uploadContent.setUc_score(NumberUtils.toInt(value));
        } else if ("GetUploadContent_full_score".equals(localName)) {
            uploadContent.setUc_full_score(NumberUtils.toInt(value));
        } else if ("GetUploadContent_spendtime".equals(localName)) {
            uploadContent.setUc_spend_time(NumberUtils.toInt(value));
        } else if ("GetUploadContent_uc_finish_date".equals(localName)) {
            uploadContent.setUc_finish_date(value);
        } else if ("GetUploadContent_uc_update".equals(localName)) {
            uploadContent.setUc_update(NumberUtils.toInt(value));
        }
    }

    @Override
    public void parser(String localName, Attributes attributes) {

    }

    @Override
    public void setContent(String name, StringBuffer sb) {
        LogUtils.showFlow("解析上传内容");
        String value = CompressString.gzipUnCompressString(sb.toString());
        LogDevelopmentKit.i("name:" + name + ",value:" + value);
        helper.xmlParser(value);
    }
}
