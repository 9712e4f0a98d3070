/*
 * Told through onAdUnavailable when an interstitial is asked for but none is ready.
 */
package app.ads;

public interface AdShowCallback {
    void onAdUnavailable();
}
