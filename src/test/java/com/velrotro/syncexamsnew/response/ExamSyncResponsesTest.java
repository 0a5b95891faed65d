/*
 * Feeds literal JSON replies to the exam sync's response classes and checks the parsed entities.
 * The ho_id lists go through ObjectNetWorkHandler with the class to build. The tree list goes
 * through HomeWorkExamTreeResponse on the library's JsonArray. Tree fields arrive Base64-encoded,
 * so b64 builds them with Android's Base64 in NO_WRAP mode, which keeps line breaks out of the
 * JSON strings.
 */
package com.velrotro.syncexamsnew.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.velrotro.httpclient.handler.ObjectNetWorkHandler;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The exam sync's replies under the key names the server stand-in sends (README "Exam sync JSON"). */
@RunWith(RobolectricTestRunner.class)
public class ExamSyncResponsesTest {

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void hoIdListsParseThroughTheObjectHandler() {
        HomeWorkExamHoResponse res = new ObjectNetWorkHandler<HomeWorkExamHoResponse>(
                null, HomeWorkExamHoResponse.class).parse("{\"insertRets\":[{\"ho_id\":101,\"ho_tmpflag\":1},"
                + "{\"ho_id\":\"104\"}],\"updateRets\":[{\"ho_id\":102,\"rs_id\":9}]}");

        // ho_id is accepted both as a number (101) and as a string ("104"). An absent rs_id reads
        // as 0, and the absent deleteRets gives an empty list.
        assertEquals(2, res.getInsertRets().size());
        ZtyHomeWorkContent first = res.getInsertRets().get(0);
        assertEquals(101, first.getHo_id());
        assertEquals(1, first.getHo_tmpflag());
        assertEquals(0, first.getRs_id());
        assertEquals(104, res.getInsertRets().get(1).getHo_id());
        assertEquals(9, res.getUpdateRets().get(0).getRs_id());
        assertTrue(res.getDeleteRets().isEmpty()); // a missing list is empty, never null
    }

    @Test
    public void treesCarryTheirCatalogNodes() {
        // The second tree carries only tr_id, so its missing treeDatas has to come back as an
        // empty list.
        String json = "[{\"operate\":1,\"tr_id\":\"" + b64("64") + "\",\"tr_name\":\"" + b64("数学") + "\","
                + "\"treeDatas\":[{\"data\":{\"operate\":0,\"ad_id\":\"" + b64("5") + "\",\"ad_name\":\""
                + b64("第一章") + "\",\"ad_level\":\"" + b64("1") + "\"}}]},"
                + "{\"tr_id\":\"" + b64("65") + "\"}]";

        List<ZtyHomeWorkTree> trees = new HomeWorkExamTreeResponse(new JsonArray(json)).getHomeWorkTrees();

        assertEquals(2, trees.size());
        // Base64 "64" and "1" become the ints 64 and 1, while names decode to text.
        assertEquals(64, trees.get(0).getTr_id());
        assertEquals("数学", trees.get(0).getTr_name());
        assertEquals(1, trees.get(0).getTreeDatas().size());
        assertEquals("第一章", trees.get(0).getTreeDatas().get(0).getAd_name());
        assertEquals(1, trees.get(0).getTreeDatas().get(0).getAd_level());
        assertTrue(trees.get(1).getTreeDatas().isEmpty()); // stored by the DAO, so never null
    }
}
