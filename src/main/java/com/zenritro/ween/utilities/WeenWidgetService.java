/*
 * Backs the widget's list. The system binds this service, onGetViewFactory hands it a factory, and
 * the factory caches title and detail pairs in rows. onDataSetChanged refills rows from the
 * provider, getCount and getViewAt serve them to the widget host, and onDestroy empties the cache.
 */
package com.zenritro.ween.utilities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenritro.ween.R;
import com.zenritro.ween.data.WeenContentProvider;
import com.zenritro.ween.data.WeenContract.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills WeenAppWidget's list with the title and detail of each activity of the active day (the
 * "activeDayID" preference), read through WeenContentProvider.
 */
public class WeenWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each factory gets the application context, which it uses for the preferences, the
        // content resolver and the package name.
        return new ActivitiesFactory(getApplicationContext());
    }

    static class ActivitiesFactory implements RemoteViewsFactory {

        Context context;
        /**
         * Each entry is {title, detail}, in the same order as the query's projection.
         */
        List<String[]> rows = new ArrayList<>();

        ActivitiesFactory(Context context) {
            this.context = context;
        }

        @Override
        public void onCreate() {
        }

        /**
         * Called on creation and after every notifyAppWidgetViewDataChanged.
         */
        @Override
        public void onDataSetChanged() {
            // The cache is cleared first, so an unset day or a null cursor leaves an empty list
            // instead of old rows.
            rows.clear();
            String activeDay = new WeenPreferences().getPreferences(context, "activeDayID");
            // Unset until MainActivity first opens.
            if (activeDay == null) {
                return;
            }
            // Only title and detail are requested, so they sit at cursor columns 0 and 1. A null
            // cursor simply leaves rows empty.
            Cursor cursor = context.getContentResolver().query(WeenContentProvider.CONTENT_URI_ACTIVITY,
                    new String[]{Activity.KEY_ACTIVITY_TITLE, Activity.KEY_ACTIVITY_DETAIL},
                    Activity.KEY_WEEK_DAY_ID + "=?", new String[]{activeDay}, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
                }
                cursor.close();
            }
        }

        @Override
        public void onDestroy() {
            rows.clear();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
            // The widget host supplies the position, and it stays below getCount, which is
            // rows.size().
            views.setTextViewText(R.id.widget_item_title, rows.get(position)[0]);
            views.setTextViewText(R.id.widget_item_detail, rows.get(position)[1]);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row uses the one layout, widget_list_item.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are marked unstable, so the host does not assume a row keeps
            // its id when the rows change.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }
}
