/*
 * Shows a list of ProgressModel entries in a RecyclerView, one activity_progress_row per entry.
 * onCreateViewHolder inflates a row, and DaysViewHolder looks up its two text views and its check
 * box once. onBindViewHolder then fills those views from the entry at that position. The adapter
 * keeps the list it was given rather than a copy, so getItemCount follows that list's current
 * size.
 */
package com.zenritro.ween.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.models.ProgressModel;

import java.util.List;

public class ActivityProgressAdapter extends RecyclerView.Adapter<ActivityProgressAdapter.DaysViewHolder>{

    Context context;
    LayoutInflater layoutInflater;
    List<ProgressModel> dayActivity;

    public ActivityProgressAdapter(Context context, List<ProgressModel> data){
        this.context = context;
        this.dayActivity = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DaysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DaysViewHolder(layoutInflater.inflate(R.layout.activity_progress_row, parent, false));
    }

    @Override
    public void onBindViewHolder(DaysViewHolder holder, int position) {
        ProgressModel data = dayActivity.get(position);
        holder.activity.setText(data.getActivityData());

        // Joins whatever the two time getters return with a spaced dash between them.
        String times = data.getStartTime() + " - " + data.getEndTime();
        holder.timeFrame.setText(times);
        // This is set on every bind, so a recycled row never keeps the previous entry's check
        // state.
        holder.activityCheckBox.setChecked(data.getActivityProgress());

    }

    @Override
    public int getItemCount() {
        return dayActivity.size();
    }

    public class DaysViewHolder extends RecyclerView.ViewHolder{

        TextView activity, timeFrame;
        CheckBox activityCheckBox;

        public DaysViewHolder(View itemView) {
            super(itemView);
            activity = itemView.findViewById(R.id.day_activity);
            timeFrame = itemView.findViewById(R.id.activity_time);
            activityCheckBox = itemView.findViewById(R.id.checkBox);
        }
    }
}
