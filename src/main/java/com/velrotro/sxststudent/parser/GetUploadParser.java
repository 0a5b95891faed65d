/*
 * Builds TUpload records from element values and links upload-content lists to them. The
 * attributes overload of parser creates the uploads list on GetUploads. On GetUploadContents it
 * creates a fresh contents list and attaches it to the upload most recently started. The value
 * overload creates and appends a TUpload on up_id and fills the current record from the other
 * field elements. setContent decompresses the incoming text and hands it to helper.xmlParser.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.util.NumberUtils;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class GetUploadParser extends BaseContentParser {
    /**
     * Null until a GetUploads element is seen. Until then getUploads returns null, and an up_id
     * value arriving first would throw.
     */
    private ArrayList<TUpload> uploads;
    private TUpload upload;
    private int us_id;
    private ArrayList<TUploadContent> uploadContents;
    private TUploadContent uploadContent;

    public ArrayList<TUpload> getUploads() {
        return uploads;
    }

    public GetUploadParser(int us_id) {
        this.us_id = us_id;
    }

    @Override
    public void parser(String localName, String value) {
        if ("up_id".equals(localName)) {
            upload = new TUpload();
            int up_id = NumberUtils.toInt(value, 0);
            upload.setUp_id(up_id);
            // Every record gets the constructor's us_id and state 3, rather than values taken from
            // the XML.
            upload.setUp_us_id(us_id);
            upload.setUp_state(3);
            uploads.add(upload);
        } else if ("ho_level".equals(localName)) {
            upload.setUp_ho_level(NumberUtils.toInt(value));
        } else if ("up_type".equals(localName)) {
            upload.setUp_type(NumberUtils.toInt(value));
        } else if ("up_type_id".equals(localName)) {
            upload.setUp_type_id(NumberUtils.toInt(value));
        } else if ("up_as_id".equals(localName)) {
            upload.setUp_as_id(NumberUtils.toInt(value));
        } else if ("up_date".equals(localName)) {
            upload.setUp_date(value);
        } else if ("up_finish_date".equals(localName)) {
            upload.setUp_finish_date(value);
        } else if ("up_identity".equals(localName)) {
            upload.setUp_identity(value);
        } else if ("up_ao_id".equals(localName)) {
            upload.setUp_ao_id(NumberUtils.toInt(value));
        } else if ("up_score".equals(localName)) {
            upload.setUp_score(NumberUtils.toInt(value));
        } else if ("up_raw_score".equals(localName)) {
            upload.setUp_raw_score(NumberUtils.toInt(value));
        } else if ("up_total_time".equals(localName)) {
            upload.setUp_total_time(NumberUtils.toInt(value));
        } else if ("up_ho_list".equals(localName)) {
            upload.setUp_ho_list(value);
        } else if ("up_update".equals(localName)) {
            upload.setUp_update(value);
        } else if ("up_is_delete".equals(localName)) {
            upload.setUp_is_delete(NumberUtils.toInt(value));
        }
    }

    @Override
    public void parser(String localName, Attributes attributes) {
        if ("GetUploads".equals(localName)) {
            uploads = new ArrayList<>();
        } else if ("GetUploadContents".equals(localName)) {
            uploadContents = new ArrayList<>();
            // A contents list seen before any up_id is still created, but it is attached to no
            // record.
            if (upload != null) {
                upload.setUploadContents(uploadContents);
            }
        }
    }

    @Override
    public void setContent(String name, StringBuffer sb) {
        String value = CompressString.gzipUnCompressString(sb.toString());
        LogDevelopmentKit.i("name:" + name + ",value:" + value);
        helper.xmlParser(value);
    }
}
