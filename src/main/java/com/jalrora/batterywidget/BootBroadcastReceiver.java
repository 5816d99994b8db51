/*
 * Starts BatteryNotiService after the device boots, but only when the "Notification" preference is
 * on, which is its default.
 */
package com.jalrora.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class BootBroadcastReceiver extends BroadcastReceiver {
	SharedPreferences prefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean showNoti = prefs.getBoolean("Notification", true);
		Log.v("Batteryimprove", "BootBroadcastReceiver");
		// The preference is read before the action is checked. Only ACTION_BOOT_COMPLETED can
		// start the service, and any other action does nothing.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			// start intent for notification service
			if(showNoti){
				Intent newIntent = new Intent(context, BatteryNotiService.class);
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(newIntent);
			}
		}

	}

}
