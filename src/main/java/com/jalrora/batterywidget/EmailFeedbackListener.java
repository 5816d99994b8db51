package com.jalrora.batterywidget;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens the mail app to write to the vendor about this app.
 */
class EmailFeedbackListener
  implements DialogInterface.OnClickListener
{
  final Mytelinfo owner;

  EmailFeedbackListener(Mytelinfo owner)
  {
    this.owner = owner;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // ACTION_SENDTO with a mailto: URI offers only apps that handle mail, and the app's name fills
    // in the subject line.
    Intent localIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@vendor.example"));
    localIntent.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.app_name));
    owner.startActivity(localIntent);
  }
}
