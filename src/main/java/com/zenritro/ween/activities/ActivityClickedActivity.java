/*
 * Shows one stored activity in a card where the user edits its title and details, marks it done,
 * sets a daily reminder and picks a card colour. The launching intent's "data" bundle seeds the
 * fields and views, and each change writes one or two columns of the activity's row through the
 * content resolver, selected by activityID, then notifies observers of the activity URI. The
 * reminder path runs from the popup menu to the time picker to onTimeSet, which formats the time,
 * stores it and schedules a repeating AlarmManager broadcast to ActivityAlarmReceiver keyed by the
 * activity id. The colour path opens a dialog whose ColorGridAdapter cells recolour the card and
 * store the code in preferences and the provider. The activity and the adapter share activityId,
 * mAdapter and the colors string, which marks the current cell.
 */
package com.zenritro.ween.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.utilities.ActivityAlarmReceiver;
import com.zenritro.ween.utilities.Roboto;
import com.zenritro.ween.utilities.WeenPreferences;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityClickedActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener{

    EditText activitytitle,details;
    Switch done_switch;
    ImageView pins,editActivity,colorView,current;
    TextView reminder_text,done_text;
    FloatingActionButton fab;
    WeenPreferences weenPreferences;
    Roboto roboto;
    CardView cardView;
    LinearLayout reminder_layout,roots;
    private ColorGridAdapter mAdapter;
    int mSelectedColor;
    /**
     * Strings from the launching intent. titles and detail keep the values the screen opened with,
     * which Undo restores; colors is overwritten whenever a new colour is picked.
     */
    String titles,detail,activityId,reminderTime,progress_value,colors;
    /**
     * Nine colour codes, 0 to 8, each a case of establishTextColor and of the grid's cell
     * colouring; the grid lays them out five per row, so five on top and four below.
     */
    int[] mColorChoice = {0, 1, 2, 3, 4, 5, 6, 7, 8};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clicked_layout);

        roboto = new Roboto(getApplicationContext());
        weenPreferences = new WeenPreferences();

        // The launching intent must carry a "data" bundle. colors must hold a decimal integer and
        // progress must be non-null, since both are parsed or compared further down; reminder may
        // be null and is checked before use.
        Bundle bundle = getIntent().getBundleExtra("data");
        titles = bundle.getString("title");
        detail = bundle.getString("detail");
        activityId = bundle.getString("id");
        reminderTime = bundle.getString("reminder");
        progress_value = bundle.getString("progress");
        colors = bundle.getString("colors");

        activitytitle = findViewById(R.id.title);
        roots = findViewById(R.id.parent_root);
        reminder_layout = findViewById(R.id.reminder_layout);
        details = findViewById(R.id.details);
        pins = findViewById(R.id.pins);
        editActivity = findViewById(R.id.edit_activity);
        cardView = findViewById(R.id.one);
        fab = findViewById(R.id.addSendBtn);
        reminder_text = findViewById(R.id.reminder);
        done_text = findViewById(R.id.done_text);
        done_text.setTypeface(roboto.getLightRoboto());
        done_switch = findViewById(R.id.done_switch);


        // The text is set before the watchers below are attached, so filling in the stored values
        // does not reveal the save button.
        activitytitle.setText(titles);
        details.setText(detail);

        pins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpMenuForExtraActions(pins);
            }
        });

        editActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * simply set cursor position on edittext
                 */
                int pos = details.getText().length();
                // Focusing first and then selecting the empty range at the end puts the cursor
                // after the last character, e.g. a 12-character note gets selection (12,12).
                details.requestFocus();
                details.setSelection(pos,pos);
            }
        });

        /**
         * detect text changes on edittext
         */
        details.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit that leaves text in the field shows the save button; deleting all text
                // does not hide it, and no code here hides it again.
                if (s.length() > 0){
                    fab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * add text change listener to activity title
         */
        activitytitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    fab.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * handle fab onclick
         * to save changes made to the edittext
         */
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current text of both fields together, even if only one was edited.
                updateActivityData(details.getText().toString(),activityId,activitytitle.getText().toString());
            }
        });

        // Only a stored reminder is shown; with null the reminder row keeps whatever visibility
        // the layout gives it.
        if (reminderTime != null){
            showTheReminderThatHasBeenSet(reminderTime);

        }

        // Runs before the listener below is attached, so reflecting the stored state does not
        // write it back to the provider.
        triggerDoneOrNot(progress_value);

        done_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Progress is stored as the string "1" for done and "0" for not done, the same
                // values triggerDoneOrNot reads.
                if (isChecked){
                    updateToProgress("1",activityId);
                }else {
                    updateToProgress("0",activityId);
                }
            }
        });
        // Throws NumberFormatException if colors is not a decimal integer; the parsed code picks
        // the card and text colours.
        establishTextColor(Integer.parseInt(colors));
    }

    /**
     * pop up menu used to add a reminder to the activity or change its color
     * @param view
     */
    public void showPopUpMenuForExtraActions(View view){
        // The menu is anchored to the view passed in, which onCreate passes as the pin icon.
        PopupMenu popupMenu=new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.add_reminder_pin, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int _id = item.getItemId();
                // The two menu entries lead to the reminder time picker or the colour dialog; any
                // other item does nothing but still counts as handled, since true is returned.
                if (_id == R.id.action_reminder){
                    Calendar now = Calendar.getInstance();
                    // The picker opens at the current hour and minute in 24-hour mode and reports
                    // the chosen time to this activity's onTimeSet.
                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            ActivityClickedActivity.this,
                            now.get(Calendar.HOUR_OF_DAY),
                            now.get(Calendar.MINUTE),
                            true
                    );
                    tpd.setThemeDark(true);
                    tpd.vibrate(true);

                    tpd.dismissOnPause(true);
                    tpd.setTitle("Select time");
                    // The tag "Pick Time" is the one onResume looks up, so the two strings must
                    // stay equal.
                    tpd.show(getFragmentManager(), "Pick Time");
                }else if (_id == R.id.action_color){
                    showColorChoosingDialog();
                }
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * looks for the timePicker dailog tag when screen is re-oriented
     */
    @Override
    public void onResume() {
        super.onResume();
        // A picker fragment restored by the fragment manager still holds the listener of the
        // destroyed activity instance; pointing it at this instance lets onTimeSet run here.
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Pick Time");
        if(tpd != null) tpd.setOnTimeSetListener(this);
    }

    /**
     * time picker returns hours and minute
     * @param view
     * @param hourOfDay
     * @param minute
     * @param second
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        String newTime = "";
        String hr = "";
        String mn = "";
        // hr and mn hold zero-padded text only for values below 10, and the branches below choose
        // the padded or plain form for each part: 9 and 5 give "09:05", 14 and 7 give "14:07", and
        // 14 and 30 give "14:30".
        if (hourOfDay < 10){hr = 0+""+hourOfDay;}
        if (minute < 10){mn = 0+""+minute;}

        if (hourOfDay < 10 && minute < 10){
            newTime = hr+":"+mn;
        }else if (hourOfDay < 10){
            newTime = hr+":"+minute;
        }else if (minute < 10){
            newTime = hourOfDay+":"+mn;
        }else {
            newTime = hourOfDay+":"+minute;
        }
        // The stored reminder is hours and minutes only; the day is prefixed just for scheduling.
        updateToAddReminders(newTime,activityId);

        // The "activeDayID" preference is put in front of the time, e.g. a stored "3" and "09:05"
        // give "3:09:05", which setUpActivityReminderNotification splits into day, hour and
        // minute. The preference must be numeric, and the alarm text uses the title and details as
        // currently typed, saved or not.
        String activeDay = weenPreferences.getPreferences(getApplicationContext(),"activeDayID");
        setUpActivityReminderNotification(this, activityId, activitytitle.getText().toString(), details.getText().toString(), activeDay+":"+newTime);
    }


    /**
     * simple method to set month in int to string
     * @param month
     * @return string month
     */
    public String getMonth(int month){
        String months = "";
        if (month == Calendar.JANUARY){
            months = "Jan";
        }else if (month == Calendar.FEBRUARY){
            months = "Feb";
        }else if (month == Calendar.MARCH){
            months = "March";
        }else if (month == Calendar.APRIL){
            months = "April";
        }else if (month == Calendar.MAY){
            months = "May";
        }else if (month == Calendar.JUNE){
            months = "June";
        }else if (month == Calendar.JULY){
            months = "July";
        }else if (month == Calendar.AUGUST){
            months = "Aug";
        }else if (month == Calendar.SEPTEMBER){
            months = "Sep";
        }else if (month == Calendar.OCTOBER){
            months = "Oct";
        }else if (month == Calendar.NOVEMBER){
            months = "Nov";
        }else if (month == Calendar.DECEMBER){
            months = "Dec";
        }
        return months;
    }


    /**
     * dialog used to set the color of the day or activity
     */
    public void showColorChoosingDialog(){
        // The dialog holds a five-column grid backed by a fresh ColorGridAdapter kept in mAdapter,
        // which the cells' click handlers read back; the colour change itself happens in those
        // handlers, so the Okay button only closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        View layoutGridColor = getLayoutInflater().inflate(R.layout.grid_colors,null);
        alert.setView(layoutGridColor);
        GridView gridView = layoutGridColor.findViewById(R.id.color_grid);
        gridView.setNumColumns(5);
        mAdapter = new ColorGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {

            }
        });

        // Not cancelable, so back presses and outside taps do not close it; only Okay does.
        alert.setCancelable(false)
                .setNeutralButton("Okay",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * set the color or text color of various views
     * @param color
     */
    public void establishTextColor(int color){
        // Codes 0 to 7 put white text on a coloured card and 8 puts the primary text colour on a
        // white card. Any other code whitens the card but leaves the text colours as they were,
        // e.g. code 9 after code 2 gives white text on a white card.
        if (color == 0){
            cardView.setCardBackgroundColor(Color.parseColor("#9E9E9E"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==1 ){
            cardView.setCardBackgroundColor(Color.parseColor("#795548"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==2 ){
            cardView.setCardBackgroundColor(Color.parseColor("#00796b"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==3 ){
            cardView.setCardBackgroundColor(Color.parseColor("#607D8B"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==4 ){
            cardView.setCardBackgroundColor(Color.parseColor("#f4511e"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==5 ){
            cardView.setCardBackgroundColor(Color.parseColor("#7B1FA2"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==6 ){
            cardView.setCardBackgroundColor(Color.parseColor("#757575"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==7 ){
            cardView.setCardBackgroundColor(Color.parseColor("#e91e63"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        }else if (color ==8 ){
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            activitytitle.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryText));
            details.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryText));
            done_text.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryText));
        }else {
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * update the color of an activity
     * @param value
     * @param id
     */
    public void updateActivityColor(String value,String id){
        // Writes only the activityColor column of the row whose activityID equals id, then
        // notifies the activity URI so anything observing it is told to reload; the other update
        // methods below follow the same pattern.
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityColor",value);
        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,contentValues,"activityID =?",new String[]{id});
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY,null);
    }

    /**
     * update the notes or detail content or title of an activity
     * @param value
     * @param id
     * @param title
     */
    public void updateActivityData(String value,String id,String title){
        // Both columns are written in one update, so the row never holds a new title with an old
        // detail.
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityDetail",value);
        contentValues.put("activityTitle",title);
        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,contentValues,"activityID =?",new String[]{id});
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY,null);
        // Setting the text again fires the watchers, which show the save button when the text is
        // non-empty.
        details.setText(value);
        activitytitle.setText(title);

        // Undo restores titles and detail, the values from the launching intent, not the ones
        // before this save: after two saves, Undo returns to the text the screen opened with. It
        // rewrites both columns and both fields the same way the save did.
        Snackbar.make(roots,"Saved",Snackbar.LENGTH_SHORT)
                .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("activityDetail",detail);
                        contentValues.put("activityTitle",titles);
                        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,contentValues,"activityID =?",new String[]{activityId});
                        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY,null);
                        details.setText(detail);
                        activitytitle.setText(titles);
                    }
                }).show();
    }

    /**
     * adding reminder to activity
     * @param reminderTime
     * @param id
     */
    public void updateToAddReminders(String reminderTime,String id){
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityReminder",reminderTime);
        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,contentValues,"activityID =?",new String[]{id});
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY,null);
        // Refreshes the reminder row with the new time, so a reminder set while the screen is open
        // shows up at once.
        showTheReminderThatHasBeenSet(reminderTime);
    }

    /**
     * updated to indicate progress to your daily task
     * @param value
     * @param id
     */
    public void updateToProgress(String value,String id){
        ContentValues contentValues = new ContentValues();
        contentValues.put("activityProgressStatus",value);
        getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,contentValues,"activityID =?",new String[]{id});
        getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY,null);
        // The switch already has this state from the user's tap, so setChecked changes nothing and
        // no second change event or write follows.
        triggerDoneOrNot(value);
    }

    /**
     * method used to display the reminder that has been set
     * @param reminder_time
     */
    public void showTheReminderThatHasBeenSet(String reminder_time){
        // Strings of zero or one characters are skipped, so an empty stored reminder leaves the
        // row as the layout has it; a null argument throws, which is why onCreate checks for null
        // first.
        int count = reminder_time.length();
        if (count > 1){
            reminder_layout.setVisibility(View.VISIBLE);
            reminder_text.setText(reminder_time);
            Log.d("count",""+count);
        }
    }

    /**
     * according to what is in the table, the done switch
     * should be switch on or off
     * @param value
     */
    public void triggerDoneOrNot(String value){
        // Only "1", compared ignoring case, checks the switch and any other text unchecks it; a
        // null value throws, so callers must pass a non-null string.
        if (value.equalsIgnoreCase("1")){
            done_switch.setChecked(true);
        }else {
            done_switch.setChecked(false);
        }
    }

    /**
     * intent used to go back to the
     * currently active day when the back button is clicked
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; MainActivity is then started with a bundle
        // under "actives" whose "activeDay" entry holds this activity's id.
        super.onBackPressed();
        Intent intent=new Intent(this,MainActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("activeDay",activityId);
        intent.putExtra("actives",bundle);
        startActivity(intent);
    }

    /**
     * takes in a time and set an alarm "runnable"
     * will run 24 hours daily at the hours and minute give
     * @param id the activity's row id, one alarm for each activity
     * @param title the notification's title
     * @param message the notification's text
     * @param reminderTime
     */
    public static void setUpActivityReminderNotification(Context context, String id, String title, String message, String reminderTime){

        // The receiver reads the title under "titles" and the text under "message". id must be a
        // decimal integer, because it is parsed for the request code below and a non-numeric id
        // throws NumberFormatException.
        Intent myIntent = new Intent(context, ActivityAlarmReceiver.class);
        myIntent.putExtra("titles",title);
        myIntent.putExtra("message",message);
        // The request code is the activity's id, so a new reminder for the same activity replaces
        // its earlier alarm (and the intent's texts) instead of adding another one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(id), myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);



        Calendar firingCal = Calendar.getInstance();

        Calendar currentCal = Calendar.getInstance();

        // reminderTime must have three colon-separated integer parts, day of week, hour and
        // minute, such as "3:09:05"; fewer parts throw ArrayIndexOutOfBoundsException.
        String[] timeArray = reminderTime.split(":");

        // Setting DAY_OF_WEEK stays within the current week, so the result may fall before today;
        // only seconds are cleared, so the milliseconds of the moment of the call are kept.
        firingCal.set(Calendar.DAY_OF_WEEK, Integer.parseInt(timeArray[0])); // day of the week
        firingCal.set(Calendar.HOUR_OF_DAY, getHourWithOutZero(timeArray[1])); // At the hour you want to fire
        firingCal.set(Calendar.MINUTE, getMinuteWithOutZero(timeArray[2])); // Particular minute
        firingCal.set(Calendar.SECOND, 0); // particular second


        long intendedTime = firingCal.getTimeInMillis();
        long currentTime = currentCal.getTimeInMillis();

        Log.d("day ",timeArray[0]);
        Log.d("hours ",timeArray[1]);
        Log.d("minute ",timeArray[2]);
        Log.d("start and end .. ",intendedTime+"---"+currentTime);
        // A time that has already passed (an earlier weekday of this week, or an earlier hour
        // today) is moved forward a day at a time until it lies ahead, and the alarm then repeats
        // every INTERVAL_DAY. RTC does not wake a sleeping device; it fires at the next wake.
        if (intendedTime >= currentTime){
            // set from today
            alarmManager.setRepeating(AlarmManager.RTC, intendedTime,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        } else{
            // set from next day
            while (firingCal.getTimeInMillis() < currentTime) {
                // E.g. now is Thursday 10:00 and the target is this week's Tuesday 09:05:
                // Wednesday and Thursday 09:05 are still past, so three days are added and the
                // first alarm is Friday 09:05.
                firingCal.add(Calendar.DAY_OF_MONTH, 1); // next day
            }
            intendedTime = firingCal.getTimeInMillis();

            alarmManager.setRepeating(AlarmManager.RTC, intendedTime,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Integer.parseInt accepts a leading zero, so "09" gives 9; non-numeric text throws
     * NumberFormatException.
     */
    private static int getHourWithOutZero(String hour){
        return Integer.parseInt(hour);
    }

    /**
     * Same parsing as getHourWithOutZero, for minutes, so "05" gives 5.
     */
    private static int getMinuteWithOutZero(String minute){
        return Integer.parseInt(minute);
    }

    /**
     * A custom adapter that handles displaying the different
     * choices for the day or activity to choose from.
     */
    private class ColorGridAdapter extends BaseAdapter {
        /**
         * One entry per code in mColorChoice, in the same order, so a cell's position equals its
         * code, and getItemId returns that code too.
         */
        private List<Integer> mChoices;
        /**
         * Set by each cell click before the card is recoloured.
         */
        private int mSelectedColor;

        private ColorGridAdapter() {
            mChoices = new ArrayList<>();
            for (int color : mColorChoice) {
                mChoices.add(color);
            }
        }

        @Override
        public int getCount() {
            return mChoices.size();
        }

        @Override
        public Integer getItem(int position) {
            return mChoices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mChoices.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            View v = convertView;
            // Cells may be recycled, so every property set below must be set on each call, which
            // both the colour and the tick branches do.
            if (v == null) {
                v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.color_item, container,false);
            }
            // colorView and current are activity fields that each getView call overwrites; they
            // are only used within the call that sets them.
            colorView = v.findViewById(R.id.color_view);
            current = v.findViewById(R.id.current);

            int color = getItem(position);
            // Each code 0 to 8 maps to a colour resource for its cell, matching the codes in
            // mChoices.
            if (color == 0){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.colorPrimary));
            }else if (color == 1){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.brown));
            }else if (color ==2 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.teal));
            }else if (color ==3 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.grey));
            }else if (color ==4 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.deep_orange_600));
            }else if (color ==5 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.purple));
            }else if (color ==6 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.secondaryText));
            }else if (color ==7 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.pink_500));
            }else if (color ==8 ){
                colorView.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.white));
            }
            // The tick marks this activity's colour code, which equals the position of its cell.
            if (Integer.parseInt(colors) == position){
                current.setVisibility(View.VISIBLE);
            }else {
                current.setVisibility(View.GONE);
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetInvalidated();
                    // The code is read through mAdapter, the adapter showColorChoosingDialog
                    // stored last, which is this one while its dialog is open. It is then stored
                    // in preferences under "colors", applied to the card, written to the row and
                    // copied into colors.
                    mSelectedColor = mAdapter.getItem(position);
                    weenPreferences.setPreferencesTextColor(getApplicationContext(),"colors",mAdapter.getItem(position));
                    establishTextColor(mSelectedColor);
                    updateActivityColor(""+mSelectedColor,activityId);
                    // getView's tick test parses colors, so it must hold the new code before the
                    // redraw below.
                    colors = ""+mSelectedColor;
                    // Redrawing after the colour is stored moves the tick to the new cell.
                    notifyDataSetInvalidated();
                }
            });

            return v;
        }

        /**
         * Redraws only when the code differs from the one already held.
         */
        public void setSelectedColor(int selectedColor) {
            if (mSelectedColor != selectedColor) {
                mSelectedColor = selectedColor;
                notifyDataSetChanged();
            }
        }
    }
}
