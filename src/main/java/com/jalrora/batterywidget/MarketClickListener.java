/*
 * Dialog button handler that opens this app's store page. It does this by starting a VIEW intent
 * for a market URI from the owner activity.
 */
package com.jalrora.batterywidget;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketClickListener
  implements DialogInterface.OnClickListener
{
  final Mytelinfo owner;

  MarketClickListener(Mytelinfo owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Nothing opens if no app handles market: links.
    Uri localUri = Uri.parse("market://details?id=com.jalrora.batterywidget");
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    try {
      // The dialog and the button index are ignored, so any button wired to this listener has the
      // same effect.
      owner.startActivity(localIntent);
    } catch (ActivityNotFoundException e) {
    }
  }
}
