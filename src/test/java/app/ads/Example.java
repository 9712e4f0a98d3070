/*
 * Walks once through the ad flow and prints each stage. It asks for consent when PreferenceStore
 * says so and shows the interstitial the moment it loads. It then adds the banner to the content
 * layout once it loads, tries the interstitial twice and destroys the banner. Each step drains the
 * main looper before printing, so a line reflects every callback posted so far. It asserts
 * nothing.
 */
package app.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Example {
    final AdManager ads = AdManager.getInstance();
    AdView banner;

    /**
     * Drains the main looper first; 'showing' counts only a dialog that is not an AlertDialog, so
     * the consent form is never taken for the interstitial.
     */
    void step(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        System.out.println(what + ": interstitial ready " + ads.isInterstitialReady()
                + ", showing " + (latest.isShowing() && !(latest instanceof AlertDialog)));
    }

    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout layout = new LinearLayout(activity);
        activity.setContentView(layout);
        PreferenceStore prefs = new PreferenceStore(activity);
        if (prefs.isShowConsent()) {
            ads.requestConsent(activity, new InterstitialCallback() {
                public void onAdLoaded() {
                    System.out.println("interstitial: onAdLoaded, showing it");
                    // Runs inside the posted load answer, so the interstitial opens during the
                    // idle that follows the consent choice.
                    ads.showInterstitial(activity);
                }

                public void onAdFailed() {
                }
            });
        }
        step("requestConsent: consent form shown");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        step("pressed Consent");
        // The latest dialog is now the interstitial, and dismissing it drops the ad.
        ShadowDialog.getLatestDialog().dismiss();
        step("closed the interstitial");
        ads.loadBanner(activity, new BannerCallback() {
            public void onAdLoaded() {
                banner = ads.takeBannerView();
                layout.addView(banner);
                System.out.println("banner: onAdLoaded, " + banner.getAdSize().getWidth() + "x"
                        + banner.getAdSize().getHeight() + " dp, on screen " + banner.isShown());
            }

            public void onAdFailed() {
            }
        });
        step("loadBanner");
        AdShowCallback unavailable = () -> System.out.println("break: onAdUnavailable");
        // With the interstitial gone, the first call prints unavailable and starts a load; after
        // the idle, the second call shows the new ad.
        ads.showInterstitialOrLoad(activity, unavailable);
        step("showInterstitialOrLoad");
        ads.showInterstitialOrLoad(activity, unavailable);
        step("showInterstitialOrLoad again");
        // With no parent left, banner.isShown() prints false.
        ads.destroyBanner();
        System.out.println("destroyBanner: banner on screen " + banner.isShown()
                + "; isShowConsent " + prefs.isShowConsent());
    }
}
