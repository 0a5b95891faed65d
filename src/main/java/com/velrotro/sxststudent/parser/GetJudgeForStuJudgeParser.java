/*
 * Gathers TJudgeForStuJudge entries for one question from a compressed XML payload. The
 * constructor turns the tr_id string into an int and presizes the list, and setContent logs,
 * decompresses and calls helper.xmlParser. In the string overload, the count key records a total.
 * ju_id creates an entry, lists it at once and stamps it with tr_id, and the later ju_ keys fill
 * that entry while it is already in the list.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 *
 * 描述：批改统计数据
 *
 */
public class GetJudgeForStuJudgeParser extends BaseContentParser {
    /** 批改列表 */
    private ArrayList<TJudgeForStuJudge> list = null;
    /** 批改详情 */
    private TJudgeForStuJudge judge = null;

    private int tr_id;

    /**
     * Holds the total from the GetJudgeListForTeaJudgeCount key, kept apart from the list size; it
     * stays 0 if that key never arrives.
     */
    private int count;

    /**
     * This is only the initial capacity; the list still grows past 100 entries.
     */
    private static final int CAPACITY=100;

    public GetJudgeForStuJudgeParser(String tr_id){
        this.tr_id = NumberUtils.toInt(tr_id);

        list = new ArrayList<TJudgeForStuJudge>(CAPACITY);
    }

    public int getCount(){
        return count;
    }

    @Override
    public void parser(String key, String value) {
        if ("GetJudgeListForTeaJudgeCount".equals(key)) {
            count = NumberUtils.toInt(value);
        } else if ("ju_id".equals(key)) {
            judge = new TJudgeForStuJudge();

            list.add(judge);

            judge.setTrId(tr_id);
            judge.setJuId(NumberUtils.toInt(value));

        } else if ("ju_us_id".equals(key)) {
            judge.setUsId(NumberUtils.toInt(value));
        } else if ("ju_ho_id".equals(key)) {
            judge.setHoId(NumberUtils.toInt(value));
        } else if ("ju_up_id".equals(key)) {
            judge.setUpId(NumberUtils.toInt(value));
        } else if ("ju_date".equals(key)) {
            judge.setDate(value);
        }
    }

    @Override
    public void setContent(String name, StringBuffer value) {
        LogUtils.showFlow("解析申诉列表数据");
        String strValue = CompressString.gzipUnCompressString(value.toString());
        helper.xmlParser(strValue);
    }

    @Override
    public void parser(String key, Attributes attributes) {

    }


    public ArrayList<TJudgeForStuJudge> getResults() {
        return list;
    }


}
