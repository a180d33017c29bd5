/*
 * Sets up each placed widget so that WeenWidgetService serves its list. The provider itself holds
 * no data.
 */
package com.zenritro.ween.utilities;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenritro.ween.R;

/**
 * Home-screen widget listing the active day's activities. Its widget_listView is filled by
 * WeenWidgetService; the screens that insert call notifyAppWidgetViewDataChanged to reload it.
 */
public class WeenAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every widget id gets the same service intent, so all placed widgets show the same list.
        // updateAppWidget replaces each widget's whole view.
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ween_app_widget);
            views.setRemoteAdapter(R.id.widget_listView, new Intent(context, WeenWidgetService.class));
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
