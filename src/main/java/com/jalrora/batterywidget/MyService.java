package com.jalrora.batterywidget;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.util.Timer;

/**
 * Service that plays the alarm ringtone when the battery reaches full charge; onStart schedules a
 * RefreshTask every 30 minutes.
 */
public class MyService extends Service {
	int alarmState = 0;
	private MyService$mBroadcastReceiver receiver;
	SharedPreferences prefs;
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
		receiver = new MyService$mBroadcastReceiver(this);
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
		// Stop and drop the ringtone so a later service instance can play it again; stop errors
		// are ignored.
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
		// The receiver may never have been registered, so unregister failures are swallowed.
		try {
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
		// 1000 * 60 * 30 = 1,800,000 ms, so the task runs at once and then every 30 minutes.
		timer.schedule(new RefreshTask(this), 0, 1000 * 60 * 30);
	}

}
