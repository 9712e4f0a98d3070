/*
 * Robolectric tests of AdManager, PreferenceStore and ConsentPolicy, run with the SDK classes
 * under stubs. Those classes answer loads, initialization and consent updates by posting to the
 * main looper, so each test calls idle() before it checks what the Heard list recorded.
 * goOffline() makes those answers fail, and the consent form is an AlertDialog that the tests
 * press through its buttons.
 */
package app.ads;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The 411 dp width is what the banner test expects back as the anchored banner's width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp")
public class AdsTest {
    /**
     * Implements all three callback interfaces and records each event as a word, in order, so a
     * test compares the whole sequence with one list.
     */
    static class Heard extends ArrayList<String> implements InterstitialCallback, BannerCallback, AdShowCallback {
        public void onAdLoaded() {
            add("loaded");
        }

        public void onAdFailed() {
            add("failed");
        }

        public void onAdUnavailable() {
            add("unavailable");
        }
    }

    private final AdManager ads = AdManager.getInstance();
    private final Heard heard = new Heard();
    private Activity activity;

    @Before
    public void setUp() {
        ads.destroyBanner();
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Runs every task posted to the main looper; until then no SDK callback has fired.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * With no active network, MobileAds.canLoad and the consent update both fail.
     */
    private void goOffline() {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The consent form is the only AlertDialog here; the interstitial is a plain Dialog, so
     * instanceof tells them apart.
     */
    private boolean formShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof AlertDialog && latest.isShowing();
    }

    /**
     * Expects the form to show, so callers must start with no stored choice; it returns the events
     * heard once the button's answer has run.
     */
    private List<String> requestConsentAndPress(int button) {
        ads.destroyBanner();
        heard.clear();
        ads.requestConsent(activity, heard);
        idle();
        assertTrue(formShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        return heard;
    }

    @Test
    public void consentChoiceStartsAdsOrFails() {
        // Consent stores all ten purposes with Google's consent bit, which ConsentPolicy accepts
        // for personalized ads.
        assertEquals(List.of("loaded"), requestConsentAndPress(BUTTON_POSITIVE));
        assertFalse(new PreferenceStore(activity).isShowConsent());
        ads.resetConsent();
        // Non-personalized stores consent on purpose 1 and interest on 2, 7, 9 and 10, with both
        // Google bits set.
        assertEquals(List.of("loaded"), requestConsentAndPress(BUTTON_NEUTRAL));
        ads.resetConsent();
        // Refusal stores all zeros, which neither policy check accepts.
        assertEquals(List.of("failed"), requestConsentAndPress(BUTTON_NEGATIVE));
        // The refusal was cleared, so the form asks again. Closing it stores nothing and fails.
        heard.clear();
        ads.requestConsent(activity, heard);
        idle();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals(List.of("failed"), heard);
        requestConsentAndPress(BUTTON_POSITIVE);

        goOffline();
        ads.destroyBanner();
        heard.clear();
        ads.requestConsent(activity, heard);
        idle();
        // The update fails, and so does the one load that the kept consent starts.
        assertEquals(List.of("failed", "failed"), heard);
    }

    @Test
    public void keptConsentStartsAdsUntilReset() {
        requestConsentAndPress(BUTTON_POSITIVE);
        ads.destroyBanner();
        heard.clear();
        // With a choice stored, the consent call reports dismissal at once, without a dialog.
        ads.requestConsent(activity, heard);
        idle();
        assertFalse(formShowing());
        assertTrue(ads.isInterstitialReady());
        assertEquals(List.of("loaded"), heard);
        // The form can return only if resetConsent removed the stored strings, because the form
        // asks only when none is stored.
        ads.resetConsent();
        ads.requestConsent(activity, heard);
        idle();
        assertTrue(formShowing());
    }

    @Test
    public void initAdsPreloadsUnlessTheActivityIsFinishing() {
        ads.initAds(activity, heard);
        idle();
        assertTrue(ads.isInterstitialReady());
        ads.destroyBanner();
        // A finishing activity makes this initAds report failed and leaves no interstitial ready.
        activity.finish();
        ads.initAds(activity, heard);
        idle();
        assertEquals(List.of("loaded", "failed"), heard);
        assertFalse(ads.isInterstitialReady());
    }

    @Test
    public void interstitialShowsOnceAndIsDroppedWhenClosedOrFailed() {
        // With none loaded, the call reports unavailable at once, before any idle, and starts a
        // load that the next idle completes.
        ads.showInterstitialOrLoad(activity, heard);
        assertEquals(List.of("unavailable"), heard);
        idle();
        ads.showInterstitialOrLoad(activity, heard);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        shown.dismiss();
        idle();
        assertFalse(ads.isInterstitialReady());

        ads.showInterstitialOrLoad(activity, heard);
        idle();
        // Shown on a finishing activity, the ad reports a failure to show and is dropped as well.
        activity.finish();
        ads.showInterstitial(activity);
        assertFalse(ads.isInterstitialReady());
    }

    @Test
    public void bannerFillsTheScreenWidthAndMovesBetweenParents() {
        ads.loadBanner(activity, heard);
        idle();
        AdView banner = ads.takeBannerView();
        // The value 411 comes from the w411dp qualifier; the anchored size keeps the width it is
        // given.
        assertEquals(411, banner.getAdSize().getWidth());
        // Adding a view that still has a parent throws, so takeBannerView must detach the banner
        // from this first layout.
        new LinearLayout(activity).addView(banner);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(ads.takeBannerView());
        assertSame(layout, banner.getParent());
        ads.destroyBanner();
        assertNull(banner.getParent());

        goOffline();
        ads.loadBanner(activity, heard);
        idle();
        assertEquals(List.of("loaded", "failed"), heard);
    }

    @Test
    public void settingsHaveDefaultsAndOutliveTheStore() {
        PreferenceStore store = new PreferenceStore(activity);
        assertEquals(13, store.getLangIndex());
        assertTrue(store.isAutoPlayAudio());
        assertTrue(store.isShowConsent());
        assertTrue(store.hasConsent());
        store.setFavorite("hus");
        store.setLang("nb");
        store.setLangIndex(2);
        store.setAutoPlayAudio(false);
        store.setShowConsent(false);

        // A second store sees the first one's writes, so the values are persisted rather than held
        // in the instance.
        PreferenceStore reread = new PreferenceStore(activity);
        assertEquals("hus", reread.getFavorite());
        assertEquals("nb", reread.getLang());
        assertEquals(2, reread.getLangIndex());
        assertFalse(reread.isAutoPlayAudio());
        assertFalse(reread.isShowConsent());
    }

    private void assertPolicy(boolean personalized, boolean nonPersonalized, String purposeConsents,
                              String purposeInterests, String vendorConsents, String vendorInterests) {
        // Writes the four keys ConsentPolicy reads; commit makes the writes synchronous.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("IABTCF_PurposeConsents", purposeConsents);
        editor.putString("IABTCF_PurposeLegitimateInterests", purposeInterests);
        editor.putString("IABTCF_VendorConsents", vendorConsents);
        editor.putString("IABTCF_VendorLegitimateInterests", vendorInterests).commit();
        assertEquals(personalized, ConsentPolicy.INSTANCE.canShowPersonalizedAds(activity));
        assertEquals(nonPersonalized, ConsentPolicy.INSTANCE.canShowNonPersonalizedAds(activity));
    }

    @Test
    public void consentPolicyWantsPurposesAndGoogle() {
        // 754 zeros and then a 1, so only character 755, Google's position, is set.
        String google = "0".repeat(754) + "1";
        assertFalse(ConsentPolicy.INSTANCE.canShowNonPersonalizedAds(activity));
        assertPolicy(true, true, "1111111111", "", google, "");
        // Consent on 1 and interest on 2, 7, 9 and 10: non-personalized passes, while personalized
        // lacks consent on 3 and 4.
        assertPolicy(false, true, "1000000000", "0100001011", google, google);
        // Legitimate interest stands in for consent on 2, 7, 9 and 10, not on 1, 3 and 4.
        assertPolicy(true, true, "1011110100", "0100001011", google, google);
        assertPolicy(false, false, "0111111111", "1000000000", google, google);
        // Interest needs Google's interest too, and consent Google's consent.
        assertPolicy(false, false, "1000000000", "0100001011", google, "");
        // Seven characters leave purposes 8 to 10 unset, and purpose 9 has no interest either, so
        // both checks fail.
        assertPolicy(false, false, "1111111", "", google, "");
    }
}
