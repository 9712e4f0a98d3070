// Stand-in for Google's Mobile Ads SDK: only what app.ads calls.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner's size in dp. */
public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Keeps the given width; 50 dp high below 728 dp of width, 90 dp from there. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context goes unused here, while the SDK sizes the banner from the device's screen.
        return new AdSize(width, width < 728 ? 50 : 90);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
