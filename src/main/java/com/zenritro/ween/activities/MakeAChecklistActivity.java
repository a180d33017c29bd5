/*
 * Screen for composing a checklist. The user types items one at a time; each is shown in a list
 * and also kept in a parallel string list. A titled save then writes all the items as one row
 * through the content provider. Saving reads the week-day ID from preferences and stores either
 * the single item's text or the comma-joined texts. It then asks the home-screen widget to reload
 * its list and returns to MainActivity with the day ID this screen was opened with. onCreate must
 * run initialiseViews before wiring the adapter, because the RecyclerView reference is set there.
 */
package com.zenritro.ween.activities;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.LoaderManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.DayActivitiesAdapter;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.models.DayUpcomingActivities;
import com.zenritro.ween.utilities.WeenAppWidget;
import com.zenritro.ween.utilities.WeenPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MakeAChecklistActivity extends AppCompatActivity{

    Calendar calendar;
    LoaderManager loadermanager;
    EditText title, enterChecklist;
    TextView addChecklistButton;
    FloatingActionButton fabSend;
    /**
     * Plain item texts in the order they were added; kept in step with dayActivitiesList and
     * joined for saving when there are two or more items.
     */
    List<String> checklistTempStorage = new ArrayList<>();
    String colors;
    WeenPreferences weenPreferences;
    DayActivitiesAdapter activitiesAdapter;
    /**
     * Rows shown by the adapter; each added item becomes a type-3 row whose detail is the item
     * text.
     */
    List<DayUpcomingActivities> dayActivitiesList = new ArrayList<>();
    RecyclerView check_list_recycler;
    LinearLayout addChecklistItemLayout;
    /**
     * Day ID handed back to MainActivity under the same "actives"/"activeDay" keys it arrived
     * with.
     */
    String activeDayIDFromPlannedFor;
    /**
     * Flags that gate optional columns in enterSingleActivity; all start false, so start/end,
     * resources and priority are left out unless a flag is set to true first.
     */
    Boolean priorityOStartEnd = false, resource = false, prioritys = false;
    int activityToUpdate = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_checklist);

        // Requires the launching Intent to carry a bundle extra named "actives"; without it
        // getBundleExtra returns null and this line throws.
        activeDayIDFromPlannedFor = getIntent().getBundleExtra("actives").getString("activeDay");

        initialiseViews();

        // Captured once here, so every saved timestamp is the time the screen opened, not the time
        // of saving.
        calendar = Calendar.getInstance();
        loadermanager = getSupportLoaderManager();
        weenPreferences = new WeenPreferences();

        activitiesAdapter = new DayActivitiesAdapter(getApplicationContext(), dayActivitiesList);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(MakeAChecklistActivity.this, LinearLayoutManager.VERTICAL, false);
        check_list_recycler.setAdapter(activitiesAdapter);
        check_list_recycler.setLayoutManager(linearLayoutManagerVertical);

    }

    public void initialiseViews(){
        title = findViewById(R.id.checklistTitle);
        enterChecklist = findViewById(R.id.enterChecklist);
        fabSend = findViewById(R.id.addSendBtn);
        check_list_recycler = findViewById(R.id.check_list);

        enterChecklist.requestFocus();
        enterChecklist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        fabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTheChecklistItem();
            }
        });
        addChecklistItemLayout = findViewById(R.id.addLayout);
        addChecklistButton = findViewById(R.id.add_checklist);

    }

    /**
     * Whitespace-only input is refused and focus goes back to the field. Otherwise the untrimmed
     * text is appended to both lists so their sizes match, the list view is refreshed and the
     * field is cleared for the next item.
     */
    public void addItemToTempStorage(View view){
        if (enterChecklist.getText().toString().trim().isEmpty()){
            enterChecklist.requestFocus();
        } else {
            DayUpcomingActivities model = new DayUpcomingActivities();
            model.setDetail(enterChecklist.getText().toString());
            model.setTypeRow(3);
            dayActivitiesList.add(model);
            checklistTempStorage.add(enterChecklist.getText().toString());
            activitiesAdapter.notifyDataSetChanged();

            Log.d("clicked.....", checklistTempStorage.size()+"");
            enterChecklist.setText("");
        }
    }

    public void sendTheChecklistItem(){
        if (title.getText().toString().trim().isEmpty()){
            title.requestFocus();
            title.setError("Enter Title");
        } else {
            // The item count decides the stored detail: none shows a toast, one stores that item's
            // text, and two or more store the texts joined by commas, e.g. "milk" and "eggs"
            // become "milk,eggs".
            if (dayActivitiesList.size() < 1){
                Toast.makeText(MakeAChecklistActivity.this, "Nothing to save, enter a list item.", Toast.LENGTH_SHORT).show();
            } else if (dayActivitiesList.size() == 1){
                // The week-day ID for the row comes from stored preferences, not from the day ID
                // carried by the intent.
                String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
                enterSingleActivity(title.getText().toString(), activeDay, dayActivitiesList.get(0).getDetail(),
                        ""+calendar.getTimeInMillis(), null, null, null, null, null);
                enterChecklist.setText("");
            } else {
                String activeDay = weenPreferences.getPreferences(getApplicationContext(), "activeDayID");
                enterSingleActivity(title.getText().toString(), activeDay, TextUtils.join(",", checklistTempStorage),
                        ""+calendar.getTimeInMillis(), null, null,
                        null, null, null);
                enterChecklist.setText("");
            }
            // Reached whenever a title is present, including the empty-list case where nothing was
            // inserted.
            updateTheAppWidget();
        }
    }


    /**
     * Inserts one row of type "checklist", notifies observers of the activity URI, refreshes the
     * widget list, then opens MainActivity and closes this screen, so the list is saved once.
     */
    public void enterSingleActivity(String title, String weekID, String activityDetail,
                                    String timestamp, String start, String end, String resources,
                                    String priority, String progress){

        ContentValues contentValues = new ContentValues();
        contentValues.put("weekDayID", weekID);
        contentValues.put("activityType", "checklist");
        contentValues.put("activityTitle", title);
        contentValues.put("activityDetail", activityDetail);
        contentValues.put("activityTimestamp", timestamp);
        contentValues.put("activityProgressStatus", progress);

        // Start and end are written only when this flag is set; otherwise their keys are absent
        // from the values rather than put as null.
        if (priorityOStartEnd){
            contentValues.put("activityStartTime", start);
            contentValues.put("activityEndTime", end);
        }

        if (resource){
            contentValues.put("activityResources", resources);
        }

        if (prioritys){
            contentValues.put("activityPriority", priority);
        }

        getContentResolver().insert(WeenContentProvider.CONTENT_URI_ACTIVITY, contentValues);
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);
        // refresh the app widget

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] ids = appWidgetManager.getAppWidgetIds(
                new ComponentName(getApplicationContext(), WeenAppWidget.class));
        // Prompts each placed WeenAppWidget instance to reload the collection behind
        // widget_listView, so the new row can appear there.
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_listView);

        // Returns to MainActivity with the day ID this screen received, then finishes, so back
        // navigation does not reopen the editor.
        Intent intent = new Intent(MakeAChecklistActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", activeDayIDFromPlannedFor);
        intent.putExtra("actives", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Replaces only activityDetail of the row whose activityID equals idToUpdate, bound through
     * the ? placeholder, then notifies observers of the activity URI.
     */
    public void updateChecklist(String detailsToUpdate, String idToUpdate){

        ContentValues contentValues = new ContentValues();
        contentValues.put("activityDetail", detailsToUpdate);
        String where = "activityID = ?";
        String[] selection = new String[]{idToUpdate};

        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY, contentValues, where, selection);
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainActivity is then started with the same "actives"
        // bundle.
        super.onBackPressed();

        Intent intent = new Intent(MakeAChecklistActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", activeDayIDFromPlannedFor);
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }

    /**
     * Same widget refresh as in enterSingleActivity: looks up every placed WeenAppWidget instance
     * and asks its list view to reload its data.
     */
    public void updateTheAppWidget(){
        // refresh the app widget

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] ids = appWidgetManager.getAppWidgetIds(
                new ComponentName(getApplicationContext(), WeenAppWidget.class));
        appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_listView);
    }
}
