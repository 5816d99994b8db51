/*
 * Stops the service's ringtone, clears it and stops the service. If the ringtone is already null
 * it does nothing, so a second run has no effect.
 */
package com.jalrora.batterywidget;

class StopServiceRunnable
  implements Runnable
{
  final MyService.mBroadcastReceiver receiver;

  StopServiceRunnable(MyService.mBroadcastReceiver receiver)
  {
    this.receiver = receiver;
  }

  public void run()
  {
    if (receiver.service.ringtone != null)
    {
      this.receiver.service.ringtone.stop();
      receiver.service.ringtone = null;
      receiver.service.stopSelf();
    }
  }
}
