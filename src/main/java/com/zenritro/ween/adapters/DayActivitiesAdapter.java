/*
 * Backs a day's activity list in which each DayUpcomingActivities entry picks its own row layout
 * through getTypeRow(). Type 1 is a note card with a title and detail, type 2 is a card holding a
 * nested checklist driven by CheckListAdapter, and type 3 is a single checklist line.
 * onBindViewHolder styles each kind from the entry's colour index, progress flag, start time and
 * the shared "size" preference. Beside this, a SparseBooleanArray of selected positions is kept by
 * toggleSelection and clearSelections and read back by getSelectedItems. Each bind also shows the
 * selection through the item_selected flag wherever the layout has one.
 */
package com.zenritro.ween.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.models.DayUpcomingActivities;
import com.zenritro.ween.utilities.Roboto;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DayActivitiesAdapter extends RecyclerView.Adapter<DayActivitiesAdapter.DaysViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    List<DayUpcomingActivities> dayActivity;
    /**
     * Keys are adapter positions, and only selected positions are stored, each as true, so its
     * size is the selection count.
     */
    private SparseBooleanArray selectedItems;
    SharedPreferences sharedPreferences;

    public DayActivitiesAdapter(Context context, List<DayUpcomingActivities> days){
        this.context = context;
        this.dayActivity = days;
        layoutInflater = LayoutInflater.from(context);
        selectedItems = new SparseBooleanArray();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getItemViewType(int pos) {
        // The entry's getTypeRow() value becomes the view type, which onCreateViewHolder maps to a
        // layout.
        if (dayActivity != null){
            DayUpcomingActivities daysActivities = dayActivity.get(pos);
            if (daysActivities != null){
                return daysActivities.getTypeRow();
            }
        }
        return 0;
    }

    @Override
    public DaysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DaysViewHolder view = null;

        // Types 1, 2 and 3 inflate day_activities_row, day_activities_checklist and
        // checklists_row_enter. DaysViewHolder is shared by all three, so views a layout lacks
        // stay null and each bind branch touches only its own type's views.
        if (viewType == 1) {
            view = new DaysViewHolder(layoutInflater.inflate(R.layout.day_activities_row, parent, false));
        } else if (viewType == 2){
            view = new DaysViewHolder(layoutInflater.inflate(R.layout.day_activities_checklist, parent, false));
        } else if (viewType == 3){
            view = new DaysViewHolder(layoutInflater.inflate(R.layout.checklists_row_enter, parent, false));
        }

        return view;
    }

    @Override
    public void onBindViewHolder(DaysViewHolder holder, int position) {
        DayUpcomingActivities activityData = dayActivity.get(position);

        // Type 1 is a note card: its text, a random detail face, a size from the preference, the
        // card colour, the done overlay and the reminder icon.
        if (activityData.getTypeRow() == 1){
            holder.title.setText(activityData.getTitle());
            holder.detail.setText(activityData.getDetail());

            // A new random detail face is picked on every bind, so a row's font can change when it
            // is rebound.
            setRandomFont(holder);

            // The preference is stored as a string with a default of "1". The values 1, 2 and 4
            // set title/detail to 12/16, 16/18 and 16/20 sp; any other number makes no size call.
            int pref_value_textsize = Integer.parseInt(sharedPreferences.getString("size", "1"));

            if (pref_value_textsize == 1) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else if (pref_value_textsize == 2) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else if (pref_value_textsize == 4) {
                holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }

            // getColors() holds a palette index as a string, e.g. "4" gives the card #f4511e. Text
            // is forced to white only on the coloured cards 0 to 7; no colour or white (8) gives a
            // white card with dark text, also in a row that showed a coloured entry before.
            if (activityData.getColors() != null && Integer.parseInt(activityData.getColors()) < 8){
                establishTextColor(Integer.parseInt(activityData.getColors()), holder.one);
                holder.title.setTextColor(Color.parseColor("#ffffff"));
                holder.detail.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.one.setCardBackgroundColor(Color.parseColor("#ffffff"));
                holder.title.setTextColor(context.getResources().getColor(R.color.primaryText));
                holder.detail.setTextColor(context.getResources().getColor(R.color.primaryText));
            }

            // getProgress() is compared with "1" ignoring case; only that value shows the done
            // overlay. Both branches set the visibility, so a recycled row never keeps an old
            // overlay.
            if (activityData.getProgress().equalsIgnoreCase("1")) {
                holder.done_layout.setVisibility(View.VISIBLE);
            } else {
                holder.done_layout.setVisibility(View.GONE);
            }

            // Any non-null start time shows the reminder icon, and null hides it.
            if (activityData.getStartTime() != null){
                holder.reminder.setVisibility(View.VISIBLE);
            } else {
                holder.reminder.setVisibility(View.GONE);
            }

        } else if (activityData.getTypeRow() == 2) {
            holder.title.setText(activityData.getTitle());
            // Nested scrolling is turned off for the inner list placed inside this scrolling list.
            holder.check_list.setNestedScrollingEnabled(false);
            // A fresh CheckListAdapter and layout manager are made on every bind over the entry's
            // checklist string array.
            CheckListAdapter checkListAdapter = new CheckListAdapter(context, activityData.getChecklist());
            LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.check_list.setAdapter(checkListAdapter);
            holder.check_list.setLayoutManager(linearLayoutManagerVertical);

            // Its items are always white, so a card with no colour, or white (8), keeps the
            // layout's teal, also in a row that showed a coloured entry before.
            if (activityData.getColors() != null && Integer.parseInt(activityData.getColors()) < 8) {
                holder.title.setTextColor(Color.parseColor("#ffffff"));
                establishTextColor(Integer.parseInt(activityData.getColors()), holder.one);
            } else {
                holder.one.setCardBackgroundColor(context.getResources().getColor(R.color.teal));
            }
        } else if (activityData.getTypeRow() == 3) {
            // Type 3 is one checklist line, shown with a black check box and the Exo face.
            String checklistModel = activityData.getDetail();
            // A "qzxqzx" suffix marks a checked item
            if (checklistModel.endsWith("qzxqzx")) {
                String newString = checklistModel.replace("qzxqzx", "");
                holder.checklist_detail.setText(newString);
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_black_24dp, null);
                holder.checklist_item.setImageBitmap(bitmap);
                holder.checklist_detail.setPaintFlags(holder.checklist_detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_check_box_outline_blank_black_24dp, null);
                holder.checklist_item.setImageBitmap(bitmap);
                holder.checklist_detail.setText(checklistModel);
                // Clearing the strike-through flag undoes one left from an earlier bind of this
                // recycled holder; the other paint flags stay.
                holder.checklist_detail.setPaintFlags(holder.checklist_detail.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            Roboto roboto = new Roboto(context);
            holder.checklist_detail.setTypeface(roboto.getExoRegular());
        }
        // Only layouts containing item_selected have the flag. An unselected position reads false
        // from selectedItems and hides it.
        if (holder.selected_item_flag != null) {
            holder.selected_item_flag.setVisibility(selectedItems.get(position) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dayActivity.size();
    }

    /**
     * Draws a number from 1 to 399 and splits it into eight 50-wide bands that alternate the
     * detail face between light Roboto and stencil light, starting with light below 50. For
     * example, 120 gives light Roboto and 260 gives stencil light. The title always gets regular
     * Roboto.
     */
    public void setRandomFont(DaysViewHolder view){
        Random random = new Random();
        int randomNumber = random.nextInt(399) + 1;

        Roboto roboto = new Roboto(context);
        if (randomNumber < 50) {
            view.detail.setTypeface(roboto.getLightRoboto());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 50 && randomNumber < 100){
            view.detail.setTypeface(roboto.getStencilLight());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 100 && randomNumber < 150){
            view.detail.setTypeface(roboto.getLightRoboto());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 150 && randomNumber < 200){
            view.detail.setTypeface(roboto.getStencilLight());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 200 && randomNumber < 250){
            view.detail.setTypeface(roboto.getLightRoboto());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 250 && randomNumber < 300){
            view.detail.setTypeface(roboto.getStencilLight());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 300 && randomNumber < 350){
            view.detail.setTypeface(roboto.getLightRoboto());
            view.title.setTypeface(roboto.getRegularRoboto());
        } else if (randomNumber >= 350 && randomNumber < 400){
            view.detail.setTypeface(roboto.getStencilLight());
            view.title.setTypeface(roboto.getRegularRoboto());
        }
    }

    public class DaysViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView detail;
        EditText checklist_detail;
        ImageView reminder, checklist_item, selected_item_flag;
        RecyclerView check_list;
        CardView one;
        RelativeLayout done_layout;

        public DaysViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titles);
            detail = itemView.findViewById(R.id.detail);
            checklist_detail = itemView.findViewById(R.id.checklist_detail);
            check_list = itemView.findViewById(R.id.check_list);
            one = itemView.findViewById(R.id.one);
            reminder = itemView.findViewById(R.id.times_icon);
            checklist_item = itemView.findViewById(R.id.checklist_item);
            selected_item_flag = itemView.findViewById(R.id.item_selected);
            done_layout = itemView.findViewById(R.id.done_layout);
        }
    }

    /**
     * Removes the position if it is selected and otherwise stores it as true. It then rebinds only
     * that row, so its flag updates.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    /**
     * Empties the selection and rebinds every row, which hides all flags.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * The positions come back in ascending order, because SparseBooleanArray keeps its keys
     * sorted; for example, toggling 5 and then 2 gives [2, 5].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Sets only the card background from an index of 0 to 7; for example, 2 gives #00796b. Any
     * other index leaves the card as it is, and callers set the text colours themselves.
     */
    public void establishTextColor(int color_index, CardView itemView){
        if (color_index == 0){
            itemView.setCardBackgroundColor(Color.parseColor("#9E9E9E"));
        } else if (color_index == 1) {
            itemView.setCardBackgroundColor(Color.parseColor("#795548"));
        } else if (color_index == 2) {
            itemView.setCardBackgroundColor(Color.parseColor("#00796b"));
        }  else if (color_index == 3) {
            itemView.setCardBackgroundColor(Color.parseColor("#607D8B"));
        } else if (color_index == 4){
            itemView.setCardBackgroundColor(Color.parseColor("#f4511e"));
        } else if (color_index == 5){
            itemView.setCardBackgroundColor(Color.parseColor("#7B1FA2"));
        } else if (color_index == 6) {
            itemView.setCardBackgroundColor(Color.parseColor("#757575"));
        } else if (color_index == 7) {
            itemView.setCardBackgroundColor(Color.parseColor("#e91e63"));
        }
    }
}
