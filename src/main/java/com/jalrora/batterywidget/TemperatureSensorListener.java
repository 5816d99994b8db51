/*
 * Shows readings from a temperature sensor on the owner's temperature label, in both Fahrenheit
 * and Celsius.
 */
package com.jalrora.batterywidget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class TemperatureSensorListener implements SensorEventListener {
	final Mytelinfo owner;

	TemperatureSensorListener(Mytelinfo owner) {
		this.owner = owner;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_TEMPERATURE) {
			// Fahrenheit is truncated to an int, while Celsius prints the raw float: 25.5 gives
			// 77℉/25.5℃.
			int temperature = (int) ((32.0f + 9 * event.values[0] / 5));
			owner.tempText.setText(owner.getString(R.string.bat_temp) + temperature
					+ "℉/" + event.values[0] + "℃");
		}
	}
}
