/*
 * Negative-button handler for the licence dialog. Refusing finishes the activity without storing
 * anything, so checkEula asks again the next time it runs.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.DialogInterface;

class EulaRefuseListener
  implements DialogInterface.OnClickListener
{
  private final Activity activity;

  EulaRefuseListener(Activity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    EulaDialog.exitActivity(activity);
  }
}
