/*
 * Cancel handler for the licence dialog. Backing out of the dialog finishes the activity, just as
 * refusing does.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.DialogInterface;

class EulaCancelListener
  implements DialogInterface.OnCancelListener
{
  private final Activity activity;

  EulaCancelListener(Activity activity)
  {
    this.activity = activity;
  }

  public void onCancel(DialogInterface dialog)
  {
    EulaDialog.exitActivity(activity);
  }
}
