/*
 * Decides from the stored TCF strings whether ads may be personalized or only non-personalized.
 * Both answers go through allows: personalized ads ask consent for purposes 1, 3 and 4, and
 * non-personalized ads ask it for 1 alone. Every purpose bit counts only together with Google's
 * vendor bit of the same kind.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the IAB TCF v2 strings that the consent SDK stores in the default SharedPreferences.
 * Character n, counting from 1, stands for purpose n or vendor n; missing counts as '0'.
 */
public enum ConsentPolicy {
    INSTANCE;

    /**
     * Google's 1-based position in the vendor strings, so isSet reads character index 754.
     */
    private static final int GOOGLE_VENDOR_ID = 755;

    public boolean canShowPersonalizedAds(Context context) {
        return allows(context, 1, 3, 4);
    }

    public boolean canShowNonPersonalizedAds(Context context) {
        return allows(context, 1);
    }

    /** Consent for each given purpose, and consent or legitimate interest for 2, 7, 9 and 10. */
    private boolean allows(Context context, int... consentPurposes) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (int purpose : consentPurposes) {
            if (!granted(prefs, "Consents", purpose)) {
                return false;
            }
        }
        for (int purpose : new int[]{2, 7, 9, 10}) {
            // Example: consents 1000000000 and interests 0100001011 pass purpose 2 by interest,
            // but only if Google's interest bit is set as well.
            if (!granted(prefs, "Consents", purpose) && !granted(prefs, "LegitimateInterests", purpose)) {
                return false;
            }
        }
        return true;
    }

    /** The purpose's bit and Google's bit, both of one kind: consent or legitimate interest. */
    private boolean granted(SharedPreferences prefs, String kind, int purpose) {
        return isSet(prefs.getString("IABTCF_Purpose" + kind, ""), purpose)
                && isSet(prefs.getString("IABTCF_Vendor" + kind, ""), GOOGLE_VENDOR_ID);
    }

    private boolean isSet(String bits, int position) {
        // An empty or absent string fails every position; with '1111111', purposes 8 to 10 read as
        // unset.
        return bits.length() >= position && bits.charAt(position - 1) == '1';
    }
}
