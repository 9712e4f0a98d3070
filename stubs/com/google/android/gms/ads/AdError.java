// Stand-in for Google's Mobile Ads SDK: only what app.ads calls.
package com.google.android.gms.ads;

/**
 * No code, domain or message here, unlike the SDK's AdError.
 */
public class AdError {
}
