/*
 * Seeds two rows for the current weekday and launches MainActivity. After waiting for its loader,
 * it prints the toolbar title and then each row: notes with their detail, checklists with one line
 * per item.
 */
package com.zenritro.ween;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zenritro.ween.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * Starts the app's launcher in Robolectric and prints what its screen shows. Run it with
 * mvn -B -q test -Dtest=StartApp (the README's start command). It first saves one note and one
 * checklist for today through the app's provider, so that the list has rows to show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Built the same way MainActivity builds the day it stores on first run, so the seeded
        // rows match the day it queries.
        String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        TestSupport.insertActivity(today, "normal", "Morning run", "5 km by the river", null, null, null);
        TestSupport.insertActivity(today, "checklist", "Shopping", "Milk,Eggsqzxqzx,Bread", null, null, null);
        // setup() takes the activity through create, start and resume, which starts the loader.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.day_activities_list);
        // Rows appear only after the asynchronous load, so the adapter is polled until both seeded
        // rows are present.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        System.out.println("== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ==");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = TestSupport.row(list, i);
            System.out.println("* " + ((TextView) row.findViewById(R.id.titles)).getText());
            RecyclerView items = row.findViewById(R.id.check_list);
            // A row without a check_list view is a note and is printed with its detail text.
            // Checklist rows list their items instead.
            if (items == null) {
                System.out.println("    " + ((TextView) row.findViewById(R.id.detail)).getText());
            }
            for (int j = 0; items != null && j < items.getAdapter().getItemCount(); j++) {
                TextView item = TestSupport.row(items, j).findViewById(R.id.detail);
                // An item drawn with strike-through counts as done and is printed as [x].
                boolean done = (item.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0;
                System.out.println("    [" + (done ? "x" : " ") + "] " + item.getText());
            }
        }
    }
}
