/*
 * Turns a gzip-compressed XML reply that lists several students into TStudentDetail records,
 * together with a reported count. setContent decompresses and logs the text and feeds it to
 * helper.xmlParser. parser(key, content) then receives values by key. It starts a new record at
 * each us_id and fills fields on that record until the next us_id arrives. After parsing, callers
 * read the results through getStudentDetails and getCount.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 获取班级/学生信息列表
 */
public class GetStudentListInfoParser extends BaseContentParser {

    private ArrayList<TStudentDetail> studentDetails;
    /**
     * The count as the server sent it under GetStudentListInfoCount. It is not derived from the
     * size of the list.
     */
    private int count;
    /**
     * The current record. It is replaced at each us_id, so all fields of one student must arrive
     * before the next student's us_id.
     */
    private TStudentDetail studentDetail;

    public GetStudentListInfoParser() {
        super();
        this.studentDetails = new ArrayList<>();
    }

    public ArrayList<TStudentDetail> getStudentDetails() {
        return studentDetails;
    }


    public int getCount() {
        return count;
    }

    @Override
    public void parser(String key, String content) {
        if ("GetStudentListInfoCount".equals(key)) {
            count =  NumberUtils.toInt(content);
        } else if ("GetStudentListInfo_su_us_id".equals(key)) {
            // Each us_id starts a fresh record. Any record still unfinished at this point is
            // dropped unless it was already appended.
            studentDetail = new TStudentDetail();
            studentDetail.setUs_id(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_us_name".equals(key)) {
            studentDetail.setUs_name(content);
        } else if ("GetStudentListInfo_su_cl_id".equals(key)) {
            studentDetail.setCl_id(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_cl_name".equals(key)) {
            studentDetail.setCl_name(content);
        } else if ("GetStudentListInfo_su_hun_level".equals(key)) {
            studentDetail.setSt_hun_level(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_ho_level".equals(key)) {
            studentDetail.setSt_ho_level(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_done_num".equals(key)) {
            studentDetail.setSt_done_num(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_total_credit".equals(key)) {
            studentDetail.setSt_total_credit(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_like_num".equals(key)) {
            studentDetail.setSt_like_num(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_attention_num".equals(key)) {
            studentDetail.setSt_attention_num(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_is_black".equals(key)) {
            studentDetail.setSt_is_black(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_benefit_score".equals(key)) {
            studentDetail.setSt_benefit_score(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_rate_date".equals(key)) {
            studentDetail.setSt_rate_date(content);
        } else if ("GetStudentListInfo_su_today_do_num".equals(key)) {
            studentDetail.setSt_today_do_num(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_daily_goal_num".equals(key)) {
            studentDetail.setSt_daily_goal(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_today_get_score".equals(key)) {
            // The record is appended when today_get_score arrives, not at its end. The list holds
            // a reference to the object, so integrity, topic_done_num, topic_wrong_num and
            // history_score values that arrive later still land on the listed record. A record
            // that never receives today_get_score is never added.
            studentDetail.setSt_today_get_score(NumberUtils.toInt(content));
            studentDetails.add(studentDetail);
        } else if ("GetStudentListInfo_su_integrity".equals(key)) {
            studentDetail.setSt_integrity(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_topic_done_num".equals(key)) {
            studentDetail.setSt_topic_done_num(NumberUtils.toInt(content));
        } else if ("GetStudentListInfo_su_topic_wrong_num".equals(key)) {
            // topic_wrong_num is stored through setSt_wrong_done_num.
            studentDetail.setSt_wrong_done_num(NumberUtils.toInt(content));
        } else if ("history_score".equals(key)) {
            studentDetail.setSt_history_score(NumberUtils.toInt(content));
        }
    }

    @Override
    public void setContent(String name, StringBuffer value) {
        String strValue = CompressString.gzipUnCompressString(value.toString());
        LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
        helper.xmlParser(strValue);
    }

    @Override
    public void parser(String key, Attributes attributes) {
    }
}
