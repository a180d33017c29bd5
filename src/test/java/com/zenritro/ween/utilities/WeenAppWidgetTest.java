/*
 * Builds the home-screen widget through Robolectric's AppWidgetManager shadow and checks that its
 * list is served by WeenWidgetService. It then drives the service's RemoteViewsFactory by hand.
 * The factory lists only activities of the day stored under the "activeDayID" preference. After
 * CreateDayPlanner adds a row, a further onDataSetChanged() call picks it up.
 */
package com.zenritro.ween.utilities;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.zenritro.ween.R;
import com.zenritro.ween.activities.CreateDayPlanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zenritro.ween.TestSupport.insertActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeenAppWidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetListsTheActiveDayAndReloadsAfterAnInsert() {
        // commit() writes the preference before the factory reads it; only day "4" rows should be
        // listed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("activeDayID", "4").commit();
        insertActivity("4", "normal", "Wed Activity", "Gym", null, null, null);
        // A day-5 row is what proves the day filter: it must not appear.
        insertActivity("5", "normal", "Thur Activity", "Hidden", null, null, null);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // applies each update inside an AppWidgetHostView, as a home screen does
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(WeenAppWidget.class, R.layout.ween_app_widget);
        AbsListView list = widgets.getViewFor(id).findViewById(R.id.widget_listView);
        // The list adapter carries the intent the host would use to bind the service, and
        // resolving it confirms the manifest maps it to WeenWidgetService.
        Intent service = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        assertEquals(WeenWidgetService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);

        RemoteViewsFactory factory = Robolectric.buildService(WeenWidgetService.class, service).create().get()
                .onGetViewFactory(service);
        // Called in the host's order, since the item list is read in onDataSetChanged(), not in
        // onCreate().
        factory.onCreate();
        factory.onDataSetChanged();
        assertEquals(Arrays.asList("Wed Activity: Gym"), items(factory));

        Bundle actives = new Bundle();
        actives.putString("activeDay", "4");
        CreateDayPlanner planner = Robolectric.buildActivity(CreateDayPlanner.class,
                new Intent(app, CreateDayPlanner.class).putExtra("actives", actives)).setup().get();
        ((EditText) planner.findViewById(R.id.activityEdt)).setText("Swim");
        // The planner opened for day "4" saves "Swim" under the same title as the existing day-4
        // row. The factory sees the new row only after the explicit reload below.
        planner.findViewById(R.id.add_details).performClick();
        factory.onDataSetChanged();
        assertEquals(Arrays.asList("Wed Activity: Gym", "Wed Activity: Swim"), items(factory));
    }

    /**
     * Renders each RemoteViews with no parent and reads the two item fields as "title: detail".
     */
    private List<String> items(RemoteViewsFactory factory) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View item = factory.getViewAt(i).apply(app, null);
            items.add(((TextView) item.findViewById(R.id.widget_item_title)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.widget_item_detail)).getText());
        }
        return items;
    }
}
