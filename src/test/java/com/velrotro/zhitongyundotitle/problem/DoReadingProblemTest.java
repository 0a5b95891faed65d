package com.velrotro.zhitongyundotitle.problem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A reading topic: a passage and its parts, each answered and graded on its own, and the answers
 * given back to a new topic of the same passage.
 */
@RunWith(RobolectricTestRunner.class)
public class DoReadingProblemTest {

    private static ZuotiProblem reading() {
        ZuotiProblem reading = new ZuotiProblem(500, 0, "<p>Paris is the capital of France.</p>", "", 4, 1, 0, 7, 3, null, 1, null);
        ArrayList<ZuotiProblem> parts = new ArrayList<>();
        parts.add(new ZuotiProblem(501, 500, "Which city? A Rome B Paris", "B", 1, 1, 0, 7, 3, null, 1, null));
        parts.add(new ZuotiProblem(502, 500, "<p>[答案始]Paris[答案终] is in [答案始]France[答案终].</p>", "", 3, 1, 0, 7, 3, null, 1, null));
        reading.setSubContents(parts);
        return reading;
    }

    @Test
    public void readingTopicGradesItsParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        DoReadingProblem topic = new DoReadingProblem(activity, layout, reading());
        topic.display();
        DoSingleChoiceProblem choice = (DoSingleChoiceProblem) topic.getSubDoBaseTopics().get(0);
        DoCompletionProblem blanks = (DoCompletionProblem) topic.getSubDoBaseTopics().get(1);

        choice.radioGroup.findViewWithTag("B").performClick();
        // what the page's script sends as the student types into each blank
        DoCompletionProblem.GetJavaScriptImpl page = (DoCompletionProblem.GetJavaScriptImpl)
                shadowOf(blanks.getmWebView()).getJavascriptInterface("getJavaScriptImpl");
        page.autosaveStuAnser(0, " paris\n");
        page.autosaveStuAnser(1, "Germany");
        topic.proofread();

        assertTrue(choice.getResult());
        assertTrue(blanks.getMResult().get(0).isResult());
        assertFalse(blanks.getMResult().get(1).isResult());
        assertEquals(3, topic.getMResult().size()); // every part's results, none overwriting another
        ZuotiProblem graded = topic.getProblemBean();
        assertTrue(graded.getSubContents().get(0).isResult());
        assertEquals("B", graded.getSubContents().get(0).getReply());
        topic.displayForBrowse(); // shown again, with the answers

        DoReadingProblem again = new DoReadingProblem(activity, layout, reading());
        again.setMResult(topic.getMResult());
        again.display();
        assertEquals("B", ((DoSingleChoiceProblem) again.getSubDoBaseTopics().get(0)).getReply());
        assertEquals("Germany", again.getSubDoBaseTopics().get(1).getMResult().get(1).getReply());
    }
}
