/*
 * Tests the main day screen: which day it treats as active, how it lists and styles that day's
 * notes and checklists, how taps and menu items start other screens, and how its adapter handles
 * recycled rows and selection. Each test writes the active day preference and inserts rows before
 * building MainActivity, then polls until the list holds the expected count before reading rows.
 * As the row assertions show, the last three insertActivity arguments give colour, progress and
 * reminder.
 */
package com.zenritro.ween.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.DayActivitiesAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import static com.zenritro.ween.TestSupport.insertActivity;
import static com.zenritro.ween.TestSupport.row;
import static com.zenritro.ween.TestSupport.tapRow;
import static com.zenritro.ween.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static void setActiveDay(String day) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("activeDayID", day).commit();
    }

    private static String activeDay() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("activeDayID", null);
    }

    /**
     * Polls until the list holds exactly the given number of rows, so callers must know how many
     * rows the active day has.
     */
    private static RecyclerView listOf(MainActivity activity, int rows) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.day_activities_list);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void storesTodayAsActiveDayOnlyWhenUnset() {
        // With no active day stored, building MainActivity writes today's Calendar day of week,
        // from 1 for Sunday to 7 for Saturday.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK), activeDay());

        // An existing value is left alone on the next launch.
        setActiveDay("6");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("6", activeDay());
    }

    @Test
    public void listsTheActiveDayAndOpensNotesAndChecklists() throws Exception {
        setActiveDay("3");
        insertActivity("3", "normal", "Gym", "Leg day", "4", "1", "07:05");
        insertActivity("3", "checklist", "Shopping", "Milkqzxqzx,Eggs", null, null, null);
        // The day 4 row is left out, so only two rows show.
        insertActivity("4", "normal", "Other day", "hidden", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = listOf(main, 2);

        View note = row(list, 0);
        assertEquals("Gym", ((TextView) note.findViewById(R.id.titles)).getText().toString());
        assertEquals("Leg day", ((TextView) note.findViewById(R.id.detail)).getText().toString());
        // Colour 4 gives a #f4511e card and a white title; progress 1 shows the done marker, and a
        // reminder shows the time icon.
        assertEquals(Color.parseColor("#f4511e"), ((CardView) note.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((TextView) note.findViewById(R.id.titles)).getCurrentTextColor());
        assertEquals(View.VISIBLE, note.findViewById(R.id.done_layout).getVisibility());
        assertEquals(View.VISIBLE, note.findViewById(R.id.times_icon).getVisibility());

        View checklist = row(list, 1);
        assertEquals("Shopping", ((TextView) checklist.findViewById(R.id.titles)).getText().toString());
        RecyclerView items = checklist.findViewById(R.id.check_list);
        assertEquals(2, items.getAdapter().getItemCount());
        TextView milk = row(items, 0).findViewById(R.id.detail);
        assertEquals("Milk", milk.getText().toString());
        // The ticked item is shown without its suffix and struck through.
        assertTrue((milk.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        tapRow(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityClickedActivity.class.getName(), opened.getComponent().getClassName());
        // The note's intent carries its progress as text, so the opened screen starts with the
        // done switch on.
        assertEquals("1", opened.getBundleExtra("data").getString("progress"));
        ActivityClickedActivity noteScreen = Robolectric.buildActivity(ActivityClickedActivity.class, opened).setup().get();
        assertEquals("Gym", ((EditText) noteScreen.findViewById(R.id.title)).getText().toString());
        assertEquals("Leg day", ((EditText) noteScreen.findViewById(R.id.details)).getText().toString());
        assertTrue(((Switch) noteScreen.findViewById(R.id.done_switch)).isChecked());

        tapRow(list, 1);
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ChecklistClickedActivity.class.getName(), opened.getComponent().getClassName());
        // The checklist intent keeps each item's suffix; only the display strips it.
        assertArrayEquals(new String[]{"Milkqzxqzx", "Eggs"}, opened.getBundleExtra("data").getStringArray("checklist"));
        ChecklistClickedActivity checklistScreen = Robolectric.buildActivity(ChecklistClickedActivity.class, opened).setup().get();
        assertEquals("Shopping", ((TextView) checklistScreen.findViewById(R.id.title)).getText().toString());
        RecyclerView screenItems = checklistScreen.findViewById(R.id.check_list);
        assertEquals(2, screenItems.getAdapter().getItemCount());
    }

    @Test
    public void rowsSavedWithoutColourOrProgressOpenWhiteAndReadable() throws Exception {
        setActiveDay("2");
        insertActivity("2", "normal", "Mon Activity", "Read", null, null, null);
        insertActivity("2", "checklist", "Trip", "Tickets", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = listOf(main, 2);

        tapRow(list, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        // A missing progress is passed as 0, and a missing colour opens a white card with dark
        // text on both screens.
        assertEquals("0", opened.getBundleExtra("data").getString("progress"));
        ActivityClickedActivity note = Robolectric.buildActivity(ActivityClickedActivity.class, opened).setup().get();
        assertEquals(Color.WHITE, ((CardView) note.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertFalse(((Switch) note.findViewById(R.id.done_switch)).isChecked());
        assertTrue(isDark(((TextView) note.findViewById(R.id.title)).getCurrentTextColor()));

        tapRow(list, 1);
        ChecklistClickedActivity checklist = Robolectric.buildActivity(ChecklistClickedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Color.WHITE, ((CardView) checklist.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertTrue(isDark(((TextView) checklist.findViewById(R.id.title)).getCurrentTextColor()));
        RecyclerView items = checklist.findViewById(R.id.check_list);
        TextView item = row(items, 0).findViewById(R.id.detail);
        assertTrue(isDark(item.getCurrentTextColor()));
    }

    @Test
    public void aRecycledRowTakesTheColourOfTheEntryBoundIntoIt() throws Exception {
        setActiveDay("2");
        insertActivity("2", "normal", "Gym", "Leg day", "4", null, null);
        insertActivity("2", "normal", "Read", "Book", null, null, null);
        insertActivity("2", "normal", "Nap", "Rest", "8", null, null);
        insertActivity("2", "checklist", "Shopping", "Milk", "4", null, null);
        insertActivity("2", "checklist", "Trip", "Tickets", null, null, null);
        RecyclerView list = listOf(Robolectric.buildActivity(MainActivity.class).setup().get(), 5);
        DayActivitiesAdapter adapter = (DayActivitiesAdapter) list.getAdapter();
        // Binds each holder twice, so the second bind must overwrite what the first one set. View
        // type 1 holds notes: it is first bound to the colour 4 row at position 0, then to a row
        // with no colour or with colour 8, and both must end white with dark text.
        DayActivitiesAdapter.DaysViewHolder row = adapter.onCreateViewHolder(list, 1);
        for (int plain : new int[]{1, 2}) {
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, plain);
            assertEquals(Color.WHITE, ((CardView) row.itemView).getCardBackgroundColor().getDefaultColor());
            assertTrue(isDark(((TextView) row.itemView.findViewById(R.id.detail)).getCurrentTextColor()));
        }
        // View type 2 holds checklists: after the colour 4 checklist, the uncoloured one must show
        // #00796b rather than keep #f4511e.
        row = adapter.onCreateViewHolder(list, 2);
        adapter.onBindViewHolder(row, 3);
        adapter.onBindViewHolder(row, 4);
        assertEquals(Color.parseColor("#00796b"), ((CardView) row.itemView).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Dark means the channel sum is below 384, an average under 128: #212121 sums to 99 and
     * passes, while white sums to 765 and fails.
     */
    private static boolean isDark(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 128;
    }

    @Test
    public void menuOpensEveryScreen() {
        setActiveDay("5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Screens and menu ids are parallel arrays: item i must start screen i.
        Class<?>[] screens = {CreateWeekPlanner.class, MakeAChecklistActivity.class, TipOQuotes.class,
                BookmarkActivity.class, ActivityProgressActivity.class};
        int[] items = {R.id.action_plan_week, R.id.action_checklist, R.id.action_tips,
                R.id.action_bookmarks, R.id.action_progress};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(main).clickMenuItem(items[i]));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the checklist screen receives the active day, here 5.
            if (screens[i] == MakeAChecklistActivity.class) {
                assertEquals("5", intent.getBundleExtra("actives").getString("activeDay"));
            }
            if (screens[i] != TipOQuotes.class) {
                // TipOQuotes calls its web APIs on start; its own test serves them locally.
                Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), intent).setup();
            }
        }
    }

    @Test
    public void selectionShowsAndHidesTheFlag() throws Exception {
        setActiveDay("1");
        insertActivity("1", "normal", "A", "a", null, null, null);
        insertActivity("1", "normal", "B", "b", null, null, null);
        insertActivity("1", "normal", "C", "c", null, null, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = listOf(main, 3);
        DayActivitiesAdapter adapter = (DayActivitiesAdapter) list.getAdapter();

        // After toggling 2 and then 0, the selected items come back as 0 then 2, and only those
        // rows show the flag.
        adapter.toggleSelection(2);
        adapter.toggleSelection(0);
        assertEquals(View.VISIBLE, flag(list, 0));
        assertEquals(View.GONE, flag(list, 1));
        assertEquals(Arrays.asList(0, 2), adapter.getSelectedItems());

        // Toggling a selected position again clears it and leaves the others selected.
        adapter.toggleSelection(0);
        assertEquals(View.GONE, flag(list, 0));
        assertEquals(View.VISIBLE, flag(list, 2));

        // clearSelections hides every flag and empties the selected list.
        adapter.clearSelections();
        assertEquals(View.GONE, flag(list, 2));
        assertTrue(adapter.getSelectedItems().isEmpty());
    }

    /**
     * Returns the visibility of the selection flag in the row at that position.
     */
    private static int flag(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.item_selected).getVisibility();
    }
}
