/*
 * Covers the checklist screens: creating a checklist from MainActivity's menu, opening a stored
 * one from the day list, and editing it. Every test works under active day 3 and reads results
 * back from the activity table. Screens are chained by building each one from the intent the
 * previous one started. A stored checklist keeps its items in one comma-joined detail column; a
 * ticked item carries the qzxqzx suffix there but is shown without it, struck through.
 */
package com.zenritro.ween.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.zenritro.ween.TestSupport.insertActivity;
import static com.zenritro.ween.TestSupport.pickPopupItem;
import static com.zenritro.ween.TestSupport.row;
import static com.zenritro.ween.TestSupport.tapRow;
import static com.zenritro.ween.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChecklistScreensTest {

    /**
     * Runs before each test so that MainActivity and the make screen file their rows under day 3.
     */
    @Before
    public void setActiveDay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("activeDayID", "3").commit();
    }

    /**
     * Returns the column for every activity row in cursor order; an empty table gives a
     * zero-length array, which the tests use to show that nothing was saved.
     */
    private static String[] rows(String column) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(WeenContentProvider.CONTENT_URI_ACTIVITY, null, null, null, null)) {
            // Each value goes in at the cursor's position, which moveToNext advances from before
            // the first row.
            String[] values = new String[c.getCount()];
            while (c.moveToNext()) values[c.getPosition()] = c.getString(c.getColumnIndexOrThrow(column));
            return values;
        }
    }

    /**
     * Asserts that the last started intent targets the given screen, then builds that screen from
     * the intent with its extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the make screen the way a user does, through the checklist menu item of a new
     * MainActivity.
     */
    private static MakeAChecklistActivity newChecklist() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_checklist));
        return next(main, MakeAChecklistActivity.class);
    }

    /**
     * Types the item into the entry field and presses the add button.
     */
    private static void add(Activity screen, String item) {
        ((EditText) screen.findViewById(R.id.enterChecklist)).setText(item);
        screen.findViewById(R.id.add_checklist).performClick();
    }

    /**
     * Needs exactly one stored activity for day 3, and it must be a checklist, because tapping the
     * row has to start ChecklistClickedActivity.
     */
    private static ChecklistClickedActivity openChecklist() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.day_activities_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        return next(main, ChecklistClickedActivity.class);
    }

    /**
     * Pin menu position 0 opens the reminder dialog and position 1 the colour grid.
     */
    private static void pin(ChecklistClickedActivity screen, int position) {
        screen.findViewById(R.id.pins).performClick();
        shadowOf(getMainLooper()).idle();
        pickPopupItem(position);
    }

    @Test
    public void makeAChecklistSavesItUnderTheActiveDay() throws Exception {
        MakeAChecklistActivity screen = newChecklist();
        RecyclerView items = screen.findViewById(R.id.check_list);
        add(screen, "Milk");
        assertEquals(1, items.getAdapter().getItemCount());
        // Items added on the make screen use view type 3, and the entry field is cleared after
        // each add.
        assertEquals(3, items.getAdapter().getItemViewType(0));
        assertEquals("Milk", ((TextView) row(items, 0).findViewById(R.id.checklist_detail)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.enterChecklist)).getText().toString());
        // A blank entry adds no item.
        add(screen, "  ");
        assertEquals(1, items.getAdapter().getItemCount());
        add(screen, "Eggs");
        ((EditText) screen.findViewById(R.id.checklistTitle)).setText("Shopping");
        screen.findViewById(R.id.addSendBtn).performClick();

        // The saved row is a checklist under active day 3, with its items joined by commas in
        // entry order.
        assertEquals("checklist", rows("activityType")[0]);
        assertEquals("Shopping", rows("activityTitle")[0]);
        assertEquals("Milk,Eggs", rows("activityDetail")[0]);
        assertEquals("3", rows("weekDayID")[0]);
        // After saving, the screen starts MainActivity, whose list then shows the new checklist's
        // title.
        MainActivity main = next(screen, MainActivity.class);
        RecyclerView list = main.findViewById(R.id.day_activities_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Shopping", ((TextView) row(list, 0).findViewById(R.id.titles)).getText().toString());
    }

    @Test
    public void savingNeedsATitleAndAnItem() {
        MakeAChecklistActivity screen = newChecklist();
        EditText title = screen.findViewById(R.id.checklistTitle);
        add(screen, "Milk");
        // With an item but no title, the title field shows the error and nothing is stored or
        // started.
        screen.findViewById(R.id.addSendBtn).performClick();
        assertEquals("Enter Title", title.getError().toString());
        assertEquals(0, rows("activityID").length);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A fresh screen with a title but no items shows the toast instead.
        screen = newChecklist();
        ((EditText) screen.findViewById(R.id.checklistTitle)).setText("Shopping");
        screen.findViewById(R.id.addSendBtn).performClick();
        assertEquals("Nothing to save, enter a list item.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("activityID").length);

        // Once an item is added, the same screen saves.
        add(screen, "Milk");
        screen.findViewById(R.id.addSendBtn).performClick();
        assertEquals("Milk", rows("activityDetail")[0]);
    }

    @Test
    public void openAChecklistTicksRecoloursRemindsAndEdits() throws Exception {
        insertActivity("3", "checklist", "Shopping", "Milk,Eggsqzxqzx", null, null, null);
        ChecklistClickedActivity screen = openChecklist();
        assertEquals("Shopping", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        RecyclerView items = screen.findViewById(R.id.check_list);
        // Eggs is stored ticked, yet its label drops the suffix.
        assertEquals("Eggs", ((TextView) row(items, 1).findViewById(R.id.detail)).getText().toString());

        // Tapping an item toggles its suffix in the stored detail at once and strikes the label
        // through; a second tap removes both.
        row(items, 0).findViewById(R.id.checklist_item).performClick();
        assertEquals("Milkqzxqzx,Eggsqzxqzx", rows("activityDetail")[0]);
        TextView milk = row(items, 0).findViewById(R.id.detail);
        assertEquals("Milk", milk.getText().toString());
        assertTrue((milk.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        row(items, 0).findViewById(R.id.checklist_item).performClick();
        assertEquals("Milk,Eggsqzxqzx", rows("activityDetail")[0]);
        assertEquals(0, ((TextView) row(items, 0).findViewById(R.id.detail)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);

        pin(screen, 1);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.color_grid);
        // The colour grid offers nine colours. Before recolouring, item text is black; colour 4
        // turns the card #f4511e and the item text white.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals(Color.BLACK, ((TextView) row(items, 0).findViewById(R.id.detail)).getCurrentTextColor());
        grid.getChildAt(4).performClick();
        assertEquals("4", rows("activityColor")[0]);
        assertEquals(Color.parseColor("#f4511e"), ((CardView) screen.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((TextView) row(items, 0).findViewById(R.id.detail)).getCurrentTextColor());
        ShadowDialog.getLatestDialog().dismiss();

        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        // Confirming the reminder dialog before a time is chosen stores no reminder and schedules
        // no alarm.
        pin(screen, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(rows("activityReminder")[0]);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        pin(screen, 0);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        // The add time button shows the picker under the tag Pick Time; calling onTimeSet as the
        // picker would puts the chosen time into the dialog's summary.
        reminder.findViewById(R.id.addTime).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(screen.getFragmentManager().findFragmentByTag("Pick Time"));
        screen.onTimeSet(null, 7, 5, 0);
        assertTrue(((TextView) reminder.findViewById(R.id.final_date)).getText().toString().endsWith(" at 07:05"));
        // Confirming now stores 07:05 and schedules a daily repeating alarm.
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("07:05", rows("activityReminder")[0]);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Firing the alarm posts a notification whose text lists the items joined by a comma and a
        // space, with the suffix removed.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager notes = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("Shopping", shadowOf(posted).getContentTitle().toString());
        assertEquals("Milk, Eggs", shadowOf(posted).getContentText().toString());

        // The edit button passes the title, row id, item array and colour in the actives bundle.
        screen.findViewById(R.id.edit_checklist).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditChecklistActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Shopping", edit.getBundleExtra("actives").getString("title"));
        assertEquals(rows("activityID")[0], edit.getBundleExtra("actives").getString("id"));
        assertEquals("Milk", edit.getBundleExtra("actives").getStringArray("checklist")[0]);
        assertEquals("4", edit.getBundleExtra("actives").getString("colors"));
    }

    @Test
    public void editAChecklistAddsAnItemAndSavesTheList() throws Exception {
        insertActivity("3", "checklist", "Shopping", "Milkqzxqzx,Eggs", null, null, null);
        ChecklistClickedActivity opened = openChecklist();
        opened.findViewById(R.id.edit_checklist).performClick();
        EditChecklistActivity screen = next(opened, EditChecklistActivity.class);
        RecyclerView items = screen.findViewById(R.id.check_list);
        assertEquals("Eggs", ((TextView) row(items, 1).findViewById(R.id.checklist_detail)).getText().toString());
        // Adding Bread on the edit screen appends it as the third item.
        add(screen, "Bread");
        assertEquals(3, items.getAdapter().getItemCount());
        screen.findViewById(R.id.addSendBtn).performClick();
        // Saving keeps Milk's ticked suffix, appends the new item, then returns to MainActivity.
        assertEquals("Milkqzxqzx,Eggs,Bread", rows("activityDetail")[0]);
        next(screen, MainActivity.class);
    }

    @Test
    public void editNeedsATitle() throws Exception {
        insertActivity("3", "checklist", "Shopping", "Milk", null, null, null);
        ChecklistClickedActivity opened = openChecklist();
        opened.findViewById(R.id.edit_checklist).performClick();
        EditChecklistActivity screen = next(opened, EditChecklistActivity.class);
        EditText title = screen.findViewById(R.id.checklistTitle);
        // A title of only spaces counts as empty.
        title.setText(" ");
        add(screen, "Bread");
        screen.findViewById(R.id.addSendBtn).performClick();
        assertEquals("Enter Title", title.getError().toString());
        // The stored items are unchanged, so Bread was not saved, and no screen is started.
        assertEquals("Milk", rows("activityDetail")[0]);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
