// Stand-in for the Mobclix ad SDK's listener interface: the callbacks that an ad view reports to.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {
    boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

    void onAdClick(MobclixAdView adView);

    void onCustomAdTouchThrough(MobclixAdView adView, String string);

    void onFailedLoad(MobclixAdView adView, int errorCode);

    void onSuccessfulLoad(MobclixAdView adView);

    String keywords();

    String query();
}
