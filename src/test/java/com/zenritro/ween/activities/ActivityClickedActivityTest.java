/*
 * Drives the single-note screen end to end under Robolectric. Each test stores a note for day 3,
 * opens MainActivity, taps its only row and builds ActivityClickedActivity from the intent that
 * MainActivity started. Assertions then read the activity table back through the content provider,
 * inspect views of the note and of the main list, and query the shadow AlarmManager and
 * NotificationManager. The helpers share the application context and the default shared
 * preferences. So the active day must be written before MainActivity is built, and a reminder must
 * be set before its alarm can be fired.
 */
package com.zenritro.ween.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.utilities.ActivityAlarmReceiver;
import com.zenritro.ween.utilities.WeenPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static android.os.Looper.getMainLooper;
import static com.zenritro.ween.TestSupport.insertActivity;
import static com.zenritro.ween.TestSupport.pickPopupItem;
import static com.zenritro.ween.TestSupport.row;
import static com.zenritro.ween.TestSupport.tapRow;
import static com.zenritro.ween.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityClickedActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh MainActivity and polls until its day list shows exactly one row, so it
     * returns only once the stored note has loaded; it cannot succeed if the active day holds any
     * other number of rows.
     */
    private RecyclerView mainList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.day_activities_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    /**
     * Taps the first row and builds the note screen from the intent the tap started; the list's
     * context is cast to MainActivity, so the list must come from mainList.
     */
    private ActivityClickedActivity openNote(RecyclerView list) {
        tapRow(list, 0);
        Intent opened = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityClickedActivity.class, opened).setup().get();
    }

    /**
     * The active day is committed before the note is inserted under the same day 3, so
     * MainActivity lists that note and nothing else.
     */
    private ActivityClickedActivity newNote() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("activeDayID", "3").commit();
        insertActivity("3", "normal", "Gym", "Leg day", null, null, null);
        return openNote(mainList());
    }

    /**
     * Reads the column from the first activity row only; every caller has stored exactly one note,
     * so the first row is that note.
     */
    private String stored(String column) {
        try (Cursor c = app.getContentResolver().query(WeenContentProvider.CONTENT_URI_ACTIVITY,
                new String[]{column}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, the first
     * match in child order wins, and null comes back when nothing matches.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Used on the window's decor view so that text shown outside the note layout, such as the save
     * message and its Undo action, can still be found.
     */
    private static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(text(v)));
    }

    /**
     * Clicks the pin button, idles the main looper so the popup is shown, then picks the entry at
     * the given position: the tests use 0 for the reminder and 1 for the colour grid.
     */
    private static void pinMenu(ActivityClickedActivity note, int position) {
        note.findViewById(R.id.pins).performClick();
        shadowOf(getMainLooper()).idle();
        pickPopupItem(position);
    }

    /**
     * Opening the reminder entry must add the time picker under the tag Pick Time in 24 hour mode;
     * onTimeSet is then called directly with 07:05, and the alarm it scheduled is returned.
     */
    private static ScheduledAlarm setReminder(ActivityClickedActivity note) {
        pinMenu(note, 0);
        TimePickerDialog picker = (TimePickerDialog) note.getFragmentManager().findFragmentByTag("Pick Time");
        assertTrue(picker.isAdded() && picker.is24HourMode());
        note.onTimeSet(null, 7, 5, 0);
        return shadowOf((AlarmManager) note.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    @Test
    public void savesWithUndoAndStoresDone() throws Exception {
        ActivityClickedActivity note = newNote();
        EditText title = note.findViewById(R.id.title);
        EditText details = note.findViewById(R.id.details);
        View fab = note.findViewById(R.id.addSendBtn);
        assertEquals("Gym", text(title));
        assertEquals("Leg day", text(details));
        // The save button starts hidden and appears only after an edit.
        assertEquals(View.GONE, fab.getVisibility());

        details.setText("Squats");
        assertEquals(View.VISIBLE, fab.getVisibility());
        title.setText("Gym 6am");
        fab.performClick();
        // Idling lets the save and its message run before the stored row and the decor view are
        // checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Gym 6am", stored("activityTitle"));
        assertEquals("Squats", stored("activityDetail"));
        View root = note.getWindow().getDecorView();
        assertNotNull(withText(root, "Saved"));
        // Undo must restore both the stored row and the text fields to their values from before
        // the save.
        withText(root, "Undo").performClick();
        assertEquals("Gym", stored("activityTitle"));
        assertEquals("Leg day", stored("activityDetail"));
        assertEquals("Gym", text(title));
        assertEquals("Leg day", text(details));

        // Toggling the done switch writes the progress column at once, with no save click: 1 when
        // done, 0 when undone.
        note.findViewById(R.id.done_switch).performClick();
        assertEquals("1", stored("activityProgressStatus"));
        // A new MainActivity shows the done marker on the row, and the reopened note starts with
        // its switch on.
        RecyclerView list = mainList();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.done_layout).getVisibility());
        note = openNote(list);
        Switch done = note.findViewById(R.id.done_switch);
        assertTrue(done.isChecked());
        done.performClick();
        assertEquals("0", stored("activityProgressStatus"));
    }

    @Test
    public void pinMenuSetsColourAndReminderAlarm() throws Exception {
        ActivityClickedActivity note = newNote();
        // Position 1 of the pin menu opens the colour dialog; grid cell 4 is stored as colour 4
        // and paints the card #f4511e with white title text.
        pinMenu(note, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.color_grid);
        grid.getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4", stored("activityColor"));
        assertEquals(Color.parseColor("#f4511e"), ((CardView) note.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((TextView) note.findViewById(R.id.title)).getCurrentTextColor());
        // The choice is also written to preferences under colors.
        assertEquals(4, new WeenPreferences().getPreferencesTextColor(app, "colors"));
        // Only the chosen cell shows the current marker.
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.current).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.current).getVisibility());
        // Cell 8 gives a white card with dark #212121 details text, the same look as a note with
        // no colour.
        grid.getChildAt(8).performClick();
        assertEquals(Color.WHITE, ((CardView) note.findViewById(R.id.one)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor("#212121"), ((TextView) note.findViewById(R.id.details)).getCurrentTextColor());
        dialog.dismiss();

        ((EditText) note.findViewById(R.id.title)).setText("Gym 6am");
        ((EditText) note.findViewById(R.id.details)).setText("Squats and lunges");
        // The edits are saved first, so the reminder alarm carries the new title and details as
        // its titles and message extras.
        note.findViewById(R.id.addSendBtn).performClick();
        ScheduledAlarm alarm = setReminder(note);
        assertEquals("07:05", stored("activityReminder"));
        assertEquals(View.VISIBLE, note.findViewById(R.id.reminder_layout).getVisibility());
        assertEquals("07:05", text(note.findViewById(R.id.reminder)));
        // The reminder repeats daily as a wall-clock RTC alarm.
        assertEquals(AlarmManager.RTC, alarm.type);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Expected trigger: day 3 of the current calendar week at 07:05:00, pushed forward one day
        // at a time until it is no longer in the past. Calendar keeps the current milliseconds, so
        // both sides are compared in whole seconds.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.DAY_OF_WEEK, 3);
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 5);
        at.set(Calendar.SECOND, 0);
        while (at.getTimeInMillis() < System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The intent saved in the alarm's PendingIntent targets ActivityAlarmReceiver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ActivityAlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Gym 6am", fired.getStringExtra("titles"));
        assertEquals("Squats and lunges", fired.getStringExtra("message"));
    }

    @Test
    public void aNewReminderReplacesTheOldOneAndAnEarlierWeekdayStartsAhead() throws Exception {
        ActivityClickedActivity note = newNote();
        // The first reminder is set for day 3, so the later call must replace its alarm rather
        // than add a second one.
        note.onTimeSet(null, 7, 5, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The default locale is restored in finally, so later tests see the original week start.
        Locale locale = Locale.getDefault();
        // A week that starts at least a day before today, so that its first day lies in the past.
        Locale.setDefault(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? Locale.FRANCE : Locale.US);
        try {
            Calendar at = Calendar.getInstance();
            // The active day becomes the locale's first day of the week, which lies before today.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("activeDayID", "" + at.getFirstDayOfWeek()).commit();
            note.onTimeSet(null, 0, 0, 0);
            List<ScheduledAlarm> alarms = shadowOf((AlarmManager) note.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
            // Only one alarm remains, so setting a new time replaced the earlier one.
            assertEquals(1, alarms.size());
            // Worked example: on a Wednesday in the US locale the first day is Sunday, and Sunday
            // 00:00 of this week is in the past. Stepping one day at a time past today's midnight
            // lands on Thursday 00:00, which is tomorrow at midnight, as built here.
            at.add(Calendar.DAY_OF_MONTH, 1);
            at.set(Calendar.HOUR_OF_DAY, 0);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            assertEquals(at.getTimeInMillis() / 1000, alarms.get(0).triggerAtTime / 1000);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void reminderAlarmPostsTheNotification() throws Exception {
        // getReceiverInfo throws unless the receiver is declared for the app, so this confirms the
        // alarm below has a receiver to reach.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, ActivityAlarmReceiver.class), 0));
        ScheduledAlarm alarm = setReminder(newNote());
        // Sending the PendingIntent delivers its intent to the receiver, and idling lets the
        // receiver post the notification.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // The notification shows the stored title and details and has a small icon set.
        assertEquals("Gym", shadowOf(posted).getContentTitle().toString());
        assertEquals("Leg day", shadowOf(posted).getContentText().toString());
        assertNotNull(posted.getSmallIcon());
    }
}
