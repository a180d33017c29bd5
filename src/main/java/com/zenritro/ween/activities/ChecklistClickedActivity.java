/*
 * Shows one saved checklist. It reads a title, row id, colour index and item strings from the
 * launching intent's "data" bundle, lists the items in a RecyclerView and tints the card by colour
 * index. A pin button opens a popup that builds either a reminder dialog or a colour grid dialog.
 * Both write back through the content provider to the row whose activityID equals the id, and a
 * saved reminder also schedules a notification through ActivityClickedActivity. The listeners, the
 * adapter and the back handler all share colors and activityId, and picking a colour reassigns
 * colors.
 */
package com.zenritro.ween.activities;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.adapters.WhiteCheckboxClicked;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.models.ChecklistModel;
import com.zenritro.ween.utilities.Roboto;
import com.zenritro.ween.utilities.WeenPreferences;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements both picker listener interfaces so the activity itself receives time and date
 * results; onResume re-registers it on pickers restored under their tags.
 */
public class ChecklistClickedActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    /**
     * colors is the colour index as a decimal string and goes through Integer.parseInt wherever it
     * is used, so a non-numeric value throws NumberFormatException; activityId is the row key for
     * every content provider update.
     */
    String colors, activityId;
    // "HH:MM" picked in the open reminder dialog, null until a time is picked.
    String reminderTime;
    TextView title, timeTitle;
    ImageView pins, edit_checklist;
    LinearLayoutManager linearLayoutManager;
    /**
     * Item strings as received; the adapter, the edit intent and the reminder notification text
     * all read them.
     */
    String [] checklist;
    List<ChecklistModel> checklistModelList= new ArrayList<>();
    RecyclerView checklistRecycler;
    CardView cardView;
    WhiteCheckboxClicked checkListAdapter;
    private ColorGridAdapter mAdapter;
    int mSelectedColor;
    // Color choices are indices into the palette handled by establishTextColor
    int[] mColorChoice = {0, 1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Reassigned by ColorGridAdapter.getView on every row it binds.
     */
    ImageView colorView, current;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checklist_clicked_layout);

        // getBundleExtra returns null when the intent carries no "data" bundle, and the getString
        // call after it would then throw, so every launcher has to supply this bundle.
        Bundle bundle=getIntent().getBundleExtra("data");
        String titles= bundle.getString("title");
         activityId=bundle.getString("id");
         colors=bundle.getString("colors");
        this.checklist=bundle.getStringArray("checklist");

        // Views must be looked up before title is set and before establishTextColor touches
        // cardView and title; until then those fields are null.
        initialiseView();
        title.setText(titles);
        // The adapter gets the id and colour index as well as the items, so a colour change needs
        // a new adapter built with the new index.
        checkListAdapter = new WhiteCheckboxClicked(getApplicationContext(), checklist, activityId, colors);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        checklistRecycler.setLayoutManager(linearLayoutManager);
        checklistRecycler.setAdapter(checkListAdapter);
        pins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpMenuForExtraActions(pins);
            }
        });

        // Paints card and title for the received index, for example "2" parses to 2 and takes that
        // branch of establishTextColor with white title text.
        establishTextColor(Integer.parseInt(colors));
        edit_checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChecklistClickedActivity.this, EditChecklistActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title.getText().toString());
                bundle.putStringArray("checklist", checklist);
                bundle.putString("id", activityId);
                bundle.putString("colors", colors);
                // The bundle goes under the key "actives" rather than "data", carrying the current
                // title text and colour index.
                intent.putExtra("actives", bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-attach listeners to picker dialogs restored after a configuration change
        TimePickerDialog tpd = (TimePickerDialog) getFragmentManager().findFragmentByTag("Pick Time");
        DatePickerDialog dpd = (DatePickerDialog) getFragmentManager().findFragmentByTag("Select Date");

        if(tpd != null) tpd.setOnTimeSetListener(this);

        if(dpd != null) dpd.setOnDateSetListener(this);

    }

    /**
     * Must run after setContentView, since each lookup searches the inflated
     * checklist_clicked_layout.
     */
    public void initialiseView() {
        checklistRecycler = findViewById(R.id.check_list);
        title = findViewById(R.id.title);
        pins = findViewById(R.id.pins);
        edit_checklist = findViewById(R.id.edit_checklist);
        cardView = findViewById(R.id.one);
    }

    /**
     * Builds a fresh popup on every pin tap; its two actions lead to the reminder dialog or the
     * colour dialog.
     */
    public void showPopUpMenuForExtraActions (View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.getMenuInflater().inflate(R.menu.add_reminder_pin, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                int _id=item.getItemId();
                if(_id==R.id.action_reminder) {
                        Roboto roboto=new Roboto(getApplicationContext());
                        AlertDialog.Builder builder=new AlertDialog.Builder(ChecklistClickedActivity.this, R.style.AppCompatAlertDialogStyle);
                        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                        View   dialogLayout = inflater.inflate(R.layout.reminder_layout, null);
                        builder.setView(dialogLayout);
                        // Kept as a field because onTimeSet and onDateSet run as activity
                        // callbacks and write into this dialog's text view.
                        timeTitle=dialogLayout.findViewById(R.id.final_date);
                        // Cleared each time the dialog opens, so a time picked in an earlier
                        // dialog cannot be saved by this one.
                        reminderTime = null;
                        Button times= dialogLayout.findViewById(R.id.addTime);
                        // This changes the typeface of the activity's title view, not a view
                        // inside the dialog.
                        title.setTypeface(roboto.getWalkWay());
                        times.setTypeface(roboto.getExoRegular());
                        times.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Calendar now = Calendar.getInstance();
                                // Opens at the current hour and minute in 24-hour mode; the picked
                                // value comes back through onTimeSet on this activity.
                                TimePickerDialog tpd = TimePickerDialog.newInstance(
                                        ChecklistClickedActivity.this,
                                        now.get(Calendar.HOUR_OF_DAY),
                                        now.get(Calendar.MINUTE),
                                        true
                                );
                                tpd.setThemeDark(true);
                                tpd.vibrate(true);
                                // The picker closes itself when the activity pauses, so a pending
                                // pick is dropped rather than delivered later.
                                tpd.dismissOnPause(true);

                                tpd.setTitle("Select time");
                                // The tag "Pick Time" has to match the one onResume looks up, or a
                                // restored picker is left without a listener.
                                tpd.show(getFragmentManager(), "Pick Time");
                            }
                        });
                        builder.setPositiveButton("Save",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a picked time nothing is stored and no alarm is set.
                                if (reminderTime != null) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("activityReminder", reminderTime);
                                    // Only the row whose activityID equals activityId is changed;
                                    // notifyChange then tells observers of the activity URI to
                                    // reload.
                                    getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY, contentValues, "activityID =?", new String[]{activityId});
                                    getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);
                                    // The day id from preferences is joined with the time, so day
                                    // "3" and time "09:05" give "3:09:05" as the trigger string.
                                    String activeDay = new WeenPreferences().getPreferences(getApplicationContext(), "activeDayID");
                                    // The notification lists the items without their "qzxqzx" marks.
                                    ActivityClickedActivity.setUpActivityReminderNotification(ChecklistClickedActivity.this, activityId, title.getText().toString(),
                                            TextUtils.join(", ", checklist).replace("qzxqzx", ""), activeDay + ":" + reminderTime);
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closes the dialog without writing anything, leaving any stored
                                // reminder as it was.
                                dialog.dismiss();
                            }
                        });

                        AlertDialog customAlertDialog=builder.create();
                        customAlertDialog.show();
                }else if(_id==R.id.action_color) {
                    showColorChoosingDialog();
                }

                // Returns true for every item, so each click counts as handled, including ids
                // matching neither branch.
                return true;
            }
        });
        popupMenu.show();
    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like the Calendar constants, so getMonth turns 0 into "Jan";
        // the text is day, space, month name, comma and year with no space after the comma.
        timeTitle.setText(dayOfMonth+" "+ getMonth(monthOfYear)+","+year);
    }

    /**
     * Appends the time to whatever timeTitle already shows and keeps it for Save, and seconds are
     * ignored.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        // Whatever timeTitle already shows, such as a date from onDateSet, stays in front of the
        // appended time.
        String dates= timeTitle.getText().toString();
        // Hours and minutes below 10 get a leading zero, so 9:05 becomes "09:05" while 14:30 stays
        // "14:30". Save stores the same "HH:MM".
        reminderTime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        timeTitle.setText(dates + " at " + reminderTime);

    }

    /**
     * Maps Calendar's zero-based months 0 to 11 to labels that mix short and full names, for
     * example 2 gives "March" but 7 gives "Aug"; any other value, such as Calendar.UNDECIMBER,
     * falls through and returns "".
     */
    public String getMonth(int mon){
        String months="";
        if(mon==Calendar.JANUARY) {
            months="Jan";
        } else if(mon==Calendar.FEBRUARY) {
            months="Feb";
        } else if(mon==Calendar.MARCH) {
            months="March";
        } else if(mon==Calendar.APRIL) {
            months="April";
        } else if(mon==Calendar.MAY) {
            months="May";
        } else if(mon==Calendar.JUNE) {
            months="June";
        } else if(mon==Calendar.JULY) {
            months="July";
        } else if(mon==Calendar.AUGUST) {
            months="Aug";
        } else if(mon==Calendar.SEPTEMBER) {
            months="Sep";
        } else if(mon==Calendar.OCTOBER) {
            months="Oct";
        } else if(mon==Calendar.NOVEMBER) {
            months="Nov";
        } else if(mon==Calendar.DECEMBER) {
            months="Dec";
        }
        return months;
    }

    /**
     * Not cancelable, so only the Okay button closes it; picking a swatch updates data but leaves
     * the dialog open.
     */
    public void showColorChoosingDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ChecklistClickedActivity.this, R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = getLayoutInflater();
        View layoutGridColor = inflater.inflate(R.layout.grid_colors, null);
        alert.setView(layoutGridColor);
        GridView gridView = layoutGridColor.findViewById(R.id.color_grid);
        // Nine choices in five columns lay out as a row of five and a row of four.
        gridView.setNumColumns(5);

        mAdapter = new ColorGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long itemId) {
                notify();
            }
        });

        // Okay only dismisses, because each swatch tap has already saved its colour.
        alert.setCancelable(false).setNeutralButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    /**
     * One grid cell per index in mColorChoice, in array order, so a cell's position equals its
     * colour index.
     */
    private class ColorGridAdapter extends BaseAdapter {
        private List<Integer> mChoices = new ArrayList<Integer>();
        /**
         * Shadows the activity's field of the same name; only this adapter's copy is set when a
         * swatch is tapped.
         */
        private int mSelectedColor;

        private ColorGridAdapter() {

            for (int color : mColorChoice) {
                mChoices.add(color);
            }
        }

        public int getCount() {
            return mChoices.size();
        }

        public Integer getItem(int position) {
            return mChoices.get(position);
        }

        public long getItemId(int position) {
            // The item id is the colour index itself, 0 to 8.
            return mChoices.get(position);
        }

        public void setSelectedColor(int selectedColor) {
            // Setting the same value again skips the redraw.
            if (mSelectedColor != selectedColor) {
                mSelectedColor = selectedColor;
                notifyDataSetChanged();
            }
        }

        public View getView(final int position, View convertView, ViewGroup container) {
            // Recycled cells are reused and only inflated when the grid has none to hand back.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                convertView = inflater.inflate(R.layout.color_item, container, false);
            }
            // These are activity fields, so after binding they point at the last row drawn and not
            // at a particular colour. Drawing a swatch only paints it.
            colorView = convertView.findViewById(R.id.color_view);
            current = convertView.findViewById(R.id.current);
            // Indices 0 to 8 each map to one colour resource; any other value leaves the
            // background as it was.
            int color = getItem(position);
            if(color ==0) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.colorPrimary));
            } else if(color ==1) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.brown));
            } else if(color ==2) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.teal));
            } else if(color ==3) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.grey));
            } else if(color ==4) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.deep_orange_600));
            } else if(color ==5) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.purple));
            } else if(color ==6) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.secondaryText));
            } else if(color ==7) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.pink_500));
            } else if(color ==8) {
                colorView.setBackgroundColor( getApplicationContext().getResources().getColor(R.color.white));
            }
            // Position is compared with this checklist's colour index, which works because
            // position equals colour value in this grid.
            if(Integer.parseInt(colors) == position) {
                current.setVisibility(View.VISIBLE);
            }else {
                current.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on every bind, so a recycled cell always acts
            // for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This first invalidate runs before colors changes, so only the one at the end
                    // redraws the check mark on the new cell.
                    notifyDataSetInvalidated();
                    mSelectedColor = mAdapter.getItem(position);
                    // Stored under the single preferences key "colors", shared by all checklists
                    // rather than kept per checklist.
                    new WeenPreferences().setPreferencesTextColor(getApplicationContext(),"colors", mAdapter.getItem(position));
                    establishTextColor(mSelectedColor);
                    // Persists the index string, for example 5 becomes "5", to this checklist's
                    // row before the local copy is updated.
                    updateActivityColor(mSelectedColor+"",activityId);
                    // The chosen colour becomes the checklist's, and its items are redrawn with it.
                    colors = mSelectedColor + "";
                    // colors must be reassigned first so the new adapter draws the items with the
                    // chosen index.
                    checklistRecycler.setAdapter(new WhiteCheckboxClicked(getApplicationContext(), checklist, activityId, colors));
                    notifyDataSetInvalidated();
                }
            });
            return convertView;
        }
    }

    /**
     * Indices 0 to 7 give a tinted card with white title text, 8 a white card with primaryText
     * title text, and any other value a white card with the title colour left unchanged; the
     * parameter shadows the colors field.
     */
    public void establishTextColor(int colors) {
        if(colors ==0) {
            cardView.setCardBackgroundColor(Color.parseColor("#9E9E9E"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==1) {
            cardView.setCardBackgroundColor(Color.parseColor("#795548"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==2) {
            cardView.setCardBackgroundColor(Color.parseColor("#00796b"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==3) {
            cardView.setCardBackgroundColor(Color.parseColor("#607D8B"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==4) {
            cardView.setCardBackgroundColor(Color.parseColor("#f4511e"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==5) {
            cardView.setCardBackgroundColor(Color.parseColor("#7B1FA2"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==6) {
            cardView.setCardBackgroundColor(Color.parseColor("#757575"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==7) {
            cardView.setCardBackgroundColor(Color.parseColor("#e91e63"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
        } else if(colors ==8) {
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
            title.setTextColor(getApplicationContext().getResources().getColor(R.color.primaryText));
        }else {
            cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Writes the index string to activityColor on rows whose activityID equals id; if no row
     * matches, nothing changes but observers are still notified.
     */
    public void updateActivityColor (String value, String id) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("activityColor", value);
        this.getContentResolver().update(WeenContentProvider.CONTENT_URI_ACTIVITY,
                contentValues, "activityID =?", new String[]{id});
        this.getContentResolver().notifyChange(WeenContentProvider.CONTENT_URI_ACTIVITY, null);

    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity, then MainActivity is started with activityId
        // under the key "activeDay" inside the "actives" bundle.
        super.onBackPressed();
        Intent intent=new Intent(this, MainActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("activeDay", activityId);
        intent.putExtra("actives", bundle);
        startActivity(intent);
    }
}
