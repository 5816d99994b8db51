// Stand-in for the Mobclix ad SDK's banner view, which is not rebuilt here: a plain view that
// loads no ads.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public class MobclixAdView extends View {
    public MobclixAdView(Context context) {
        super(context);
    }
}
