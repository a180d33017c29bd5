/*
 * Lets the user pick a weekday and opens CreateDayPlanner for it. Each day's click handler stores
 * the day number in WeenPreferences under "activeDayID" and also passes it in an "actives" bundle.
 * The planner loads and inserts by the stored value and uses the bundle value only for its back
 * navigation.
 */
package com.zenritro.ween.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenritro.ween.R;
import com.zenritro.ween.utilities.WeenPreferences;

public class CreateWeekPlanner extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * One card per weekday, looked up in initialiseViews.
     */
    CardView mon, tue, wed, thur, fri, sat, sun;
    WeenPreferences weenPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.week_planner);
        weenPreferences = new WeenPreferences();
        initialiseToolbar();
        initialiseViews();
    }


    public void initialiseToolbar() {
        toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(getApplicationContext().getString(R.string.chooseday));
            // Shows the up arrow in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void initialiseViews() {
        mon = findViewById(R.id.monday);
        tue = findViewById(R.id.tuesday);
        wed = findViewById(R.id.wednesday);
        thur = findViewById(R.id.thursday);
        fri = findViewById(R.id.friday);
        sat = findViewById(R.id.saturday);
        sun = findViewById(R.id.sunday);

    }

    /**
     * Day numbers follow java.util.Calendar: Sunday is 1, Monday 2, and so on through Saturday 7.
     * These are the values CreateDayPlanner.activityTitle maps to labels, so Monday stores and
     * sends "2".
     */
    public void Mon(View view) {
        // Must be written before the planner starts, because its onCreate reads this preference to
        // choose the loader and the day used for inserts.
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "2");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        // Same value as the preference. The planner reads it from the "actives" bundle only to
        // pass it back when returning to MainActivity.
        bundle.putString("activeDay", "2");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    public void Tues(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "3");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "3");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    public void Wed(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "4");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "4");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    public void Thurs(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "5");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "5");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    public void Fri(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "6");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "6");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    public void Sat(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "7");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "7");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    /**
     * Sunday is 1 in Calendar numbering, so it gets the lowest id even though its handler comes
     * last.
     */
    public void Sun(View view) {
        weenPreferences.setPreferences(getApplicationContext(), "activeDayID", "1");
        Intent intent = new Intent(this, CreateDayPlanner.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", "1");
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }
}
