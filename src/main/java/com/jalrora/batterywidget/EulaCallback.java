/*
 * Implemented by an activity that needs to hear when the licence has been accepted.
 */
package com.jalrora.batterywidget;

public interface EulaCallback
{
  void onEulaAccepted();
}
