// Stand-in for Google's Mobile Ads SDK: only what app.ads calls.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        /**
         * The ids are dropped here; the SDK's builder keeps them.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
