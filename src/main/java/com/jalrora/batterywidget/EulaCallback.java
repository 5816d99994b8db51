package com.jalrora.batterywidget;

/**
 * Implemented by activities that must continue once the licence is accepted.
 */
public abstract interface EulaCallback
{
  public abstract void onEulaAccepted();
}
