/*
 * Runs a repeating timer and a battery receiver that plays the alarm ringtone when the battery
 * reaches 100% while plugged in or reported full. Each onStart reads the default preferences and
 * replaces the timer with a new one that runs a RefreshTask at once and then every 30 minutes. The
 * receiver holds the service and works on its fields: it reads prefs, sets ringtone and checks
 * alarmState. onDestroy stops the ringtone, cancels the timer and releases the receiver.
 */
package com.jalrora.batterywidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;

public class MyService extends Service {
	/**
	 * The alarm branch runs only while this is 0.
	 */
	int alarmState = 0;
	private mBroadcastReceiver receiver;
	/**
	 * Set in onStart; the receiver reads it, so onStart must run before a battery broadcast
	 * arrives.
	 */
	SharedPreferences prefs;
	/**
	 * Created on the first full charge and kept until onDestroy, so later broadcasts play no
	 * second ringtone.
	 */
	Ringtone ringtone;
	private Timer timer;

	/**
	 * Each call releases the receiver of the call before, so only one stays registered.
	 */
	public void registerBatteryReceiver() {
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		receiver = new mBroadcastReceiver(this);
		registerReceiver(receiver, batteryFilter);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		 
	}

	@Override
	public void onDestroy() {
		if (ringtone != null) {
			try {
				ringtone.stop();
			} catch (Exception e) {
			}
			ringtone = null;
		}
		// A start replaces the timer of the start before; the last one is cancelled here.
		if (timer != null) {
			timer.cancel();
		}
		try {
			// Any failure here, as when no receiver was registered, is caught so super.onDestroy
			// still runs.
			unregisterReceiver(receiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// 1000*60*30 ms is 1,800,000 ms, so runs are 30 minutes apart, with the first run at once.
		timer.schedule(new RefreshTask(this), 0, 1000 * 60 * 30);
	}

	public static class mBroadcastReceiver extends BroadcastReceiver {
		final MyService service;

		public mBroadcastReceiver(MyService service) {
			this.service = service;
		}

		public void launchMainActivity() {
			Intent intent = new Intent();
			// Needed to start an activity from a service context, which has no task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(service, Mytelinfo.class);
			service.startActivity(intent);
		}



		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Integer math: level 100 of scale 100 gives 100, but 99 gives 99, so the alarm
				// fires only at exactly 100.
				int percent = level * 100 / scale;
				// The plugged source; the default of 2 is taken when the extra is missing.
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 2);
				// The default 2 equals BATTERY_PLUGGED_USB, so a broadcast without the plugged
				// extra counts as plugged in.
				if (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || status == BatteryManager.BATTERY_STATUS_FULL) {
					// Fully charged while plugged in: play the alarm ringtone once
					if (percent == 100 && service.alarmState == 0) {
						Uri uri = Uri.parse(service.prefs.getString("alarmring", "content://settings/system/ringtone"));
						if (service.ringtone == null) {
							service.ringtone = RingtoneManager.getRingtone(service, uri);
							try {
								service.ringtone.play();
								// Bound to the thread running onReceive; the StopServiceRunnable
								// runs 3000 ms (3 s) after play starts, and if play throws nothing
								// is posted.
								Handler handler = new Handler();
								Runnable stopService = new StopServiceRunnable(this);
								handler.postDelayed(stopService,3000);
							} catch (Exception ex) {
							}
						}
						// Opened only while Mytelinfo is gone (activityFlag 0), not again on each broadcast.
						if (service.prefs.getInt("activityFlag", 1) == 0) {
							launchMainActivity();
						}
					}
				}
			}
		}

	}

}
