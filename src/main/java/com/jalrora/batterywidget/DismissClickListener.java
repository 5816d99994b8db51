/*
 * Click handler that cancels the dialog it was built with. Cancelling also runs that dialog's
 * cancel listener, if one is set.
 */
package com.jalrora.batterywidget;

import android.app.Dialog;
import android.view.View;

class DismissClickListener
  implements View.OnClickListener
{
  private final Dialog dialog;
  final Mytelinfo owner;

  DismissClickListener(Mytelinfo owner, Dialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  public void onClick(View paramView)
  {
    this.dialog.cancel();
  }
}
