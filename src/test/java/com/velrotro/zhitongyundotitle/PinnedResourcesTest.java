/*
 * Checks that the resource numbers the library compiles in resolve, inside the app's resources, to
 * the expected entry names. It also checks that those numbers load a drawable, an array of the
 * expected size and a layout whose views carry the expected ids. A numbering mismatch shows up as
 * a wrong entry name, a failed lookup or a missing view.
 */
package com.velrotro.zhitongyundotitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library inlines the numbers of its committed R; the app's resources must carry them. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourcesTest {

    @Test
    public void committedNumbersNameTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("zuoti_btn_draw_add", context.getResources().getResourceEntryName(R.drawable.zuoti_btn_draw_add));
        assertEquals("zuoti_progressbar_second",
                context.getResources().getResourceEntryName(R.drawable.zuoti_progressbar_second));
        assertNotNull(context.getResources().getDrawable(R.drawable.zuoti_btn_write_selector));
        // The draw-type array must have exactly 5 entries.
        assertEquals(5, context.getResources().getStringArray(R.array.draw_type_array).length);

        View mp3 = LayoutInflater.from(context).inflate(R.layout.zuoti_mp3_view, null);
        // The id is checked on the inflated layout's root view itself.
        assertEquals(R.id.img_lay, mp3.getId());
        assertNotNull((SeekBar) mp3.findViewById(R.id.tl_seekBar));
        assertNotNull(mp3.findViewById(R.id.tl_time));
    }
}
