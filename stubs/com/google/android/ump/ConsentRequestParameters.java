// Stand-in for Google's User Messaging Platform: only what app.ads calls.
package com.google.android.ump;

public class ConsentRequestParameters {

    /**
     * Both settings are dropped here; the UMP builder keeps them for the request.
     */
    public static class Builder {
        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
