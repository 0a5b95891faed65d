/*
 * Starts StudentActivity under Robolectric with MainService's binder registered for binding, then
 * checks the bottom tab bar. The first tab's text starts blue, and a click on the second tab turns
 * the first gray and the second blue.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrotro.sxststudent.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab bar's @ViewInject fields hold the views of their ids: a tap moves the highlight. */
@RunWith(RobolectricTestRunner.class)
public class StudentActivityTabsTest {

    @Test
    public void chosenTabIsHighlightedAndTheLastOneCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder of a created MainService is registered for that component, so the activity's
        // bindService connects inside Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                Robolectric.buildService(MainService.class).create().get().onBind(new Intent()));
        StudentActivity main = Robolectric.buildActivity(StudentActivity.class).setup().get();
        // Idling the main looper runs work posted during setup, so the first tab's color is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        int blue = app.getResources().getColor(R.color.main_blue);
        TextView task = (TextView) main.findViewById(R.id.main_bottom_first_txt);
        TextView rank = (TextView) main.findViewById(R.id.main_bottom_second_txt);
        assertEquals(blue, task.getCurrentTextColor());

        Thread.sleep(250); // the tab bar takes one switch per 200 ms
        main.findViewById(R.id.main_bottom_second).performClick();
        // Idling again applies the click's color changes before both texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getColor(R.color.main_gray), task.getCurrentTextColor());
        assertEquals(blue, rank.getCurrentTextColor());
    }
}
