/*
 * Static Android helpers: the display metrics of a context, and whether an activity is still alive
 * enough to take an interstitial.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AdUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * True while the activity can still take an ad: neither finishing nor destroyed.
     */
    public static boolean canLoadInterstitial(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
