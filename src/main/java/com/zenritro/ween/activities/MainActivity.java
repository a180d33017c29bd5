/*
 * Shows the activity rows stored for one weekday and opens each in its own screen. onCreate makes
 * sure the "activeDayID" preference exists, binds the adapter to the shared dayActivitiesList and
 * starts loader 0. onCreateLoader turns that preference into a provider query, and onLoadFinished
 * rebuilds the list in place from the cursor before notifying the adapter. A tap reaches
 * openActivity through RecyclerViewItemClick, and the row's typeRow picks the note or checklist
 * screen.
 */
package com.zenritro.ween.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.DayActivitiesAdapter;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.data.WeenContract.Activity;
import com.zenritro.ween.models.DayUpcomingActivities;
import com.zenritro.ween.utilities.RecyclerViewItemClick;
import com.zenritro.ween.utilities.WeenPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The launcher: lists the active day's notes and checklists and leads to every other screen.
 * The active day is the "activeDayID" preference; the "actives" extra other screens send back
 * carries a weekday or an activity id, so it is not read here.
 */
public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Colour code handed on for a row with no colour: the note and checklist screens keep a white
     * card with dark text for any code above 8.
     */
    static final String NO_COLOR = "9";

    RecyclerView dayActivitiesRecycler;
    DayActivitiesAdapter dayActivitiesAdapter;
    /**
     * The adapter is given this same instance in onCreate, and onLoadFinished clears and refills
     * it. It must be changed in place and never reassigned, or the adapter would keep showing the
     * old list.
     */
    List<DayUpcomingActivities> dayActivitiesList = new ArrayList<>();
    WeenPreferences weenPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        weenPreferences = new WeenPreferences();
        // This is set only on the first run, so a day chosen later is kept across launches.
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a first launch on a
        // Tuesday stores "3".
        if (weenPreferences.getPreferences(getApplicationContext(), "activeDayID") == null) {
            weenPreferences.setPreferences(getApplicationContext(), "activeDayID",
                    "" + Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        }

        dayActivitiesRecycler = findViewById(R.id.day_activities_list);
        dayActivitiesAdapter = new DayActivitiesAdapter(getApplicationContext(), dayActivitiesList);
        dayActivitiesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dayActivitiesRecycler.setAdapter(dayActivitiesAdapter);
        // The adapter position indexes dayActivitiesList directly, because the adapter draws its
        // rows from that same list.
        dayActivitiesRecycler.addOnItemTouchListener(new RecyclerViewItemClick(getApplicationContext(), new RecyclerViewItemClick.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openActivity(dayActivitiesList.get(position));
            }
        }));

        // Loader id 0 takes no arguments. If the LoaderManager already keeps a loader with this
        // id, as after a rotation, it reuses that loader and does not call onCreateLoader again.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * Opens a note in ActivityClickedActivity or a checklist in ChecklistClickedActivity with the
     * "data" bundle each reads.
     */
    public void openActivity(DayUpcomingActivities activity) {
        Bundle bundle = new Bundle();
        bundle.putString("title", activity.getTitle());
        bundle.putString("id", activity.getActivityID());
        // A row with no colour gets NO_COLOR, so the next screen always receives a code.
        bundle.putString("colors", activity.getColors() == null ? NO_COLOR : activity.getColors());
        Intent intent;
        // typeRow 1 means a note. Every other value, which onLoadFinished only ever sets to 2,
        // opens the checklist screen.
        if (activity.getTypeRow() == 1) {
            bundle.putString("detail", activity.getDetail());
            // The "reminder" key carries startTime, which onLoadFinished fills from the
            // reminder-time column.
            bundle.putString("reminder", activity.getStartTime());
            bundle.putString("progress", activity.getProgress());
            intent = new Intent(this, ActivityClickedActivity.class);
        } else {
            bundle.putStringArray("checklist", activity.getChecklist());
            intent = new Intent(this, ChecklistClickedActivity.class);
        }
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The preference is read only when the loader is created, so a new active day reaches the
        // query only through a new loader.
        String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
        // A null projection asks for every column, and a null sort order leaves the row order to
        // the provider. The day is bound to the ? as a string.
        return new CursorLoader(this, WeenContentProvider.CONTENT_URI_ACTIVITY, null,
                Activity.KEY_WEEK_DAY_ID + "=?", new String[]{activeDay}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The list is cleared first because the loader may deliver again, and old rows must not
        // pile up.
        dayActivitiesList.clear();
        // The cursor belongs to the loader, so it is only walked here and never closed.
        while (data.moveToNext()) {
            DayUpcomingActivities model = new DayUpcomingActivities();
            String type = data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_TYPE));
            String detail = data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_DETAIL));
            String progress = data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_PROGRESS_STATUS));
            model.setActivityID(data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_ID)));
            model.setActivityType(type);
            model.setTitle(data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_TITLE)));
            model.setDetail(detail);
            model.setColors(data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_COLOR)));
            // Rows inserted without a progress value read back as null and are shown as "0".
            model.setProgress(progress == null ? "0" : progress);
            model.setStartTime(data.getString(data.getColumnIndex(Activity.KEY_ACTIVITY_REMINDER_TIME)));
            // The comparison ignores case, so "Checklist" also gives typeRow 2. Any other type,
            // null included, gives a note row.
            if ("checklist".equalsIgnoreCase(type)) {
                model.setTypeRow(2);
                // The comma-separated detail becomes the checklist items: "Milk,Bread" gives
                // {"Milk", "Bread"}. String.split drops trailing empty parts, so "Milk,," gives
                // only {"Milk"}.
                model.setChecklist(detail.split(","));
            } else {
                model.setTypeRow(1);
            }
            dayActivitiesList.add(model);
        }
        // The whole list was rebuilt, so one full refresh replaces per-item notices.
        dayActivitiesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_plan_week) {
            startActivity(new Intent(this, CreateWeekPlanner.class));
        } else if (id == R.id.action_checklist) {
            Intent intent = new Intent(this, MakeAChecklistActivity.class);
            Bundle bundle = new Bundle();
            // The checklist screen gets the active day as an "activeDay" string inside the
            // "actives" bundle.
            bundle.putString("activeDay", weenPreferences.getPreferences(getApplicationContext(), "activeDayID"));
            intent.putExtra("actives", bundle);
            startActivity(intent);
        } else if (id == R.id.action_tips) {
            startActivity(new Intent(this, TipOQuotes.class));
        } else if (id == R.id.action_bookmarks) {
            startActivity(new Intent(this, BookmarkActivity.class));
        } else if (id == R.id.action_progress) {
            startActivity(new Intent(this, ActivityProgressActivity.class));
        } else {
            // Ids not handled here, such as the toolbar's home button, go to the framework, which
            // decides the result.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
