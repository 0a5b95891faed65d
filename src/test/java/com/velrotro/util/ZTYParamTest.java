/*
 * ZTYParam is a singleton got through getInstance with an activity and dropped by clean. Each test
 * starts with clean so no instance carries over. The first test loads launch extras, sets further
 * values, cleans, and checks that the new instance still holds them. It then reloads extras on the
 * old instance and sees the new one change, so both read the same stored values. The second test
 * compares the path getters with constants from other packages.
 */
package com.velrotro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.velrotro.syncexamsnew.obj.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The launch parameters, the helpers every request and file path rest on. */
@RunWith(RobolectricTestRunner.class)
public class ZTYParamTest {

    @Before
    public void dropInstance() {
        ZTYParam.clean();
    }

    private static Activity launchedWith(Intent extras) {
        // The activity is only created, not set up, so it simply carries the given intent without
        // going through onCreate.
        return Robolectric.buildActivity(Activity.class, extras).get();
    }

    @Test
    public void launchValuesAndSplashValuesSurviveClean() {
        // schoolid is sent as an int and read back as the string "3563". usertype 1 reads as
        // STUDENT, and the unparsable "x" timeout falls back to 10.
        Intent intent = new Intent().putExtra("usid", "42").putExtra("usuid", "stu42")
                .putExtra("ussessionid", "sess").putExtra("url", "http://127.0.0.1:9/")
                .putExtra("usertype", 1).putExtra("cacheflag", "2").putExtra("isonline", "false")
                .putExtra("schoolid", 3563).putExtra("processxmldatatimeout", "x");
        Activity activity = launchedWith(intent);
        ZTYParam param = ZTYParam.getInstance(activity);
        param.loadDataFromExtra(activity);
        param.setXhQcId(7);
        param.setXhClIds(new ArrayList<Integer>(Arrays.asList(11, 12)));
        param.setKeyCode("key");

        ZTYParam.clean();
        ZTYParam again = ZTYParam.getInstance(activity);
        // clean really drops the instance, yet the values below survive it.
        assertNotSame(param, again);
        assertEquals("42", again.getUsId());
        assertEquals("3563", again.getSchoolId());
        assertEquals(UserType.STUDENT, again.getUserType());
        assertEquals(2, again.getCacheFlag());
        assertFalse(again.isOnline());
        assertEquals(10, again.getProcessxmldatatimeout());
        assertEquals(7, again.getXhQcId());
        assertEquals(Arrays.asList(11, 12), again.getXhClIds());
        assertEquals("key", again.getSingleKeyCode());
        assertEquals(activity.getPackageName(), again.getPackageName());

        // a later launch without a value resets it to its default
        param.loadDataFromExtra(launchedWith(new Intent().putExtra("usid", "43")));
        // Reloading extras without these keys resets keyCode to "", online to true and user type
        // to Unknown. XhQcId was set after launch rather than from extras, so it keeps 7.
        assertEquals("", again.getKeyCode());
        assertTrue(again.isOnline());
        assertEquals(UserType.Unknown, again.getUserType());
        assertEquals(7, again.getXhQcId());
    }

    @Test
    public void storageFoldersAreThoseTheExamCodeWrites() {
        // The paths are checked with an empty launch intent.
        ZTYParam param = ZTYParam.getInstance(launchedWith(new Intent()));
        assertEquals(com.velrotro.frame.util.Constants.zalnerexDataSavePath, param.getPathZalnerex());
        assertEquals(com.velrotro.frame.util.Constants.zalnerexDatabaseSavePath, param.getPathDatabase());
        assertEquals(com.zalnerex.rsyexams.Constant.xuehaidatabasesavepath, param.getPathDatabase());
        assertEquals(com.velrotro.syncexamsnew.db.ZtyDBHelper.xuehaidatafilebasepath, param.getPathFilebase());
    }
}
