/*
 * Lists planner activities as text bubbles, one activity_row per DayUpcomingActivities entry, each
 * showing its getDetail(). Each bind sets the text size from the shared "size" preference. It then
 * gives the bubble one of six rounded background drawables chosen at random. setBackground is used
 * on Jelly Bean and later, and setBackgroundDrawable on earlier versions.
 */
package com.zenritro.ween.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.models.DayUpcomingActivities;

import java.util.List;
import java.util.Random;

public class DayPlannerAdapter extends RecyclerView.Adapter<DayPlannerAdapter.PlannerViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    List<DayUpcomingActivities> dayActivity;
    SharedPreferences sharedPreferences;

    public DayPlannerAdapter(Context context, List<DayUpcomingActivities> data){
        this.context = context;
        this.dayActivity = data;
        layoutInflater = LayoutInflater.from(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public PlannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlannerViewHolder(layoutInflater.inflate(R.layout.activity_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PlannerViewHolder holder, int position) {
        DayUpcomingActivities activities = dayActivity.get(position);
        holder.activity.setText(activities.getDetail());

        // The preference is stored as a string with a default of "1". Only 3 (14sp) and 4 (16sp)
        // cause a size call; other numbers make none.
        int pref_value_textsize = Integer.parseInt(sharedPreferences.getString("size", "1"));

        if (pref_value_textsize == 3) {
            holder.activity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (pref_value_textsize == 4) {
            holder.activity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        Random random = new Random();
        // Draws a number from 1 to 35, split into bands for brown (1 to 5), then six-wide ones for
        // teal, transparent, orange, purple and indigo; e.g. 9 gives teal. It is re-rolled on every bind, so a
        // recycled row's color can change.
        int number = random.nextInt(35) + 1;
        if (number < 6){
            // setBackground exists only from API 16 (Jelly Bean), so earlier devices take the
            // older setBackgroundDrawable call for the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_brown));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_brown));
            }

        } else if (number >= 6 && number < 12)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_teal));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_teal));
            }
        else if (number >= 12 && number < 18)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_transparent));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_transparent));
            }
        else if (number >= 18 && number < 24)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_orange));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_orange));
            }
        else if (number >= 24 && number < 30)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_purple));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_purple));
            }
        else if (number >= 30 && number < 36)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.activity.setBackground(context.getResources().getDrawable(R.drawable.rounded_shape_indigo));
            } else {
                holder.activity.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.rounded_shape_indigo));
            }
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return dayActivity.size();
    }

    public class PlannerViewHolder extends RecyclerView.ViewHolder{
        TextView activity;
        LinearLayout row_back;

        public PlannerViewHolder(View itemView) {
            super(itemView);
            activity = itemView.findViewById(R.id.activityText);
            row_back = itemView.findViewById(R.id.row_back);
        }
    }
}
