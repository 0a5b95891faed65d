/*
 * Builds a passage with a single-choice part and a two-blank part, answers both, grades them
 * through proofread, and then checks the results on the parts, on the parent and on its graded
 * bean. A second topic built from a fresh bean must get the same answers back through setMResult
 * before display. The second test checks that handwriting over the passage turns on and off, and
 * that the divider under the passage scroll view clamps its drag.
 */
package com.velrotro.zhitongyundotitle.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnotor.xh_handwriting.HandFrameLayout;
import com.velrotro.host.AppHost;
import com.velrotro.zhitongyundotitle.components.ZuotiHandScrollView;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A reading topic: a passage and its parts, each answered and graded on its own, and the answers
 * given back to a new topic of the same passage.
 */
@RunWith(RobolectricTestRunner.class)
public class DoReadingProblemTest {

    /**
     * Built anew on each call so that the second topic starts from an unanswered bean; id 500 is
     * the parent of both parts.
     */
    private static ZuotiProblem reading() {
        ZuotiProblem reading = new ZuotiProblem(500, 0, "<p>Paris is the capital of France.</p>", "", 4, 1, 0, 7, 3, null, 1, null);
        ArrayList<ZuotiProblem> parts = new ArrayList<>();
        // ids side by side, the choice's next to the blanks' second answer
        parts.add(new ZuotiProblem(503, 500, "Which city? A Rome B Paris", "B", 1, 1, 0, 7, 3, null, 1, null));
        // The two marked spans, Paris and France, are the blanks' expected answers.
        parts.add(new ZuotiProblem(502, 500, "<p>[答案始]Paris[答案终] is in [答案始]France[答案终].</p>", "", 3, 1, 0, 7, 3, null, 1, null));
        reading.setSubContents(parts);
        return reading;
    }

    @Test
    public void readingTopicGradesItsParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        // After display, getSubDoBaseTopics holds the parts in the order they were added: the
        // choice first, then the blanks.
        DoReadingProblem topic = new DoReadingProblem(activity, layout, reading());
        topic.display();
        DoSingleChoiceProblem choice = (DoSingleChoiceProblem) topic.getSubDoBaseTopics().get(0);
        DoCompletionProblem blanks = (DoCompletionProblem) topic.getSubDoBaseTopics().get(1);

        // Picks the option whose view is tagged "B", which is the choice's answer.
        choice.radioGroup.findViewWithTag("B").performClick();
        // what the page's script sends as the student types into each blank
        DoCompletionProblem.GetJavaScriptImpl page = (DoCompletionProblem.GetJavaScriptImpl)
                shadowOf(blanks.getmWebView()).getJavascriptInterface("getJavaScriptImpl");
        // " paris\n" must be graded right against "Paris", so grading ignores the surrounding
        // whitespace and the letter case.
        page.autosaveStuAnser(0, " paris\n");
        page.autosaveStuAnser(1, "Germany");
        // Grades the passage and every part in one call.
        topic.proofread();

        assertTrue(choice.getResult());
        assertTrue(blanks.getMResult().get(0).isResult());
        assertFalse(blanks.getMResult().get(1).isResult());
        // One result from the choice plus two from the blanks makes 3.
        assertEquals(3, topic.getMResult().size()); // every part's results, none overwriting another
        // The graded bean carries each part's result and reply as well.
        ZuotiProblem graded = topic.getProblemBean();
        assertTrue(graded.getSubContents().get(0).isResult());
        assertEquals("B", graded.getSubContents().get(0).getReply());
        topic.displayForBrowse(); // shown again, with the answers

        DoReadingProblem again = new DoReadingProblem(activity, layout, reading());
        // The results are set before display so that the new parts show the saved answers.
        again.setMResult(topic.getMResult());
        again.display();
        assertEquals("B", ((DoSingleChoiceProblem) again.getSubDoBaseTopics().get(0)).getReply());
        // The second blank gets back its wrong answer exactly as typed.
        assertEquals("Germany", again.getSubDoBaseTopics().get(1).getMResult().get(1).getReply());
    }

    /** Writing over the passage turned on and off, and the divider dragged past the lowest pane and back. */
    @Test
    public void writingOverThePassageAndTheDivider() {
        // Vertical, so that the passage pane and the divider view below it stack.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);
        DoReadingProblem topic = new DoReadingProblem(activity, layout, reading());
        topic.display();
        // The two writing frames that openHandWrite and closeHandWrite switch together.
        List<HandFrameLayout> frames = AppHost.views(layout, HandFrameLayout.class);
        assertEquals(2, frames.size());
        topic.openHandWrite();
        assertTrue(frames.get(0).isEnabled() && frames.get(1).isEnabled());
        topic.closeHandWrite();
        assertFalse(frames.get(0).isEnabled() || frames.get(1).isEnabled());

        View head = AppHost.views(layout, ZuotiHandScrollView.class).get(0);
        // The divider is the view directly after the passage's scroll view.
        View line = layout.getChildAt(layout.indexOfChild(head) + 1);
        int height = head.getLayoutParams().height;
        // Worked case: after a press at y 0, three moves to y 5000 leave the height unchanged. A
        // move to y -40 then shrinks it by exactly 40, so no overshoot from the held drag is
        // carried over.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 3; i++) {
            line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 5000, 0));
        }
        assertEquals("held at the lowest pane", height, head.getLayoutParams().height);
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, -40, 0));
        assertEquals("back up at once", height - 40, head.getLayoutParams().height);
    }
}
