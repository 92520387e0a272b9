/*
 * Home-screen widget provider whose icon opens MainActivity. Each update sets
 * MainActivity.appEnabled to true and flashOn to false, sets widgetEnabled, and binds a click
 * intent with the action "callActivity" to the icon.
 */
package com.RALTANOR.Bright.Flash.Torchlight.App;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget extends AppWidgetProvider {

    /**
     * Static, so the value set in onUpdate stays shared across the process.
     */
    static Boolean widgetEnabled = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try{
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_lay);

            MainActivity.appEnabled = true;
            MainActivity.flashOn = false;
            widgetEnabled = true;

            Intent intent = new Intent(context, MainActivity.class);
            intent.setAction("callActivity");
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            // The views then go to every instance of this widget through its ComponentName, not
            // through the given appWidgetIds.
            views.setOnClickPendingIntent(R.id.iconwid, pendingIntent);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(new ComponentName(context, WatchWidget.class), views);
        }catch (Exception e){
        }
    }

}
