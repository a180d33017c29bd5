/*
 * Shows the plain ("normal") activities of one weekday and adds new ones. onCreate reads the
 * chosen day from WeenPreferences under "activeDayID" and starts a CursorLoader for it.
 * onLoadFinished refills dayActivitiesList, which the adapter holds, and switches between the grid
 * and the empty-state views. Adding an activity inserts a row through the content provider,
 * notifies observers of the activity URI and refreshes the home-screen widget lists. The day
 * passed in the launching intent is kept only to hand back to MainActivity on back press.
 */
package com.zenritro.ween.activities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.DayPlannerAdapter;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.models.DayUpcomingActivities;
import com.zenritro.ween.utilities.WeenAppWidget;
import com.zenritro.ween.utilities.WeenPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CreateDayPlanner extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    Button addActivity;
    EditText activityEdt;
    RecyclerView activityRecyclerView;
    DayPlannerAdapter dayPlannerAdapter;
    Toolbar toolbar;
    Calendar calendar;
    /**
     * Day string from the launching intent's "actives" bundle. Only onBackPressed uses it; loading
     * and inserting use the stored preference instead.
     */
    String activeDayIDFromPlannedFor;
    TextView noActivityText;
    ImageView noActivityImageView;
    ImageView add_details;
    LoaderManager loadermanager;
    WeenPreferences weenPreferences;
    boolean whichButton = false;

    /**
     * Shared with DayPlannerAdapter by reference, so onLoadFinished clears and refills it in
     * place. Assigning a new list here would not reach the adapter.
     */
    List<DayUpcomingActivities> dayActivitiesList = new ArrayList<>();

    Boolean priorityOStartEnd = false;
    /**
     * Gate for the optional resources column in enterSingleActivity; prioritys below does the same
     * for the priority column. Both start false, so those columns are left out of the insert
     * unless these are set.
     */
    Boolean resource = false;
    Boolean prioritys = false;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_day_planner_main);
        // Requires an "actives" bundle extra, which CreateWeekPlanner supplies. Without it
        // getBundleExtra returns null and this line throws.
        activeDayIDFromPlannedFor = getIntent().getBundleExtra("actives").getString("activeDay");
        // Captured once per screen creation, so every activity added during one visit gets the
        // same timestamp: the time this screen was created.
        calendar = Calendar.getInstance();
        initialiseViews();
        loadermanager = getSupportLoaderManager();
        weenPreferences = new WeenPreferences();
        dayPlannerAdapter = new DayPlannerAdapter(getApplicationContext(), dayActivitiesList);

        // Two vertical columns; items of different heights are packed in a staggered layout.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        activityRecyclerView.setAdapter(dayPlannerAdapter);
        activityRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        // The stored day must parse as an integer, because toggleLoaderManager uses it as the
        // loader id.
        String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
        Log.d("activeDay", activeDay);
        toggleLoaderManager(activeDay);
    }

    public void initialiseViews() {
        activityRecyclerView = findViewById(R.id.activity_list);
        activityEdt = findViewById(R.id.activityEdt);
        addActivity = findViewById(R.id.addActivity);
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Day Planning");
        }
        noActivityText = findViewById(R.id.noActivityText);
        noActivityImageView = findViewById(R.id.noActivityImageView);
        add_details = findViewById(R.id.add_details);

        // Same validation and insert as addActivity. The day is re-read from preferences at click
        // time rather than taken from the intent.
        add_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activityEdt.getText().toString().trim().isEmpty()) {
                    activityEdt.requestFocus();
                    activityEdt.setError("Activity can't be empty!");
                } else {
                    String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
                    // The title is derived from the day number, so "2" gives "Mon Activity".
                    // Start, resources, priority and progress all go in as null.
                    enterSingleActivity(activityTitle(Integer.parseInt(activeDay)), activeDay, activityEdt.getText().toString(), "" + calendar.getTimeInMillis(), null, null, null, null);
                    activityEdt.setText("");
                }
            }
        });


    }

    /**
     * Uses the day number as the loader id, so each weekday gets its own loader. restartLoader
     * drops any earlier load for that id and queries again with the new bundle. A day that does
     * not parse as an int throws NumberFormatException here.
     */
    public void toggleLoaderManager(String day) {
        Bundle bundles = new Bundle();
        bundles.putString("day", day);
        bundles.putString("type", "normal");
        loadermanager.restartLoader(Integer.parseInt(day), bundles, this);

    }

    /**
     * Click handler that takes a View, in the form used by layout onClick attributes. It shares
     * its logic with the add_details listener.
     */
    public void addActivity(View view) {
        if (activityEdt.getText().toString().trim().isEmpty()) {
            activityEdt.requestFocus();
            activityEdt.setError("Activity can't be empty!");

        } else {
            String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
            enterSingleActivity(activityTitle(Integer.parseInt(activeDay)), activeDay, activityEdt.getText().toString(), "" + calendar.getTimeInMillis(), null, null, null, null);
            activityEdt.setText("");

        }
    }

    /**
     * Builds one activity row of type "normal" and inserts it. weekID is stored as weekDayID, the
     * column onCreateLoader filters on, so the new row matches this screen's query.
     */
    public void enterSingleActivity(String title, String weekID, String activityDetail, String timestamp, String start, String resources, String priority, String progress) {


        ContentValues contentValues = new ContentValues();
        contentValues.put("weekDayID", weekID);
        contentValues.put("activityType", "normal");
        contentValues.put("activityTitle", title);
        contentValues.put("activityDetail", activityDetail);
        contentValues.put("activityTimestamp", timestamp);
        contentValues.put("activityProgressStatus", progress);

        contentValues.put("activityReminder", start);

        if (resource) {
            contentValues.put("activityResources", resources);
        }
        if (prioritys) {
            contentValues.put("activityPriority", priority);
        }
        getContentResolver().insert(WeenContentProvider.CONTENT_URI_ACTIVITY, contentValues);

        // Signals observers of the activity URI that the table changed.
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Finds every placed WeenAppWidget and marks the list view of each as stale, so their
        // collections are fetched again.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), WeenAppWidget.class));

        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_listView);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Order matches the two placeholders: day fills weekDayID and type fills activityType. The
        // null projection returns every column, which onLoadFinished relies on when it reads
        // columns by index.
        String[] selection = new String[]{args.getString("day"), args.getString("type")};
        return new CursorLoader(this, WeenContentProvider.CONTENT_URI_ACTIVITY, null, "weekDayID=? AND activityType=?",
                selection, null);

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor activityData) {
        if (dayActivitiesList != null) {
            dayActivitiesList.clear();
        }
        Log.d("loading .....", "" + activityData.getCount());

        // moveToFirst is false for an empty cursor. In that case the list stays empty and the code
        // falls through to the empty-state branch below.
        if (activityData.moveToFirst()) {

            do {
                DayUpcomingActivities model = new DayUpcomingActivities();

                // Columns are read by position, with 2 as type, 3 as title and 4 as detail. These
                // positions depend on the table's column order because the projection is null.
                model.setActivityType(activityData.getString(2));
                model.setTitle(activityData.getString(3));
                model.setDetail(activityData.getString(4));

                // Row type 1 marks a normal activity and 2 any other type; the value is stored on
                // the model for the adapter.
                if (activityData.getString(2).equalsIgnoreCase("normal")) {
                    model.setTypeRow(1);
                } else {
                    model.setTypeRow(2);
                }
                dayActivitiesList.add(model);
            } while (activityData.moveToNext());
        } else {
            Log.d("number ....... ", "empty" + activityData.getCount());
        }

        // now notify the adapter
        dayPlannerAdapter.notifyDataSetChanged();
        // Scrolls to the newest entry. For example, with five activities it scrolls to position 4.
        activityRecyclerView.scrollToPosition(dayActivitiesList.size() - 1);
        // An empty result hides the grid and shows the placeholder image and text; otherwise the
        // reverse.
        if (dayActivitiesList.size() < 1) {
            activityRecyclerView.setVisibility(View.GONE);
            noActivityImageView.setVisibility(View.VISIBLE);
            noActivityText.setVisibility(View.VISIBLE);
        } else {
            activityRecyclerView.setVisibility(View.VISIBLE);
            noActivityImageView.setVisibility(View.GONE);
            noActivityText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Maps a Calendar day constant to a short label: Calendar.SUNDAY (1) gives "Sun Activity" and
     * Calendar.SATURDAY (7) gives "Sat Activity". Any value outside 1 to 7 leaves the title empty.
     */
    public String activityTitle(int day_of_the_week) {
        String days = "";
        if (day_of_the_week == Calendar.SUNDAY) {
            days = "Sun Activity";
        } else if (day_of_the_week == Calendar.MONDAY) {
            days = "Mon Activity";
        } else if (day_of_the_week == Calendar.TUESDAY) {
            days = "Tue Activity";
        } else if (day_of_the_week == Calendar.WEDNESDAY) {
            days = "Wed Activity";
        } else if (day_of_the_week == Calendar.THURSDAY) {
            days = "Thur Activity";
        } else if (day_of_the_week == Calendar.FRIDAY) {
            days = "Fri Activity";
        } else if (day_of_the_week == Calendar.SATURDAY) {
            days = "Sat Activity";
        }
        return days;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", activeDayIDFromPlannedFor);
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }


}
