/*
 * Draws the home-screen battery widget and keeps it current. onUpdate and applyStyle set the
 * shared preferences and start UpdateService. Each start of that service replaces its battery and
 * screen receivers and pushes fresh views to every instance of this widget, and each battery
 * broadcast stores the percent as "power" and redraws. The static fields hold the state shared by
 * the provider, the builders and the service: the preferences, the chosen style (a drawable id)
 * and the last built views.
 */
package com.jalrora.batterywidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

public class ShowWidget extends AppWidgetProvider {
	
    /**
     * Set by either builder; buildViews returns it, and activeViews points to the same object.
     */
    static RemoteViews widgetViews;
    static RemoteViews activeViews;
    /**
     * A drawable id from the style picker; buildViews reloads it from "widgetStyleId", and any
     * value other than the two styles, including 0, selects the man layout.
     */
    static int widgetStyleId;
    /**
     * Null until onUpdate or applyStyle runs; builders then show 0%.
     */
    static SharedPreferences widgetPrefs;

    public static void buildManWidgetViews(Context context, int drawableId) {
        widgetViews = new RemoteViews(context.getPackageName(),R.layout.update_widget_man);
        int percent;
        if(widgetPrefs != null){
            percent = widgetPrefs.getInt("power", 0);
        } else {
            percent = 0;
        }
        widgetViews.setTextViewText(R.id.myTextView1,String.valueOf(percent) + "%");
        widgetViews.setImageViewResource(R.id.img_battery_widget_man, drawableId);
    }

   
    
    public static void buildWidgetViews(Context context, int drawableId) {
        widgetViews = new RemoteViews(context.getPackageName(),R.layout.update_widget);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int percent;
        if(widgetPrefs != null){
            percent = widgetPrefs.getInt("power", 0);
        } else {
            percent = 0;
        }
        widgetViews.setTextViewText(R.id.myTextView1, String.valueOf(percent) + "%");
        // At 0% the bar is left unset and no bitmap is decoded.
        if(percent == 0){
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Stretch the one-pixel-wide bar to the charge level
        float fullWidth = ((53.0F * prefs.getFloat("width", 0.0F)) + 0.5F);
        float width = percent * (fullWidth/100);
        Matrix matrix = new Matrix();
        // Scales only the x axis; the source below is one pixel wide, so the factor becomes the
        // bar width in pixels.
        matrix.postScale(width, 1.0F);
        try {
            // Any failure creating the scaled bitmap is caught and leaves the bar image unset.
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, 1, bitmap.getHeight(), matrix, true);
            widgetViews.setBitmap(R.id.img_battery_widget, "setImageBitmap", bitmap2);
        } catch (Exception e) {
        }
    }

 
    public static void applyStyle(int styleId, Context context) {
        // A styleId of 0 keeps the stored style and only redraws.
        if (styleId != 0) {
            // The style picker runs before the first onUpdate, so the preferences are set here too.
            widgetPrefs = context.getSharedPreferences("tobyyaabattery", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = widgetPrefs.edit();
            editor.putInt("widgetStyleId", styleId);
            editor.commit();
            widgetStyleId = styleId;
        }
        Intent intent = new Intent(context, UpdateService.class);
        // If the service was running, the stop runs its onDestroy to release the receivers; the
        // start then registers new ones and redraws with the new style.
        context.stopService(intent);
        context.startService(intent);
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        // Set before the service starts so the builders read the stored percent instead of showing
        // 0%.
        widgetPrefs = context.getSharedPreferences("tobyyaabattery", Context.MODE_PRIVATE);
        super.onUpdate(context, appWidgetManager, widgetIds);
        // Build the intent to call the service
        Intent intent = new Intent(context, UpdateService.class);
        // Update the widgets via the service
        context.startService(intent);
    }

    public static class UpdateService extends Service {
        mBroadcastReceiver batteryReceiver;
        private ScreenReceiver screenReceiver;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Request code 0 and flags 0; every click intent built here targets Mytelinfo, so all
         * widget clicks open that screen.
         */
        public void setClickIntent(RemoteViews remoteviews, int id, Intent intent) {
            PendingIntent pendingIntent = PendingIntent.getActivity
                    (this, 0, intent, 0); 
            remoteviews.setOnClickPendingIntent(id, pendingIntent);
        }

        public RemoteViews buildViews(Context context){



            // Reloads the style on each build; without preferences the current static value is
            // used as is.
            if (ShowWidget.widgetPrefs != null) {
                ShowWidget.widgetStyleId = ShowWidget.widgetPrefs.getInt("widgetStyleId", 0);
            }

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

            // Both builders replace widgetViews, so activeViews is taken only after the switch.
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
            // Pushes to the whole provider by ComponentName, so every placed instance gets the
            // same views.
            RemoteViews views = buildViews(this);
            ComponentName thisWidget = new ComponentName(this, ShowWidget.class);

            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            manager.updateAppWidget(thisWidget, views);
        }


        @Override
        public void onDestroy() {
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
            batteryReceiver = new mBroadcastReceiver(this);
            registerReceiver(batteryReceiver, batteryFilter);

            screenReceiver = new ScreenReceiver(this);
            registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
            // One receiver with two registrations; unregisterReceiver removes it for both filters
            // at once.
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

        public static class mBroadcastReceiver extends BroadcastReceiver {
            final UpdateService service;

            public mBroadcastReceiver(UpdateService service) {
                this.service = service;
            }



            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Without preferences the percent is not stored, but the widget is still
                    // redrawn.
                    if(ShowWidget.widgetPrefs !=null){
                        SharedPreferences.Editor editor = ShowWidget.widgetPrefs.edit();
                        // Integer percent, e.g. level 57 of scale 100 gives 57; the builders read
                        // it back.
                        editor.putInt("power", level * 100 / scale);
                        editor.commit();
                    }
                    Log.v("Battery percent", "=" + level*100/scale);
                    service.refreshWidget();
                }
            }
        }
    }
}
