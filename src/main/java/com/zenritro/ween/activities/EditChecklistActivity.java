/*
 * Edits an existing checklist activity and writes it back as a single comma-joined detail string.
 * onCreate fills the list from the launching intent's "actives" bundle, and addItemToTempStorage
 * appends typed items. The send button checks the title and the list first. updateChecklist then
 * replaces the stored detail for that activity and opens MainActivity.
 */
package com.zenritro.ween.activities;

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
import com.zenritro.ween.adapters.EditChecklistAdapter;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.models.DayUpcomingActivities;
import com.zenritro.ween.utilities.WeenPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EditChecklistActivity extends AppCompatActivity {
    FloatingActionButton fabSend;
    EditText title, enterChecklist;
    RecyclerView check_list_recycler;
    EditChecklistAdapter activitiesAdapter;
    String activityId;
    Calendar calendar;
    LoaderManager loadermanager;
    WeenPreferences weenPreferences;
    LinearLayout addChecklistItemLayout;
    TextView addChecklistButton;
    /**
     * The adapter is given this list, so appending here and calling notifyDataSetChanged is what
     * shows new items. This list is also what gets saved.
     */
    List<String> checklistTempStorage = new ArrayList<>(); // checklist items being edited
    /**
     * Kept in step with checklistTempStorage, with one model per item. sendTheChecklistItem checks
     * its size to decide whether there is anything to save.
     */
    List<DayUpcomingActivities> dayActivitiesList = new ArrayList<>();

    Boolean priorityOStartEnd = false;
    Boolean resource = false;
    Boolean prioritys = false;
    int activityToUpdate = 0;
    String colors;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_checklist);
        initialiseViews();
        // Requires the "actives" extra carrying "title", "id", "checklist" and "colors". A missing
        // bundle or checklist array makes the following lines throw NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("actives");
        title.setText(bundle.getString("title"));
        activityId = bundle.getString("id");
        String[] checklist_array = bundle.getStringArray("checklist");
        colors = bundle.getString("colors");
        Log.d("aa............",colors);
        for(String item:checklist_array){
            Log.d("aa",item);
        }
        // Created before the loop below fills checklistTempStorage. The single
        // notifyDataSetChanged after the loop is what shows the loaded items.
        activitiesAdapter = new EditChecklistAdapter(getApplicationContext(), checklistTempStorage, activityId);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        check_list_recycler.setAdapter(activitiesAdapter);
        check_list_recycler.setLayoutManager(linearLayoutManagerVertical);

        // Each loaded item goes into both lists; its model is tagged with this activity's id and
        // row type 3.
        for (String item : checklist_array) {
            DayUpcomingActivities model = new DayUpcomingActivities();
            model.setDetail(item);
            model.setActivityID(activityId);
            model.setTypeRow(3);
            dayActivitiesList.add(model);
            checklistTempStorage.add(item);
        }
        activitiesAdapter.notifyDataSetChanged();

    }

    public void initialiseViews() {
        title = findViewById(R.id.checklistTitle);
        enterChecklist = findViewById(R.id.enterChecklist);
        fabSend = findViewById(R.id.addSendBtn);
        check_list_recycler = findViewById(R.id.check_list);

        enterChecklist.requestFocus();

        enterChecklist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fabSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTheChecklistItem();
            }
        });

        addChecklistItemLayout = findViewById(R.id.addLayout);
        addChecklistButton = findViewById(R.id.add_checklist);

    }

    /**
     * Blank or whitespace-only input only moves focus back to the field. Otherwise the raw,
     * untrimmed text is appended to both lists, the adapter is refreshed and the field is cleared.
     */
    public void addItemToTempStorage(View view) {
        if (enterChecklist.getText().toString().trim().isEmpty()) {
            enterChecklist.requestFocus();
        } else {
            DayUpcomingActivities model = new DayUpcomingActivities();
            model.setDetail(enterChecklist.getText().toString());
            model.setTypeRow(3);
            dayActivitiesList.add(model);
            checklistTempStorage.add(enterChecklist.getText().toString());
            activitiesAdapter.notifyDataSetChanged();
            enterChecklist.setText("");
        }
    }

    /**
     * The title must be non-blank and at least one item must exist; only then are the items joined
     * and saved.
     */
    public void sendTheChecklistItem() {
        if (title.getText().toString().trim().isEmpty()) {
            title.requestFocus();
            title.setError("Enter Title");
        } else {
            if (dayActivitiesList.size() < 1) {
                Toast.makeText(this, "Nothing to save, enter a list item.", Toast.LENGTH_SHORT).show();
            } else {
                // Items are joined with commas, so ["milk", "eggs"] becomes "milk,eggs".
                updateChecklist(TextUtils.join(",", checklistTempStorage), activityId);
                enterChecklist.setText("");
            }
        }
    }

    /**
     * Method to update the checklist
     *
     * @param detailsToUpdate - checklist items to update.
     * @param id              - id of the activityID.
     */
    public void updateChecklist(String detailsToUpdate, String id) {
        // Only activityDetail is set. The update replaces the whole stored list for the row whose
        // activityID equals id and leaves the other columns as they were.
        ContentValues values = new ContentValues();
        values.put("activityDetail", detailsToUpdate);
        String selectionClause = "activityID = ?";
        String[] selectionArgs = {id};
        getContentResolver().update(
                WeenContentProvider.CONTENT_URI_ACTIVITY, values, selectionClause, selectionArgs);
        // Notifies observers of the activity URI so that queries on it can reload.
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);
        Intent intent = new Intent(this, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activeDay", activityId);
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
