package com.velrotro.velrotroBaseDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.entity.TSemester;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main database as the splash's semester table uses it: a real SQLite file, and a version bump wipes it. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @After
    public void restoreVersion() {
        DBHelper.setVersionRepository(DBType.main.getCode(), 1);
    }

    @Test
    public void semesterRoundTripAndUpgradeDropsTables() {
        Context context = RuntimeEnvironment.getApplication();
        TSemesterHelper semesters = new TSemesterHelper(context);
        assertTrue(semesters.dropAndCreateTable());
        assertTrue(semesters.insert(new TSemester(7, "Autumn 'A'", 1)));
        assertEquals(1, semesters.dataExist());
        assertEquals("Autumn 'A'", new TSemesterHelper(context).query(7).getName());
        assertEquals(1, new DBHelper(context, DBType.main).getDBInstance().getDatabase().getVersion());

        DBHelper.setVersionRepository(DBType.main.getCode(), 2);
        DBHelper upgraded = new DBHelper(context, DBType.main);
        assertEquals(2, upgraded.getDBInstance().getDatabase().getVersion());
        assertFalse(new TSemesterHelper(context).tableIsExist());
    }
}
