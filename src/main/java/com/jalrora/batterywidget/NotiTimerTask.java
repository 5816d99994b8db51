/*
 * On each timer run, re-registers the battery receiver of the BatteryNotiService it was built
 * with.
 */
package com.jalrora.batterywidget;

import java.util.TimerTask;

class NotiTimerTask extends TimerTask {
	final BatteryNotiService service;

	NotiTimerTask(BatteryNotiService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.registerBatteryReceiver();
	}
}
