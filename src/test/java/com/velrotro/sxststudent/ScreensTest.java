/*
 * Starts the app's activities under Robolectric and checks that each layout holds the views its
 * screen binds, with the expected types, texts and tags. Before every test, a freshly created
 * MainService's binder is registered, so activities that bind that service get a connection. Each
 * test then starts screens through start, which sets the screen up fully and drains the main
 * looper, and looks views up through find, which fails with the screen's and the id's names. The
 * last test inflates every layout in R.layout on its own.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.sxststudent.activities.comment.ui.impl.CommentActivity;
import com.velrotro.sxststudent.activities.comment.ui.impl.ResultActivity;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.xh_sxstshared.view.DialogWheel;
import com.velrotro.xh_sxstshared.view.LoadMoreScrollView;
import com.velrotro.zhitongyundotitle.components.ZuotiImageAndTextButton;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Each screen's layout as its activity or fragment inflates it, with the views the code binds. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;

    /**
     * Runs before each test, so each test's activities bind to a MainService created for that
     * test.
     */
    @Before
    public void bindMainService() {
        app = RuntimeEnvironment.getApplication();
        // Registers with the shadow application so any bindService for this component name
        // receives the service's IBinder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainService.class),
                Robolectric.buildService(MainService.class).create().get().onBind(new Intent()));
    }

    /**
     * Sets the intent's target to type, which changes the caller's Intent, then runs create
     * through resume and visible. Idling the main looper runs work the screen posted during
     * start-up, so later lookups see its views.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The message uses the id's resource entry name, such as "list" for R.id.list. type.cast
     * throws ClassCastException when the view is of another class, so a wrong widget type fails
     * here too.
     */
    private static <V extends View> V find(Activity activity, int id, Class<V> type) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getClass().getSimpleName() + " lacks " + activity.getResources().getResourceEntryName(id), view);
        return type.cast(view);
    }

    @Test
    public void mainShellShowsEachTabsFragment() throws Exception {
        StudentActivity main = start(StudentActivity.class, new Intent());
        assertEquals(getString(R.string.task_practice), find(main, R.id.task_practice, Button.class).getText().toString());
        find(main, R.id.textswitch, View.class);
        // Each pair is a tab button and a view that the fragment behind that tab inflates, such as
        // the blacklist list on the second tab.
        int[][] tabs = {{R.id.main_bottom_second, R.id.list_black}, {R.id.main_bottom_third, R.id.communicate_scrollview},
            {R.id.main_bottom_fourth, R.id.appeal_scrollview}, {R.id.main_bottom_fifth, R.id.more_layout}};
        for (int[] tab : tabs) {
            Thread.sleep(250); // the tab bar takes one switch per 200 ms
            find(main, tab[0], LinearLayout.class).performClick();
            // Lets the click's fragment switch finish before the tab's view is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            find(main, tab[1], View.class);
        }
        assertTrue(main.findViewById(R.id.communicate_scrollview) instanceof LoadMoreScrollView);
        assertEquals(2, find(main, R.id.more_layout, LinearLayout.class).getChildCount()); // collections, wrong topics
    }

    @Test
    public void roundScreensCarryTheTextsAndTagsTheCodeReadsBack() {
        // Both round screens are held to the same layout: the submit text, a
        // ZuotiImageAndTextButton and four choice buttons.
        for (Class<? extends Activity> type : new Class[] {TaskPracticeActivity.class, TaskPKActivity.class}) {
            Activity round = start(type, new Intent());
            assertEquals(getString(R.string.task_submit), find(round, R.id.btn_submit_or_next, Button.class).getText().toString());
            find(round, R.id.btn_write, ZuotiImageAndTextButton.class);
            int[] choices = {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d};
            for (int i = 0; i < choices.length; i++) {
                // Choice tags are index strings, so radio_c must carry "2".
                assertEquals(String.valueOf(i), find(round, choices[i], Button.class).getTag());
            }
        }
    }

    @Test
    public void otherScreensFindTheirBoundViews() {
        TCommunicate communicate = new TCommunicate();
        // Each row is an activity class, the intent to start it with, then the ids that must be
        // present from index 2 onwards. Screens that read extras get them here: an empty
        // TCommunicate under "communicate", or up_id -1.
        Object[][] screens = {
            {SplashActivity.class, new Intent(), R.id.splash_network_speed, R.id.splash_main_layout},
            {AchieveActivity.class, new Intent(), R.id.catalog_five_right, R.id.list},
            {AppealDealActivity.class, new Intent(), R.id.scroll_head, R.id.is_wrong_button_layout},
            {CollectActivity.class, new Intent(), R.id.btn_next_page, R.id.list},
            {CollectDetailActivity.class, new Intent(), R.id.content_layout, R.id.number_tv},
            {CommLetMeAnswerActivity.class, new Intent().putExtra("communicate", communicate), R.id.response_et, R.id.drawable_layout},
            {ReduceDetailActivity.class, new Intent(), R.id.reduce_content_layout, R.id.reduce_time},
            {ReduceScoreActivity.class, new Intent(), R.id.id_swipe_ly, R.id.list},
            {WorkListActivity.class, new Intent(), R.id.tab_right_line, R.id.head_list},
            {WrongTopicsActivity.class, new Intent(), R.id.tip_textview, R.id.scroll_view},
            {WrongTopicsDetailActivity.class, new Intent(), R.id.content_layout, R.id.number_tv},
            {CommentActivity.class, new Intent().putExtra("up_id", -1), R.id.recycler_comment, R.id.loading_view},
            {ResultActivity.class, new Intent().putExtra("up_id", -1), R.id.task_btn10, R.id.loading_view},
            {LeadActivity.class, new Intent(), R.id.normal_viewpager, R.id.lead_btn_next}};
        for (Object[] screen : screens) {
            // The raw Object[] rows make this cast unchecked; a row whose first cell is not an
            // activity class fails here.
            Activity activity = start((Class<? extends Activity>) screen[0], (Intent) screen[1]);
            for (int i = 2; i < screen.length; i++) {
                find(activity, (Integer) screen[i], View.class);
            }
        }
        // Starts fresh instances to check the types of views the first pass only found.
        Activity result = start(ResultActivity.class, new Intent().putExtra("up_id", -1));
        find(result, R.id.loading_view, DialogWheel.class);
        // The lead screen's pager adapter must report exactly three pages.
        assertEquals(3, find(start(LeadActivity.class, new Intent()), R.id.normal_viewpager, ViewPager.class).getAdapter().getCount());
        find(start(WorkListActivity.class, new Intent()), R.id.head_list, StickyListHeadersListView.class);
        find(start(CommentActivity.class, new Intent().putExtra("up_id", -1)), R.id.recycler_comment, RecyclerView.class);
    }

    @Test
    public void layoutClickHandlersReachTheActivity() {
        Activity answer = start(CommLetMeAnswerActivity.class, new Intent().putExtra("communicate", new TCommunicate()));
        View handwriting = find(answer, R.id.drawable_layout, View.class);
        View bottom = find(answer, R.id.bottom_layout, View.class);
        // The order matters: "退出手写" is checked after "手写" has shown the handwriting layout, and
        // leaving must hide it again and show the bottom bar.
        clickLabelled(answer, "手写");
        assertEquals(View.VISIBLE, handwriting.getVisibility());
        clickLabelled(answer, "退出手写");
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, handwriting.getVisibility());
        for (Class<? extends Activity> type : new Class[] {CollectActivity.class, WrongTopicsActivity.class, CollectDetailActivity.class}) {
            Activity screen = start(type, new Intent());
            // For each of these screens, a tap on its "返回" button must finish the activity.
            clickLabelled(screen, "返回");
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    /** Every layout of the app inflates (row, dialog and library layouts included). */
    @Test
    public void everyLayoutInflates() throws Exception {
        // The inflater comes from a started activity, so layouts inflate with that activity's
        // context and theme.
        LayoutInflater inflater = LayoutInflater.from(start(LeadActivity.class, new Intent()));
        // getFields lists R.layout's public static int ids, and getInt(null) reads each one; a
        // layout that fails to inflate throws and names no field, while a null result names it.
        for (Field field : R.layout.class.getFields()) {
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), null));
        }
        View tree = inflater.inflate(R.layout.activity_show_exam_tree, null);
        assertTrue(tree.findViewById(R.id.catelog) instanceof ListView);
        assertTrue(inflater.inflate(R.layout.listview_item_content, null) instanceof TextView);
    }

    private String getString(int id) {
        return app.getString(id);
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, so "手写" also matches
     * "退出手写". The equals check picks the button with the exact label, and only the first such
     * button is clicked.
     */
    private static void clickLabelled(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                view.performClick();
                return;
            }
        }
        // Reached only when no Button carries exactly this label.
        throw new AssertionError(activity.getClass().getSimpleName() + " has no button " + label);
    }
}
