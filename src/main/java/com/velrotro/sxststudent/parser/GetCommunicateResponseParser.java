/*
 * Decodes a compressed XML payload into TCommunicateResponse replies. setContent always logs the
 * raw value, but it decompresses and feeds helper.xmlParser only when name is
 * GetCommunicateResponse. Start keys create the list and each reply, value keys fill the reply,
 * and the bare GetCommunicateResponse key in the string overload appends it. Text answers arrive
 * encoded and are decoded in place once their answer type is known.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.util.BASE64;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 *
 * 描述： 解析交流回复
 *
 */
public class GetCommunicateResponseParser extends BaseContentParser {
    /**
     * 交流回复列表数据
     */
    private ArrayList<TCommunicateResponse> list;
    /**
     * 交流回复
     */
    private TCommunicateResponse communicateResponse = null;

    @Override
    public void parser(String key, Attributes attributes) {
        if ("GetCommunicateResponses".equals(key)) {
            list = new ArrayList<TCommunicateResponse>();
        } else if ("GetCommunicateResponse".equals(key)) {
            communicateResponse = new TCommunicateResponse();
        }
    }

    @Override
    public void parser(String key, String value) {
        if ("GetCommunicateResponse_cr_id".equals(key)) {
            communicateResponse.setCrId(NumberUtils.toInt(value));
        } else if ("GetCommunicateResponse_cr_cm_id".equals(key)) {
            communicateResponse.setCmId(NumberUtils.toInt(value));
        } else if ("GetCommunicateResponse_cr_us_id".equals(key)) {
            communicateResponse.setUsId(NumberUtils.toInt(value));
        } else if ("GetCommunicateResponse_cr_us_type".equals(key)) {
            communicateResponse.setUsType(NumberUtils.toInt(value));
        } else if ("GetCommunicateResponse_cr_answer".equals(key)) {
            communicateResponse.setAnswer(value);
        } else if ("GetCommunicateResponse_cr_answer_type".equals(key)) {
            communicateResponse.setAnswerType(NumberUtils.toInt(value));
            // 文字回复以 BASE64 编码传输，需解码
            if (communicateResponse.getAnswerType() == 0) {
                // Decoding reads the answer already stored, so the answer key must come before the
                // answer type key. If decode throws, the stack trace is printed and the encoded
                // text is replaced by this empty string.
                String answer = "";
                try {
                    // new String(byte[]) turns the decoded bytes into text with the platform
                    // default charset.
                    answer = new String(BASE64.decode(communicateResponse.getAnswer()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                communicateResponse.setAnswer(answer);
            }
        } else if ("GetCommunicateResponse_cr_date".equals(key)) {
            communicateResponse.setDate(value);
        } else if ("GetCommunicateResponse_cr_delete".equals(key)) {
            communicateResponse.setIsDelete(NumberUtils.toInt(value));
        } else if ("GetCommunicateResponse".equals(key)) {
            list.add(communicateResponse);
        }
    }

    @Override
    public void setContent(String name, StringBuffer value) {
        LogDevelopmentKit.v("源数据 ->>> name:" + name + ",value:" + value.toString());
        // Any other name is only logged and never parsed, so getResults stays null for it.
        if ("GetCommunicateResponse".equals(name)) {
            String strValue = CompressString.gzipUnCompressString(value.toString());
            LogDevelopmentKit.v("解压后 ->>> name:" + name + ",value:" + strValue);
            helper.xmlParser(strValue);
        }
    }

    /**
     * Returns the list as built; a new GetCommunicateResponses key replaces it rather than
     * clearing it.
     */
    public ArrayList<TCommunicateResponse> getResults() {
        return list;
    }

}
