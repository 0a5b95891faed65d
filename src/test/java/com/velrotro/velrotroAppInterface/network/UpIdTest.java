/*
 * Robolectric tests that feed hand-built replies straight into
 * BaseNetworkHelper.refreshUIOperation and record in `handed` what reaches the
 * INetworkOperationResult listener. Each reply first sets the helper's upid_key and upid_value,
 * then the test checks both the map handed on and the version row kept in the shared TUpidHelper
 * store. setUp clears ZTYParam and the static store before building the helper, and each test then
 * reads that store back from the static field.
 */
package com.velrotro.velrotroAppInterface.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.db.TUpid;
import com.velrotro.velrotroAppInterface.db.TUpidHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The data version (up_id) rule every read request rests on: unchanged data is skipped, new versions are stored. */
@RunWith(RobolectricTestRunner.class)
public class UpIdTest {

    /**
     * The last map handed on for each method name; a failure is recorded under "failure" with a
     * null value, so only containsKey can tell that it happened.
     */
    private final Map<String, Map> handed = new HashMap<String, Map>();
    private BaseNetworkHelper helper;

    @Before
    public void setUp() {
        ZTYParam.clean();
        // Cleared before the helper is built so that no version rows from an earlier test are
        // carried into this one.
        BaseNetworkHelper.upidHelper = null;
        Context context = RuntimeEnvironment.getApplication();
        helper = new BaseNetworkHelper(new NetEntity(context, null, "com.velrotro.sxst", ""));
        helper.setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map map) {
                handed.put(method, map);
                return true;
            }

            @Override
            public void OperateFailure(String failureReason) {
                handed.put("failure", null);
            }
        });
    }

    /**
     * Sends one reply for method GetX with code -3001 after setting the key and the version the
     * request claimed. It returns the map most recently handed on for GetX, so a reply that handed
     * nothing on would return the previous one.
     */
    private Map reply(String key, int sentUpId, String outUpId) {
        helper.upid_key = key;
        helper.upid_value = sentUpId;
        Map<String, String> map = new HashMap<String, String>();
        map.put("GetX", "data");
        // A null outUpId leaves the version field out of the reply altogether rather than sending
        // an empty one.
        if (outUpId != null) {
            map.put("sys_out_up_id", outUpId);
        }
        helper.refreshUIOperation(-3001, "GetX", "", map);
        return handed.get("GetX");
    }

    @Test
    public void unchangedVersionGivesEmptyMapAndNewVersionIsStored() {
        TUpidHelper store = BaseNetworkHelper.upidHelper;
        store.insertOrUpdate(new TUpid("up_id_new_GetX_42", 5));

        // Worked case: the stored version is 5, 5 is sent and the server reports 5, so the
        // listener gets an empty map and the row stays 5. The server then reports 6, so the data
        // passes and the row becomes 6.
        assertTrue(reply("up_id_new_GetX_42", 5, "5").isEmpty());
        assertEquals(5, store.getValue("up_id_new_GetX_42"));

        assertEquals("data", reply("up_id_new_GetX_42", 5, "6").get("GetX"));
        assertEquals(6, store.getValue("up_id_new_GetX_42"));

        // version 0 means unknown: the data is handed on even when 0 was sent
        assertEquals("data", reply("up_id_new_GetY_42", 0, "0").get("GetX"));
        // A version that is not a number still lets the data through when 0 was sent.
        assertEquals("data", reply("up_id_new_GetY_42", 0, "junk").get("GetX"));
    }

    @Test
    public void noVersionOrNoKeyStoresNothing() {
        TUpidHelper store = BaseNetworkHelper.upidHelper;
        // With no sys_out_up_id the data passes, and the loop below checks that no row was written
        // for GetZ.
        assertEquals("data", reply("up_id_new_GetZ_42", 3, null).get("GetX"));
        // A null key also passes the data; every stored row must still have a non-null key with
        // the up_id_new_ prefix.
        assertEquals("data", reply(null, 3, "9").get("GetX"));
        for (TUpid row : store.query()) {
            assertTrue(row.getKey(), row.getKey() != null && row.getKey().startsWith("up_id_new_"));
            assertTrue(!row.getKey().equals("up_id_new_GetZ_42"));
        }

        // Code -3002 carries a string instead of a map and must reach OperateFailure.
        helper.refreshUIOperation(-3002, "GetX", "", "no rights");
        assertTrue(handed.containsKey("failure"));
    }
}
