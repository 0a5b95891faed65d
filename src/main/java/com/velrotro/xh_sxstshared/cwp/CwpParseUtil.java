/*
 * Turns one comma-joined courseware string into `CwpListObj` entries for the list dialog. The
 * first comma item is always taken as the system courseware URL. Every later item is parsed as
 * `usId@date@time@tname@fileurl` and flagged when it belongs to the current user.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 功能描述:解析工具
 * 
 */
public class CwpParseUtil {
    /**
     * 将拼接的课件字符串转化成LIST
     * 
     * @param paramsValues
     *            拼接后的字符串，逗号分隔：第一项为系统课件URL，
     *            其余各项为 usId@date@time@tname@fileurl
     * @param selfUsid
     *            个人USID
     * @return ArrayList<CwpListObj> 对象集合，字符串为空时返回null
     */
    public static ArrayList<CwpListObj> parseString2CwpList(String paramsValues, String selfUsid) {
        // Null or empty input yields null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(paramsValues)) {
            return null;
        } else {
            ArrayList<CwpListObj> cwpLists = new ArrayList<CwpListObj>();
            // 1.根据逗号分割字符串
            String[] kjArr = paramsValues.split(",");
            // An input such as "," splits to zero items, so it returns an empty list rather than
            // null.
            if (kjArr.length != 0) {
                // 2.判断
                for (int i = 0; i < kjArr.length; i++) {
                    String itemCwp = kjArr[i];
                    // Position alone decides the kind of entry, so a first item containing `@`
                    // still becomes a system entry whose URL is the whole item.
                    if (i == 0) {//系统课件
                        parseString2CwpListSysKejian(cwpLists, itemCwp);
                    } else {//自定义课件（包含公用课件）
                        parseString2CwpListCustomKejian(selfUsid, cwpLists, itemCwp);
                    }
                }
            }

            return cwpLists;
        }
    }
    
    /**
     * 解析自定义课件（包含公用课件）
     * @param selfUsid  
     * @param cwpLists  课件集合
     * @param itemCwp 具体课件
     */
    private static void parseString2CwpListCustomKejian(String selfUsid,
            ArrayList<CwpListObj> cwpLists, String itemCwp) {
        // Items without `@` are skipped, and so is "@" alone, because splitting it gives an empty
        // array.
        if (itemCwp.length() > 0 && itemCwp.contains("@")) {
            String[] childItemArrs = itemCwp.split("@");
            if (childItemArrs.length > 0) {
                CwpListObj cwpModelObj = new CwpListObj();
                // Fields are assigned by position; with fewer than five parts the later fields
                // stay null, and parts after the fifth are ignored.
                for (int k = 0; k < childItemArrs.length; k++) {
                    if (k == 0) {
                        cwpModelObj.setUsId(childItemArrs[k]);
                    } else if (k == 1) {
                        cwpModelObj.setCwpDate(childItemArrs[k]);
                    } else if (k == 2) {
                        cwpModelObj.setCwpTime(childItemArrs[k]);
                    } else if (k == 3) {
                        cwpModelObj.setCwpTeaName(childItemArrs[k]);
                    } else if (k == 4) {
                        cwpModelObj.setCwpUrl(childItemArrs[k]);
                    } 
                }
                // `selfUsid` must not be null here, or `equals` throws.
                if (selfUsid.equals(childItemArrs[0])) {
                    cwpModelObj.setSelf(true);
                }
                cwpLists.add(cwpModelObj);
            }
        }
    }

    /**
     * 解析系统课件
     * @param cwpLists  课件集合
     * @param itemCwp 具体课件
     */
    private static void parseString2CwpListSysKejian(ArrayList<CwpListObj> cwpLists, String itemCwp) {
        // Empty system items add nothing, so the list can begin with a custom entry.
        if (itemCwp != null && itemCwp.length() > 0) {
            CwpListObj cwpModelObj = new CwpListObj();
            cwpModelObj.setCwpUrl(itemCwp);
            cwpLists.add(cwpModelObj);
        }
    }
}
