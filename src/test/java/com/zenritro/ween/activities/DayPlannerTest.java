/*
 * Follows the planning path: each of the week screen's seven day cards opens CreateDayPlanner for
 * its day, and that screen adds plain activities to the day. A card click both passes the day in
 * the actives bundle and writes it as the active day preference. Results are checked in the
 * planner's list and empty state, and in rows read back through the content provider.
 */
package com.zenritro.ween.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.zenritro.ween.TestSupport.insertActivity;
import static com.zenritro.ween.TestSupport.row;
import static com.zenritro.ween.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DayPlannerTest {

    @Test
    public void weekCardOpensTheDayWhichAddsAndListsItsActivities() throws Exception {
        // These rows sit on another day or are a checklist, so the planner for day 2 must still
        // show its empty state.
        insertActivity("3", "normal", "Tue Activity", "Other day", null, null, null);
        insertActivity("2", "checklist", "Trip", "Tickets", null, null, null);
        CreateWeekPlanner week = Robolectric.buildActivity(CreateWeekPlanner.class).setup().get();
        Toolbar toolbar = week.findViewById(R.id.toolbar);
        assertEquals(week.getString(R.string.chooseday), toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());

        // Cards and day ids are parallel arrays, with Sunday as 1 through Saturday as 7. Monday is
        // clicked last, so the loop leaves its intent, for day 2, in opened.
        int[] cards = {R.id.sunday, R.id.tuesday, R.id.wednesday, R.id.thursday, R.id.friday, R.id.saturday, R.id.monday};
        String[] days = {"1", "3", "4", "5", "6", "7", "2"};
        Intent opened = null;
        for (int i = 0; i < cards.length; i++) {
            week.findViewById(cards[i]).performClick();
            opened = shadowOf(week).getNextStartedActivity();
            assertEquals(CreateDayPlanner.class.getName(), opened.getComponent().getClassName());
            assertEquals(days[i], opened.getBundleExtra("actives").getString("activeDay"));
            assertEquals(days[i], PreferenceManager.getDefaultSharedPreferences(week).getString("activeDayID", null));
        }

        CreateDayPlanner planner = Robolectric.buildActivity(CreateDayPlanner.class, opened).setup().get();
        RecyclerView grid = planner.findViewById(R.id.activity_list);
        View emptyText = planner.findViewById(R.id.noActivityText);
        View emptyImage = planner.findViewById(R.id.noActivityImageView);
        // Polls until the empty text shows; the image shows with it and the list is hidden.
        waitUntil(() -> emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, emptyImage.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        EditText field = planner.findViewById(R.id.activityEdt);
        field.setText("Buy milk");
        // The add details button stores the text and clears the field; the list then shows the new
        // row and hides the empty state.
        planner.findViewById(R.id.add_details).performClick();
        assertEquals("", field.getText().toString());
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("Buy milk", ((TextView) row(grid, 0).findViewById(R.id.activityText)).getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, emptyText.getVisibility());
        assertEquals(View.GONE, emptyImage.getVisibility());
        // The row is filed as a normal activity under day 2 with the title Mon Activity, while the
        // typed text is kept in the detail column.
        try (Cursor c = planner.getContentResolver().query(WeenContentProvider.CONTENT_URI_ACTIVITY,
                new String[]{"weekDayID", "activityType", "activityTitle"}, "activityDetail=?", new String[]{"Buy milk"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("2|normal|Mon Activity", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }

        field.setText("Call mum");
        // The second add button appends a row below the first.
        planner.findViewById(R.id.addActivity).performClick();
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("Call mum", ((TextView) row(grid, 1).findViewById(R.id.activityText)).getText().toString());

        // Back goes to MainActivity for the planner's day, not to the week screen.
        planner.onBackPressed();
        Intent back = shadowOf(planner).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getBundleExtra("actives").getString("activeDay"));
    }

    @Test
    public void blankInputSetsTheErrorAndSavesNothing() {
        // The preference and the bundle both name day 5, matching what a card click would provide.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("activeDayID", "5").commit();
        Bundle actives = new Bundle();
        actives.putString("activeDay", "5");
        CreateDayPlanner planner = Robolectric.buildActivity(CreateDayPlanner.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateDayPlanner.class).putExtra("actives", actives)).setup().get();
        EditText field = planner.findViewById(R.id.activityEdt);
        for (int button : new int[]{R.id.add_details, R.id.addActivity}) {
            // The error is cleared before each click, so each button must set it again itself;
            // both spaces and an empty field are rejected.
            field.setError(null);
            field.setText(button == R.id.addActivity ? "" : "   ");
            planner.findViewById(button).performClick();
            // String.valueOf turns a missing error into the text null, so a failure reports a
            // mismatch rather than a NullPointerException.
            assertEquals("Activity can't be empty!", String.valueOf(field.getError()));
        }
        try (Cursor c = planner.getContentResolver().query(WeenContentProvider.CONTENT_URI_ACTIVITY, null, null, null, null)) {
            // Neither click stored a row.
            assertEquals(0, c.getCount());
        }
    }
}
