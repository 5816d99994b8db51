/*
 * Ties the service's battery listening to the screen state. On screen-on it refreshes the widget
 * and registers a battery-change receiver. On screen-off it unregisters that receiver. The
 * service's batteryReceiver field doubles as the flag that says whether a receiver is registered.
 */
package com.jalrora.batterywidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class ScreenReceiver extends BroadcastReceiver
{
  final ShowWidget.UpdateService service;

  ScreenReceiver(ShowWidget.UpdateService service)
  {
    this.service = service;
  }

  public void setReceiverRegistered(boolean register, Context context)
  {
    if (register)
    {
      Log.e("restart", "receiver");
      // This null check stops repeated screen-on events from registering a second receiver.
      if (service.batteryReceiver == null)
      {
        service.batteryReceiver = new ShowWidget.UpdateService.mBroadcastReceiver(service);
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        context.registerReceiver(service.batteryReceiver, localIntentFilter);
      }
    }
    else if (service.batteryReceiver != null)
    {
      Log.e("stop", "receiver");
      context.unregisterReceiver(service.batteryReceiver);
      // Clearing the field lets the next screen-on create and register a fresh receiver.
      this.service.batteryReceiver = null;
    }
  }

  public void onReceive(Context context, Intent intent)
  {
    String str = intent.getAction();
    if ("android.intent.action.SCREEN_ON".equals(str))
    {
      this.service.refreshWidget();
      setReceiverRegistered(true, context);
    }
    else if ("android.intent.action.SCREEN_OFF".equals(str))
    {
      setReceiverRegistered(false, context);
    }
  }
}
