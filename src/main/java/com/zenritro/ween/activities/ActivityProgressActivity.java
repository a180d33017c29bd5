package com.zenritro.ween.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.ActivityProgressAdapter;
import com.zenritro.ween.models.ProgressModel;
import com.zenritro.ween.utilities.RecyclerViewDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the ability to view activity progress in a period of time.
 */
public class ActivityProgressActivity extends AppCompatActivity {

    /**
     *
     * @param savedInstanceState
     *  the initial state of the activity
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was set as the support action bar just above, so an action bar exists here
        // to take the up button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must run after setContentView and before progress_list is used below, or the list view
        // reference is still null.
        initialiseViews();

        String[] titles = new String[]{"Read Maya Angelau chapter ", "Interview with Daniel", "Discipleship class day two",
                "Go to the hub","Ween layouts are demanding", "Cal Martin in need","Get in touch with Love Uganda", "Reliability work: Operational profile",
                "Me time, meditate","Freshen up","Write an article and post it"};

        // The loop reads arrays[i] for every index of titles, so this array needs at least as many
        // entries as titles; both hold 11 now.
        Boolean[] arrays = new Boolean[]{true, false, false, false, true, true, true, true, false, true, true};

        for(int i = 0; i < titles.length; i++){
            ProgressModel progressModel = new ProgressModel();
            progressModel.setActivityData(titles[i]);
            // Every row gets the same start and end time.
            progressModel.setStartTime("10:00");
            progressModel.setEndTime("10:00");
            progressModel.setActivityProgress(arrays[i]);

            progressModelList.add(progressModel);

        }

        activityProgressAdapter = new ActivityProgressAdapter(getApplicationContext(), progressModelList);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);

        progress_list.setLayoutManager(linearLayoutManagerVertical);

        progress_list.addItemDecoration(new RecyclerViewDecorator(getApplicationContext()));
        progress_list.setAdapter (activityProgressAdapter);
    }

    /**
     * Initialise views that can be access through an instance of the activity
     */
    public void initialiseViews(){
        progress_list = findViewById(R.id.progress_list);
    }

    /**
     * A list of container for objects
     */
    List<ProgressModel> progressModelList = new ArrayList<>();

    /**
     * Custom adapter for binding progress data to recycler views
     */
    ActivityProgressAdapter activityProgressAdapter;


    /**
     * A custom recycler view layout
     */
    RecyclerView progress_list;


    /**
     *
     * @param menu
     * the option menu to be displayed on first option clicked
     * @return boolean
     */


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.progress_menu, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Handles clicks on the chart menu items
     * @param item
     * @return
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_chart) {
            // Returning true marks these chart items as handled, so they never reach the
            // superclass; every other id, including home, falls through to super.
            return true;
        }
        else if (id == R.id.action_pie) {
            return true;
        }
        else if (id == R.id.action_bar_graph) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
