// Stand-in for the AdWhirl ad mediation SDK's layout, which is not rebuilt here: it asks no ad
// network for ads and only shows the ad view that it is handed.
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public class AdWhirlLayout extends FrameLayout {
    public final Handler handler = new Handler();
    public final AdWhirlManager adWhirlManager = new AdWhirlManager();

    /**
     * The key is ignored here, unlike AdWhirl, which uses it to fetch its ad network settings.
     */
    public AdWhirlLayout(Activity activity, String key) {
        super(activity);
    }

    /** No ad network reports to the listener here. */
    public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
    }

    /** The only ad shown is the view handed in, as tall as it is. */
    public void setMaxHeight(int maxHeight) {
    }

    /** No other ad network stands behind this one: nothing to roll over to. */
    public void rollover() {
    }

    /** No ads are fetched, so there is nothing to rotate. */
    public void rotateThreadedDelayed() {
    }

    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }

    public static class AdWhirlManager {
        public void resetRollover() {
        }
    }

    /** Shows the given ad view as the layout's only child. */
    public static class ViewAdRunnable implements Runnable {
        private final AdWhirlLayout layout;
        private final View adView;

        public ViewAdRunnable(AdWhirlLayout layout, View adView) {
            this.layout = layout;
            this.adView = adView;
        }

        public void run() {
            layout.removeAllViews();
            layout.addView(adView);
        }
    }
}
