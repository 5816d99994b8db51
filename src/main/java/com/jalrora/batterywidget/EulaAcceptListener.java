/*
 * Positive-button handler for the licence dialog. It first saves acceptance to the given
 * preferences, and then notifies the activity only if it implements EulaCallback.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements DialogInterface.OnClickListener
{
  private final Activity activity;
  private final SharedPreferences preferences;

  EulaAcceptListener(SharedPreferences preferences, Activity activity)
  {
    this.preferences = preferences;
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    EulaDialog.saveAcceptance(preferences, activity);
    // An activity without the callback still gets the saved flag, so checkEula will not show the
    // dialog again.
    if ((activity instanceof EulaCallback))
      ((EulaCallback)activity).onEulaAccepted();
  }
}
