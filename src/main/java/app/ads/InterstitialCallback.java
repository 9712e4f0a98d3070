/*
 * Hears whether an interstitial load, or the consent update before it, succeeded or failed.
 */
package app.ads;

public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailed();
}
