/*
 * Maps each communication topic's ho_id to its courseware content, read from a gzip-compressed XML
 * reply. setContent decompresses the text and hands it to helper.xmlParser. The GetListCourseware
 * element creates the SparseArray. Each li_ho_id value then sets hoId, and the li_content that
 * follows is stored under that id.
 */
package com.velrotro.sxststudent.parser;

import android.util.SparseArray;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import org.xml.sax.Attributes;

/**
 * 获取交流主题内容
 */
public class GetTeacherTopicCoursewareParser extends BaseContentParser {

    private SparseArray<String> hoIdCoursewareSparseArray;
    /**
     * The last id read. li_ho_id must come before its li_content, otherwise the content is filed
     * under the previous id, or under 0 before any id.
     */
    private int hoId;

    @Override
    public void parser(String key, Attributes attributes) {
        if ("GetListCourseware".equals(key)) {
            hoIdCoursewareSparseArray = new SparseArray<>();
        }
    }

    @Override
    public void parser(String key, String content) {
        if ("GetListCourseware_li_ho_id".equals(key)) {
            hoId = Util.toInt(content);
        } else if ("GetListCourseware_li_content".equals(key)) {
            // SparseArray.put replaces an existing value, so a repeated ho_id keeps only its last
            // content.
            hoIdCoursewareSparseArray.put(hoId, content);
        }
    }

    @Override
    public void setContent(String name, StringBuffer value) {
        LogUtils.showFlow("解析交流列表数据");
        String strValue = CompressString.gzipUnCompressString(value.toString());
        helper.xmlParser(strValue);
    }

    /**
     * Returns null if the reply contained no GetListCourseware element.
     */
    public SparseArray<String> getResults() {
        return hoIdCoursewareSparseArray;
    }
}
