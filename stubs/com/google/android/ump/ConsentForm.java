// Stand-in for Google's User Messaging Platform: only what app.ads calls.
package com.google.android.ump;

/**
 * Has no show method here, unlike the UMP ConsentForm.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** The error is null when all went well. */
        void onConsentFormDismissed(FormError error);
    }
}
