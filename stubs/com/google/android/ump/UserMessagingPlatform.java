// Stand-in for Google's User Messaging Platform: only what app.ads calls.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    /** With no choice stored, a dialog asks; the listener hears null once it closes. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        // A three-button AlertDialog takes the place of the UMP form, and it asks whenever nothing
        // is stored, while UMP asks only when its last update says consent is required.
        ConsentInformation info = getConsentInformation(activity);
        if (info.canRequestAds()) {
            listener.onConsentFormDismissed(null);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("May ads use your data?")
                .setOnCancelListener(closed -> listener.onConsentFormDismissed(null))
                .setPositiveButton("Consent", (dialog, which) -> {
                    info.store("1111111111", "0000000000", true, false);
                    listener.onConsentFormDismissed(null);
                })
                .setNegativeButton("Do not consent", (dialog, which) -> {
                    info.store("0000000000", "0000000000", false, false);
                    listener.onConsentFormDismissed(null);
                })
                .setNeutralButton("Non-personalized ads", (dialog, which) -> {
                    info.store("1000000000", "0100001011", true, true);
                    listener.onConsentFormDismissed(null);
                })
                .show();
    }
}
