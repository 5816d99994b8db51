/*
 * Rate button handler. It saves hasrated = 1 in the owner's prefs and then opens the app's store
 * page.
 */
package com.jalrora.batterywidget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener
  implements View.OnClickListener
{
  final Mytelinfo owner;

  RateClickListener(Mytelinfo owner)
  {
    this.owner = owner;
  }

  public void onClick(View paramView)
  {
    // The flag is written before the launch, so it stays set even when no app can open the market
    // link.
    owner.prefs.edit().putInt("hasrated", 1).commit();
    Uri localUri = Uri.parse("market://details?id=com.jalrora.batterywidget");
    Intent localIntent = new Intent("android.intent.action.VIEW", localUri);
    try {
      owner.startActivity(localIntent);
    } catch (ActivityNotFoundException e) {
    }
  }
}
