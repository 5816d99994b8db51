package com.jalrora.batterywidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

/**
 * Service that keeps the widget in step with battery and screen broadcasts.
 */
public class ShowWidget$UpdateService extends Service {
    ShowWidget$UpdateService$mBroadcastReceiver batteryReceiver;
    private ScreenReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setClickIntent(RemoteViews remoteviews, int id, Intent intent) {
        // Request code 0 with no flags: every widget click intent shares one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity
                (this, 0, intent, 0); 
        remoteviews.setOnClickPendingIntent(id, pendingIntent);
    }

    /**
     * Reloads the saved style, builds views for it and attaches the click handler that opens
     * Mytelinfo.
     */
    public RemoteViews buildViews(Context context){
       


        if (ShowWidget.widgetPrefs != null) {
            ShowWidget.widgetStyleId = ShowWidget.widgetPrefs.getInt("widgetStyleId", 0);
        }

        // Style ids are drawable resource ids; an unknown or 0 id falls back to the plain style.
        switch (ShowWidget.widgetStyleId) {
            case R.drawable.battery_widget1:
                ShowWidget.buildWidgetViews(context,R.drawable.power);
                break;

            case R.drawable.battery_widget2:
                ShowWidget.buildWidgetViews(context,R.drawable.power3);
                break;

            default:
                ShowWidget.buildManWidgetViews(context,R.drawable.power);
                break;
        }

        // activeViews and widgetViews point to the same object from here on.
        ShowWidget.activeViews = ShowWidget.widgetViews;

        Intent intent;
        // Set the click intents
        switch (ShowWidget.widgetStyleId) {
            case R.drawable.battery_widget1:
               intent = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               setClickIntent(ShowWidget.activeViews, R.id.layout_battery, intent);

                break;

            case R.drawable.battery_widget2:

                intent = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setClickIntent(ShowWidget.activeViews, R.id.layout_battery, intent);

                break;

            default:

               intent = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               setClickIntent(ShowWidget.activeViews, R.id.layout_battery, intent);

                break;
        }
        
        return ShowWidget.widgetViews;
    }

    public void refreshWidget(){
        RemoteViews views = buildViews(this);
        ComponentName thisWidget = new ComponentName(this, ShowWidget.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(thisWidget, views);
    }
    
    
    @Override
    public void onDestroy() {
        // Both receivers are set only in onStart; unregistering a null or unregistered receiver
        // throws.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /**
     * Each start replaces the receivers of the start before with new ones, and the widget is drawn
     * at once.
     */
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new ShowWidget$UpdateService$mBroadcastReceiver(this);
        registerReceiver(batteryReceiver, batteryFilter);
        
        screenReceiver = new ScreenReceiver(this);
        // The same receiver is registered twice, once per action, which adds two registrations.
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        
        RemoteViews views = buildViews(this);
        Intent intent2;
        switch (ShowWidget.widgetStyleId) {
            case R.drawable.battery_widget1:
               intent2 = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               setClickIntent(views, R.id.layout_battery, intent2);

                break;

            case R.drawable.battery_widget2:
                intent2 = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setClickIntent(views, R.id.layout_battery, intent2);

                break;

            default:
                intent2 = new Intent(this, Mytelinfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                setClickIntent(views, R.id.layout_battery, intent2);

                break;
        }
        

        ComponentName thisWidget = new ComponentName(this, ShowWidget.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        manager.updateAppWidget(thisWidget, views);
        
    }
   
}
