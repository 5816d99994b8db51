/*
 * Handles battery-change broadcasts for the owning screen. It stores level, scale and health on
 * the owner, shows the temperature and maps the health code to a label. It then rebuilds three
 * parallel lists of icon, label and time for six usage rows. Each row multiplies the battery
 * percentage by a factor read from the owner's prefs, falling back to a built-in default. Once the
 * lists are full, it refreshes the owner's list and updates its battery display.
 */
package com.jalrora.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;

class BatteryReceiver extends BroadcastReceiver {
	final Mytelinfo owner;

	BatteryReceiver(Mytelinfo owner) {
		this.owner = owner;
	}

	public void onReceive(Context context, Intent intent) {
		if ("android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) {
			owner.batteryLevel = intent.getIntExtra("level", 0);
			owner.batteryScale = intent.getIntExtra("scale", 100);
			owner.batteryHealth = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
			// The extra arrives in tenths of a degree, and integer division drops the fraction:
			// 317 becomes 31. A missing extra gives 20 / 10 = 2.
			int temperature = intent.getIntExtra("temperature", 20) / 10;
			// A reading above 70 is shown as the bare number, with no unit conversion.
			if (temperature > 70)
				owner.tempText.setText(owner.getString(R.string.bat_temp)
						+ temperature);
			else {
				// This is integer arithmetic: 31 gives 32 + 279 / 5 = 32 + 55 = 87.
				int fahrenheit = 32 + temperature * 9 / 5;
				owner.tempText.setText(owner.getString(R.string.bat_temp) + fahrenheit
						+ "℉/" + temperature + "℃");
			}

			// Health codes not listed here leave healthLabel at its previous value.
			switch (owner.batteryHealth) {
			case BatteryManager.BATTERY_HEALTH_GOOD:
				owner.healthLabel = owner.getString(R.string.good);
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				owner.healthLabel = owner.getString(R.string.over_heat);
				break;
			case BatteryManager.BATTERY_HEALTH_DEAD:
				owner.healthLabel = owner.getString(R.string.dead);
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				owner.healthLabel = owner.getString(R.string.over_voltage);
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				owner.healthLabel = owner.getString(R.string.failure);
				break;
			}
			// This uses integer division: level 45 of scale 50 gives 4500 / 50 = 90. A scale of 0
			// makes this line throw ArithmeticException.
			int percent = 100 * owner.batteryLevel / owner.batteryScale;
			SharedPreferences sp = owner.getSharedPreferences("robinbattery",
					0);
			if (sp != null) {
				int power = sp.getInt("power", 0);
			}

			// The three lists are cleared together and then appended in the same order, so index i
			// in every list describes the same row.
			owner.rowIcons.clear();
			owner.rowLabels.clear();
			owner.rowTimes.clear();

			// This is the per-percent factor for the first row; it is 4 when the key is absent.
			float twogtm = owner.prefs.getFloat("tgtime", 4);

			// 2g
			owner.rowIcons.add(R.drawable.phone1);
			owner.rowLabels.add(owner.getResources().getText(R.string.twogtime).toString());
			// This row truncates instead of rounding. Percent 90 with factor 4 gives 360, which is
			// 6 hours and 0 minutes and is shown as 6h00m.
			if ((percent * twogtm) >= 60) {
				int hours = (int) (twogtm * percent / 60);
				int minutes = (int) ((twogtm * percent) % 60);
				if (minutes < 10)
					owner.rowTimes.add(hours + "h" + "0" + minutes + "m");
				else
					owner.rowTimes.add(hours + "h" + minutes + "m");
			} else {
				// The hours show as 00 in this branch, which takes totals under 60 minutes.
				int minutes = (int) ((twogtm * percent) % 60);
				if (minutes < 10)
					owner.rowTimes.add("00h" + "0" + minutes + "m");
				else
					owner.rowTimes.add("00h" + minutes + "m");
			}

			// 3g
			float threegtm = owner.prefs.getFloat("tgtime3", 2.5f);
			owner.rowIcons.add(R.drawable.tg);
			owner.rowLabels.add(owner.getResources().getText(R.string.threegtime).toString());
			// From this row on, the product is rounded before it is split. Percent 90 with factor
			// 2.5 gives 225, shown as 3h45m.
			if (Math.round(percent * threegtm) >= 60) {
				int time = (int) Math.round(threegtm * percent);

				int hours = time / 60;
				int minutes = time % 60;
				if (minutes < 10)
					owner.rowTimes.add(hours + "h" + "0" + minutes + "m");
				else
					owner.rowTimes.add(hours + "h" + minutes + "m");
			} else {
				// Percent 3 gives round(7.5) = 8, which is zero-padded to 00h08m.
				int minutes = (int) Math.round(threegtm * percent) % 60;
				if (minutes < 10)
					owner.rowTimes.add("00h" + "0" + minutes + "m");
				else
					owner.rowTimes.add("00h" + minutes + "m");
			}

			// video
			float videotm = owner.prefs.getFloat("videotime", 3.2f);
			owner.rowIcons.add(R.drawable.video);
			owner.rowLabels.add(owner.getResources().getText(R.string.vediotime).toString());
			// With the default 3.2, percent 50 gives 160, shown as 2h40m.
			if (Math.round(percent * videotm) >= 60) {
				int videotime = (int) Math.round(videotm * percent);

				int hours = videotime / 60;
				int minutes = videotime % 60;
				if (minutes < 10)
					owner.rowTimes.add(hours + "h" + "0" + minutes + "m");
				else
					owner.rowTimes.add(hours + "h" + minutes + "m");
			} else {
				int minutes = (int) Math.round(videotm * percent) % 60;
				if (minutes < 10)
					owner.rowTimes.add("00h" + "0" + minutes + "m");
				else
					owner.rowTimes.add("00h" + minutes + "m");
			}

			// music
			float musictm = owner.prefs.getFloat("musictime", 6.1f);
			owner.rowIcons.add(R.drawable.music);
			owner.rowLabels.add(owner.getResources().getText(R.string.musictime).toString());
			// With the default 6.1, percent 10 rounds to 61, shown as 1h01m.
			if (Math.round(percent * musictm) >= 60) {
				int musictime = (int) Math.round(musictm * percent);

				int hours = musictime / 60;
				int minutes = musictime % 60;
				if (minutes < 10)
					owner.rowTimes.add(hours + "h" + "0" + minutes + "m");
				else
					owner.rowTimes.add(hours + "h" + minutes + "m");
			} else {
				int minutes = (int) Math.round(musictm * percent) % 60;
				if (minutes < 10)
					owner.rowTimes.add("00h" + "0" + minutes + "m");
				else
					owner.rowTimes.add("00h" + minutes + "m");
			}

			// The web row reads its own key, with the same default as the music row.
			float webtm = owner.prefs.getFloat("webtime", 6.1f);
			owner.rowIcons.add(R.drawable.surface);
			owner.rowLabels.add(owner.getResources().getText(R.string.webtime).toString());
			if (Math.round(percent * webtm) >= 60) {
				int webtime = (int) Math.round(webtm * percent);

				int hours = webtime / 60;
				int minutes = webtime % 60;
				if (minutes < 10)
					owner.rowTimes.add(hours + "h" + "0" + minutes + "m");
				else
					owner.rowTimes.add(hours + "h" + minutes + "m");
			} else {
				int minutes = (int) Math.round(webtm * percent) % 60;
				if (minutes < 10)
					owner.rowTimes.add("00h" + "0" + minutes + "m");
				else
					owner.rowTimes.add("00h" + minutes + "m");
			}

			// idle
			float idletm = owner.prefs.getFloat("idletime", 4.0f);
			owner.rowIcons.add(R.drawable.feixing);
			owner.rowLabels.add(owner.getResources().getText(R.string.idletime).toString());
			// This row counts whole hours, truncated, and always shows 00 minutes. Percent 50 with
			// factor 4 gives 200h00m.
			owner.rowTimes.add(((int) (percent * idletm)) + "h" + "00m");

			// The list is refreshed only after all six rows are in place.
			owner.refreshList();

			// The raw level and scale are passed here, not the derived percent.
			owner.updateBattery(owner.batteryLevel, owner.batteryScale);
		}
	}
}
