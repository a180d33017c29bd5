/*
 * Lets the Robolectric tests drive the app the way a user would. Rows go in through the real
 * content provider, and the main looper is pumped until asynchronous loads land. Lists are laid
 * out at a fixed phone size so their rows exist, and taps are sent as real touch events.
 * Everything runs on the test thread, and idle runs the pending main-looper tasks.
 */
package com.zenritro.ween;

import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zenritro.ween.data.WeenContentProvider;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the Robolectric tests: rows put in through the provider, waiting for loaders,
 * and a finger tap on a list row.
 */
public final class TestSupport {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Inserts an ActivityTable row; null values are left out, as the app's own inserts leave them.
     */
    public static Uri insertActivity(String day, String type, String title, String detail,
                                     String color, String progress, String reminder) {
        ContentValues values = new ContentValues();
        // The column names are written out as strings and must match the column names of the
        // provider's activity table.
        values.put("weekDayID", day);
        values.put("activityType", type);
        values.put("activityTitle", title);
        values.put("activityDetail", detail);
        if (color != null) values.put("activityColor", color);
        if (progress != null) values.put("activityProgressStatus", progress);
        if (reminder != null) values.put("activityReminder", reminder);
        // Returns the Uri the provider gives for the new row.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(WeenContentProvider.CONTENT_URI_ACTIVITY, values);
    }

    /**
     * Runs the main looper until the condition holds; CursorLoaders load on a background thread.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Tries up to 1000 rounds with a 10 ms sleep each, about 10 seconds in all, before one
        // last check fails the test.
        for (int i = 0; i < 1000; i++) {
            // Runs every task posted to the main looper, such as the delivery of a finished
            // loader.
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * Lays the list out (binding its rows) and returns the row view at position.
     */
    public static View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout make the layout manager create and bind the
        // rows that fit. A position outside that area returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps the row at position as a finger would.
     */
    public static void tapRow(RecyclerView list, int position) {
        View row = row(list, position);
        // The row's centre, in the list's own coordinates, which is what dispatchTouchEvent
        // expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event follows the down event by 50 ms at the same point, far below the long-press
        // timeout, so GestureDetector counts it as a single tap.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Chooses the item at position in the popup menu shown last (the support PopupMenu shows a
     * ListView in a popup window of its own).
     */
    public static void pickPopupItem(int position) {
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, position, position);
        // Lets the tasks posted by the click run before the test checks the result.
        shadowOf(getMainLooper()).idle();
    }
}
