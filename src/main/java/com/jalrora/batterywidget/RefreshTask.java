/*
 * Timer task that has the service register its battery receiver each time it fires.
 */
package com.jalrora.batterywidget;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
  final MyService service;

  RefreshTask(MyService service)
  {
    this.service = service;
  }

  public void run()
  {
    this.service.registerBatteryReceiver();
  }
}
