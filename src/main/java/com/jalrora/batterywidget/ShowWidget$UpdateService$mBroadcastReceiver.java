package com.jalrora.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Stores the battery percentage for the widget and redraws it on each battery change.
 */
public class ShowWidget$UpdateService$mBroadcastReceiver extends BroadcastReceiver {
    final ShowWidget$UpdateService service;

    public ShowWidget$UpdateService$mBroadcastReceiver(ShowWidget$UpdateService service) {
        this.service = service;
    }



    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Without widgetPrefs the percentage is not stored, and the widget keeps its old
            // value.
            if(ShowWidget.widgetPrefs !=null){
                SharedPreferences.Editor editor = ShowWidget.widgetPrefs.edit();
                // Integer percent, e.g. 45/50 gives 90; a scale of 0 would throw.
                editor.putInt("power", level * 100 / scale);
                editor.commit();
            }
            Log.v("Battery percent", "=" + level*100/scale);
            service.refreshWidget();
        }
    }
}
