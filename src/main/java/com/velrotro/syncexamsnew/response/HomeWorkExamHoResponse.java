/*
 * Builds three lists of exam items from a sync reply object. The constructor reads each of the
 * three arrays with optJSONArray and passes it to parseItems. parseItems builds one
 * ZtyHomeWorkContent per array element and sets only ho_id, rs_id and ho_tmpflag, leaving every
 * other field at its default.
 */
package com.velrotro.syncexamsnew.response;

import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;

import java.util.ArrayList;

/**
 * Reply of RsyncHomeWorkExamAllHOID: the exam items to insert, update and delete, under the keys
 * INSERT, UPDATE and DELETE. Each item carries plain numbers "ho_id", "rs_id" and "ho_tmpflag"
 * (a missing one counts as 0).
 */
public class HomeWorkExamHoResponse {

	public static final String INSERT = "insertRets";
	public static final String UPDATE = "updateRets";
	public static final String DELETE = "deleteRets";

	private ArrayList<ZtyHomeWorkContent> insertRets;
	private ArrayList<ZtyHomeWorkContent> updateRets;
	private ArrayList<ZtyHomeWorkContent> deleteRets;

	public HomeWorkExamHoResponse(ObjectParse json) {
		insertRets = parseItems(json.optJSONArray(INSERT));
		updateRets = parseItems(json.optJSONArray(UPDATE));
		deleteRets = parseItems(json.optJSONArray(DELETE));
	}

	private static ArrayList<ZtyHomeWorkContent> parseItems(ArrayParse items) {
		ArrayList<ZtyHomeWorkContent> list = new ArrayList<ZtyHomeWorkContent>();
		// The null test sits in the loop condition, so a key that yields no array gives an empty
		// list, not null; for example, a reply without "deleteRets" leaves getDeleteRets() with
		// size 0.
		for (int i = 0; items != null && i < items.length(); i++) {
			ObjectParse item = items.optJSONObject(i);
			ZtyHomeWorkContent content = new ZtyHomeWorkContent();
			content.setHo_id(item.optInt(ZtyHomeWorkContent.HO_ID));
			content.setRs_id(item.optInt("rs_id"));
			content.setHo_tmpflag(item.optInt(ZtyHomeWorkContent.HO_TMPFLAG));
			list.add(content);
		}
		return list;
	}

	public ArrayList<ZtyHomeWorkContent> getInsertRets() {
		return insertRets;
	}

	public ArrayList<ZtyHomeWorkContent> getUpdateRets() {
		return updateRets;
	}

	public ArrayList<ZtyHomeWorkContent> getDeleteRets() {
		return deleteRets;
	}
}
