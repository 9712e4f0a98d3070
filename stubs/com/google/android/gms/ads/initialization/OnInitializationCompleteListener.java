// Stand-in for Google's Mobile Ads SDK: only what app.ads calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
