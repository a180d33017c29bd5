/*
 * Checks the progress screen against sample rows it shows with no stored data: the row count, the
 * text, time and tick state of the first two rows, the toolbar's up arrow, and that each of its
 * three chart menu items is present and handled.
 */
package com.zenritro.ween.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenritro.ween.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.zenritro.ween.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityProgressActivityTest {

    @Test
    public void listsSampleRowsWithUpArrowAndProgressMenu() {
        ActivityProgressActivity activity = Robolectric.buildActivity(ActivityProgressActivity.class).setup().get();
        // Idling the main looper lets the list finish binding before its rows are read.
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.progress_list);
        // Eleven sample rows are expected; the first is ticked and the second is not.
        assertEquals(11, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Read Maya Angelau chapter ", ((TextView) first.findViewById(R.id.day_activity)).getText().toString());
        assertEquals("10:00 - 10:00", ((TextView) first.findViewById(R.id.activity_time)).getText().toString());
        assertTrue(((CheckBox) first.findViewById(R.id.checkBox)).isChecked());
        View second = row(list, 1);
        assertEquals("Interview with Daniel", ((TextView) second.findViewById(R.id.day_activity)).getText().toString());
        assertFalse(((CheckBox) second.findViewById(R.id.checkBox)).isChecked());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        for (int id : new int[]{R.id.action_chart, R.id.action_pie, R.id.action_bar_graph}) {
            assertNotNull(toolbar.getMenu().findItem(id));
            // clickMenuItem returns true only when the activity handles the item.
            assertTrue(shadowOf(activity).clickMenuItem(id));
        }
    }
}
