// Stand-in for Google's User Messaging Platform: only what app.ads calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/** Keeps the user's choice as IAB TCF v2 strings in the default SharedPreferences. */
public class ConsentInformation {
    private static final String[] KEYS = {"IABTCF_PurposeConsents", "IABTCF_PurposeLegitimateInterests",
            "IABTCF_VendorConsents", "IABTCF_VendorLegitimateInterests"};
    private static final int GOOGLE_VENDOR_ID = 755;

    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** Answers later on the main looper; fails with no connected network. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // The parameters go unused here, unlike UMP, which sends them with the update.
        NetworkInfo network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (connected) {
                successListener.onConsentInfoUpdateSuccess();
            } else {
                failureListener.onConsentInfoUpdateFailure(new FormError(2, "No network connection"));
            }
        });
    }

    /**
     * Always true here, where UMP answers from the last update.
     */
    public boolean isConsentFormAvailable() {
        return true;
    }

    /** True once a choice is stored, whatever it was. */
    public boolean canRequestAds() {
        // UMP answers from the consent status instead, true when consent was obtained or is not
        // required.
        return prefs.contains(KEYS[0]);
    }

    public void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    void store(String purposeConsents, String purposeInterests, boolean vendorConsent, boolean vendorInterest) {
        String noOtherVendor = "0".repeat(GOOGLE_VENDOR_ID - 1);
        prefs.edit()
                .putString(KEYS[0], purposeConsents)
                .putString(KEYS[1], purposeInterests)
                .putString(KEYS[2], noOtherVendor + (vendorConsent ? "1" : "0"))
                .putString(KEYS[3], noOtherVendor + (vendorInterest ? "1" : "0"))
                .apply();
    }
}
