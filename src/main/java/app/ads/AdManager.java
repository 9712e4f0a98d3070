/*
 * Wraps the Google Mobile Ads and User Messaging Platform SDKs behind one lazily created shared
 * instance that gathers consent, starts the ads SDK, and loads and shows one interstitial and one
 * adaptive banner. requestConsent is the entry point: it asks for a consent update and calls
 * initAds at most once per call, either right away when earlier consent already allows requests or
 * from whichever listener runs first. initAds registers test devices, starts the SDK and, if
 * AdUtils permits, loads the interstitial. The interstitialAd and bannerView fields cache the
 * single ads; loads are skipped while one is held, and dismissal, show failure or destroyBanner
 * clear the interstitial so a later call loads a new one.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import asi.education.language.learnnorwegian.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {
    /**
     * Created on the first getInstance call; every caller shares the ad fields below through it.
     */
    private static AdManager instance;
    /**
     * Loaded interstitial, or null when none is ready; set by the load callback and cleared on
     * dismissal, show failure, load failure or destroyBanner.
     */
    private InterstitialAd interstitialAd;
    /**
     * Non-null once loadBanner has built a banner, which makes later loadBanner calls do nothing
     * until destroyBanner clears it.
     */
    private AdView bannerView;
    /**
     * Consent state from the most recent requestConsent call; resetConsent does nothing until this
     * is set.
     */
    private ConsentInformation consentInfo;

    /**
     * Completion listener for MobileAds.initialize; the status is ignored.
     */
    private static void onSdkInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Converts the screen width from pixels to density-independent units, e.g. 1080 px at density
     * 2.75 gives 392 after the int cast, and asks for an anchored adaptive banner of that width in
     * the current orientation.
     */
    private AdSize getBannerSize(Context context) {
        DisplayMetrics screenMetrics = AdUtils.getDisplayMetrics(context);
        int orientationWidth = (int) (screenMetrics.widthPixels / screenMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, orientationWidth);
    }

    /**
     * Builds a new request for each load, attaching the extras bundle to the AdMob adapter.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Request non-personalized ads.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        return builder.build();
    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts a load only when no interstitial is cached; with one already cached nothing happens
     * and the callback is not called.
     */
    private void loadInterstitial(Activity activity, InterstitialCallback callback) {
        if (interstitialAd == null) {
            String interstitialId = activity.getString(R.string.admob_inter_id);
            InterstitialAd.load(activity, interstitialId, buildAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    // The ad is cached before the callback runs, so a callback that checks
                    // isInterstitialReady sees it as ready.
                    interstitialAd = ad;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                    // An interstitial can be shown only once, so the cache is cleared on dismissal
                    // or show failure and the next showInterstitialOrLoad starts a fresh load.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.

                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    System.out.println("onAdFailedToLoad");
                    // Leaves the cache empty so a later call retries the load.
                    interstitialAd = null;
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }
            });
        }
    }

    public boolean isInterstitialReady() {
        return interstitialAd != null;
    }

    /**
     * Removes and destroys the banner when it is attached to a parent, then clears both cached ads
     * so the next loadBanner and loadInterstitial calls start new loads.
     */
    public void destroyBanner() {
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                bannerView.destroy();
            }
        }
        bannerView = null;
        interstitialAd = null;
    }

    /**
     * Requires a prior loadBanner call; detaches the cached banner from its parent so the caller
     * can add the same view, with its loaded ad, to another layout.
     */
    public AdView takeBannerView() {
        ViewParent parent = bannerView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(bannerView);
        }
        return bannerView;
    }

    /**
     * Builds and loads the banner only once; while bannerView is set, further calls do nothing and
     * the callback is not invoked.
     */
    public void loadBanner(Context context, final BannerCallback callback) {
        if (bannerView == null) {
            // Full width, height wrapped to the ad, and a layout weight of 17 when placed in a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    17f
            );
            bannerView = new AdView(context);
            bannerView.setLayoutParams(layoutParams);
            // The ad size and unit id must both be set before loadAd is called.
            bannerView.setAdSize(getBannerSize(context));
            String bannerId = context.getString(R.string.admob_banner_id);
            bannerView.setAdUnitId(bannerId);
            bannerView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(loadAdError);
                    if (callback != null) {
                        callback.onAdFailed();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Code to be executed when an ad finishes loading.
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }

            });
            // Loading starts only after size, unit id and listener are in place, so the listener
            // reports the result to the callback.
            bannerView.loadAd(buildAdRequest());

        }

    }

    /**
     * Registers the test devices, starts the SDK, then either loads the interstitial or reports
     * failure at once when AdUtils disallows loading.
     */
    public void initAds(Activity activity, InterstitialCallback callback) {
        List<String> testDeviceIds = Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "4A7AB62E9780C072DE7FF166D846495E");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
        MobileAds.setRequestConfiguration(configuration);
        // Initialization runs asynchronously; the interstitial load below starts without waiting
        // for it to finish.
        MobileAds.initialize(activity, status -> onSdkInitialized(status)
        );

        //load interstital ad
        if (AdUtils.canLoadInterstitial(activity)) {
            loadInterstitial(activity, callback);
        } else if (callback != null) {
            callback.onAdFailed();
        }
    }

    /**
     * initAds runs at most once per call: at the end when earlier consent already allows requests,
     * else from the update listener.
     */
    public void requestConsent(Activity activity, InterstitialCallback callback) {
        // Shared by the final check and the asynchronous listeners; getAndSet(true) lets only the
        // first of them call initAds.
        AtomicBoolean adsStarted = new AtomicBoolean();

        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .addTestDeviceHashedId("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        // Set tag for under age of consent. Here false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setConsentDebugSettings(debugSettings)
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Kept in the field so the listeners and resetConsent read the same object.
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);
        // The update runs asynchronously, so its listeners may fire after this method has
        // returned.
        consentInfo.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // With a form available, the platform shows it only if required and
                        // handleConsentForm runs afterwards either way; without a form, ads start
                        // directly.
                        if (consentInfo.isConsentFormAvailable()) {
                            UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                    activity,
                                    loadAndShowError -> handleConsentForm(activity, callback, loadAndShowError));
                        } else if (!adsStarted.getAndSet(true)) {
                            initAds(activity, callback);
                        }
                    }

                    // Runs after the form step ends or fails; an error is only logged, and the
                    // showConsent flag is cleared in both cases so isShowConsent returns false
                    // afterwards.
                    private void handleConsentForm(Activity activity, InterstitialCallback callback, FormError loadAndShowError) {
                        if (loadAndShowError != null) {
                            // Consent gathering failed.
                            Log.w("MainActivity1", String.format("%s: %s",
                                    loadAndShowError.getErrorCode(),
                                    loadAndShowError.getMessage()));
                        }

                        PreferenceStore prefs = new PreferenceStore(activity);
                        prefs.setShowConsent(false);

                        // Consent has been gathered.
                        if (consentInfo.canRequestAds()) {
                            // Even when the platform allows requests, ads start only if
                            // ConsentPolicy permits personalized or non-personalized ads;
                            // otherwise stored consent is reset and the callback reports failure.
                            if (ConsentPolicy.INSTANCE.canShowPersonalizedAds(activity) || ConsentPolicy.INSTANCE.canShowNonPersonalizedAds(activity)) {
                                if (!adsStarted.getAndSet(true)) {
                                    initAds(activity, callback);
                                }
                            } else {
                                resetConsent();
                                callback.onAdFailed();
                            }
                        } else {
                            // Requests are not allowed, so the SDK is not started.
                            callback.onAdFailed();
                        }

                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError requestConsentError) {
                        // Handle the error.
                        System.out.println("Main1" + " onConsentInfoUpdateFailure " + requestConsentError.getMessage());
                        // A failed update still starts ads at most once and then reports failure
                        // to the callback.
                        if (!adsStarted.getAndSet(true)) {
                            initAds(activity, callback);
                        }
                        callback.onAdFailed();
                    }
                });
        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInfo.canRequestAds() && !adsStarted.getAndSet(true)) {
            // Initialize the Google Mobile Ads SDK.
            initAds(activity, callback);
        }
    }

    /**
     * Clears stored consent so the next requestConsent asks again.
     */
    public void resetConsent() {
        if (consentInfo != null) {
            consentInfo.reset();
        }
    }

    /**
     * Requires a cached interstitial; isInterstitialReady or showInterstitialOrLoad checks that
     * first.
     */
    public void showInterstitial(Activity activity) {
        interstitialAd.show(activity);
    }

    /**
     * Shows the cached ad, or starts a load with no callback and tells the caller at once that
     * none is available; the loaded ad is shown on a later call.
     */
    public void showInterstitialOrLoad(Activity activity, AdShowCallback callback) {
        if (isInterstitialReady()) {
            showInterstitial(activity);
        } else {
            loadInterstitial(activity, null);
            callback.onAdUnavailable();
        }
    }


}
