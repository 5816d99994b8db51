package com.jalrora.batterywidget;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the full-charge alarm, its sound and the usage times.
 */
public class Preferences extends PreferenceActivity {
	private CheckBoxPreference alarmPreference;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// The key must match a CheckBoxPreference in R.xml.settings. If no preference has that
		// key, this is null and the next line throws.
		alarmPreference = (CheckBoxPreference) findPreference("alarm");
		alarmPreference.setOnPreferenceClickListener(new PreferenceClickListener(this));
	}

	/**
	 * Starts MyService, which rings at full charge, while the alarm box is checked; stops it when not.
	 */
	public void handlePreferenceClick() {
		Intent intent = new Intent(this, MyService.class);
		// By the time this runs the click has already toggled the box, so the first click starts
		// the service (SettingsTest expects this).
		if (alarmPreference.isChecked()) {
			startService(intent);
		} else {
			stopService(intent);
		}
	}
}
