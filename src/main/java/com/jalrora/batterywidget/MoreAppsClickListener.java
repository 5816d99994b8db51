/*
 * Opens a fixed web page from the owner activity, using whatever app handles VIEW for http links.
 */
package com.jalrora.batterywidget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class MoreAppsClickListener implements View.OnClickListener {
	final Mytelinfo owner;

	public MoreAppsClickListener(Mytelinfo owner) {
		this.owner = owner;
	}

	public void onClick(View arg0) {
		Uri uri = Uri
				.parse("http://www.vendor.example/moreapps_noti.html");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		owner.startActivity(intent);

	}

}
