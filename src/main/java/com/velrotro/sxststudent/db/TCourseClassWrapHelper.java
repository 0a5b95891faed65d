/*
 * Wraps TCourseClassHelper as a lazily created singleton that exists only after the exam database
 * check passes. It is registered with StaticCleanManager so that clean releases it. close runs the
 * parent's close only while an instance is held and then clears the field, so the next getInstance
 * call builds a new helper.
 */
package com.velrotro.sxststudent.db;

import android.content.Context;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.velrotroSplash.db.TCourseClassHelper;

public class TCourseClassWrapHelper extends TCourseClassHelper implements IClean {


    private static TCourseClassWrapHelper sTCourseClassWrapHelper;

    private TCourseClassWrapHelper(Context context) {
        super(context);
    }

    /**
     * Returns null while the database check fails and retries on later calls.
     */
    public static TCourseClassWrapHelper getInstance() {
        if (sTCourseClassWrapHelper == null) {
            ExamsParams param = Util.getExamsParams();
            if (SyncExamFunction.checkDatabBaseExist(param)) {
                sTCourseClassWrapHelper = new TCourseClassWrapHelper(MainApplication.getXHApplication());
                StaticCleanManager.getInstance().add(sTCourseClassWrapHelper);
            }
        }
        return sTCourseClassWrapHelper;
    }

    @Override
    public void close() {
        if (sTCourseClassWrapHelper != null) {
            super.close();
            sTCourseClassWrapHelper = null;
        }
    }

    @Override
    public void clean() {
        close();
    }

}
