// Stand-in for Google's Mobile Ads SDK: only what app.ads calls.
package com.google.ads.mediation.admob;

/** Only named, as the key of a request's network extras. */
public class AdMobAdapter {
}
