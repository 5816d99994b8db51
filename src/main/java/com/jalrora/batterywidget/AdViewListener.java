/*
 * Connects Mobclix banner callbacks to an AdWhirl layout. When a Mobclix ad fails to load, the
 * layout rolls over to its next ad. When one loads, the rollover count is reset, the Mobclix view
 * is handed to the layout for display, and the next rotation is scheduled. The other callbacks
 * either do nothing or return false or null.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.AdWhirlInterface;
import com.adwhirl.AdWhirlLayout.ViewAdRunnable;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

public class AdViewListener implements MobclixAdViewListener, AdWhirlInterface {

	private final AdWhirlLayout adWhirlLayout;

	private final Activity activity;

	SharedPreferences preferences;

	private MobclixAdView adView;

	public AdViewListener(AdWhirlLayout adWhirlLayout, Activity activity) {
		super();
		this.adWhirlLayout = adWhirlLayout;
		this.activity = activity;
		this.preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
	}

	public void adWhirlGeneric() {

	}

	public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {

		return false;
	}

	public void onAdClick(MobclixAdView arg0) {

	}

	public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {

	}

	public void onFailedLoad(MobclixAdView arg0, int arg1) {

		try {
			// An exception thrown here is printed and swallowed, so it does not propagate out of
			// the ad callback.
			adWhirlLayout.rollover();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void onSuccessfulLoad(MobclixAdView adView) {

		// If the layout is null, a loaded ad is neither shown nor followed by a scheduled
		// rotation.
		if (adWhirlLayout != null) {
			adWhirlLayout.adWhirlManager.resetRollover();
			// Posting through the layout's handler runs the view swap on that handler's thread,
			// not on the thread that called this method.
			adWhirlLayout.handler.post(new ViewAdRunnable(adWhirlLayout,
					adView));

			adWhirlLayout.rotateThreadedDelayed();
		}

	}

	public String keywords() {

		return null;
	}

	public String query() {

		return null;
	}

}
