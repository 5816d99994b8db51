// Stand-in for the Flurry analytics SDK, which is not rebuilt here: sessions are neither recorded
// nor sent anywhere.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }
}
