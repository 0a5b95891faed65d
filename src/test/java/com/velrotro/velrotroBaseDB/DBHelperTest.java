/*
 * Runs the splash's semester table against a real SQLite file under Robolectric, then raises the
 * main database's version through DBHelper.setVersionRepository and reopens it. The upgrade must
 * leave the semester table gone. The @After hook puts the version back to 1 so that other tests
 * open the database at version 1. The second test switches the student in ZTYParam under one
 * existing helper and expects that helper to see the second student's database, so the helper must
 * choose its database when called, not when built.
 */
package com.velrotro.velrotroBaseDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.entity.TSemester;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main database as the splash's semester table uses it: a real SQLite file, and a version bump wipes it. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @After
    public void restoreVersion() {
        // Runs even when an assertion fails, so that a raised version never leaks into later
        // tests.
        DBHelper.setVersionRepository(DBType.main.getCode(), 1);
    }

    @Test
    public void semesterRoundTripAndUpgradeDropsTables() {
        Context context = RuntimeEnvironment.getApplication();
        TSemesterHelper semesters = new TSemesterHelper(context);
        assertTrue(semesters.dropAndCreateTable());
        // The apostrophe in the name checks that insert and query quote values correctly.
        assertTrue(semesters.insert(new TSemester(7, "Autumn 'A'", 1)));
        assertEquals(1, semesters.dataExist());
        assertEquals("Autumn 'A'", new TSemesterHelper(context).query(7).getName());
        // A freshly opened main database reports version 1 before the bump.
        assertEquals(1, new DBHelper(context, DBType.main).getDBInstance().getDatabase().getVersion());

        // Version 2 for DBType.main; the DBHelper opened next upgrades, and a new TSemesterHelper
        // then finds no table.
        DBHelper.setVersionRepository(DBType.main.getCode(), 2);
        DBHelper upgraded = new DBHelper(context, DBType.main);
        assertEquals(2, upgraded.getDBInstance().getDatabase().getVersion());
        assertFalse(new TSemesterHelper(context).tableIsExist());
    }

    /** Another student's launch in the same process: a helper made before it opens that student's database. */
    @Test
    public void anotherStudentsLaunchOpensTheirDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        ZTYParam.clean();
        ZTYParam param = ZTYParam.getInstance(context);
        // Student "41" is loaded from a launch Intent before the helper is made and the table is
        // created.
        param.loadDataFromExtra(Robolectric.buildActivity(Activity.class, new Intent().putExtra(ZTYParam.EXTRA_USID, "41")).get());
        TSemesterHelper semesters = new TSemesterHelper(context);
        assertTrue(semesters.dropAndCreateTable());
        param.loadDataFromExtra(Robolectric.buildActivity(Activity.class, new Intent().putExtra(ZTYParam.EXTRA_USID, "42")).get());
        // The same helper object, after student "42" is loaded, no longer sees the table created
        // for 41.
        assertFalse(semesters.tableIsExist());
    }
}
