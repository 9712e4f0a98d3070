/*
 * Reads and writes app settings in the default SharedPreferences, each under a key built from one
 * shared prefix. Every setter writes through the editor created in the constructor and commits
 * synchronously, so the value is saved when the call returns; getters fall back to fixed defaults
 * when a key is absent.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    /**
     * Prefix for every key below, keeping these entries apart from others in the same default
     * preferences file.
     */
    public final String keyPrefix = "asi.education.language.learnnorwegian:";
    private final String favoriteKey = keyPrefix + "favorite";
    public final String autoPlayAudioKey = keyPrefix + "auto_play_audio";
    public final String premiumKey = keyPrefix + "premium";
    public final String showSplashKey = keyPrefix + "showsplash";
    public final String showBannerKey = keyPrefix + "showbanner";
    public final String appVersionKey = keyPrefix + "appversion";

    public final String langKey = keyPrefix + "lang";
    public final String langIndexKey = keyPrefix + "langindex";
    public final String consentKey = keyPrefix + "consent";
    public final String showConsentKey = keyPrefix + "showconsent";

    private SharedPreferences prefs = null;
    /**
     * Created once in the constructor and reused; each setter commits right after its put.
     */
    private SharedPreferences.Editor editor = null;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public boolean hasConsent() {
        // Defaults to true when nothing is stored; no setter in this class writes consentKey.
        return this.prefs.getBoolean(this.consentKey, true);
    }

    public String getFavorite() {
        return this.prefs.getString(this.favoriteKey, null);
    }


    public String getLang() {

        return this.prefs.getString(this.langKey, null);
    }

    public int getLangIndex() {

        // Falls back to index 13 when no index has been saved.
        return this.prefs.getInt(this.langIndexKey, 13);
    }

    public boolean isAutoPlayAudio() {
        return this.prefs.getBoolean(this.autoPlayAudioKey, true);
    }

    public boolean isShowConsent() {
        // True until setShowConsent(false) runs, which AdManager does after the consent form step.
        return this.prefs.getBoolean(this.showConsentKey, true);
    }


    public void setFavorite(String favorite) {
        editor.putString(this.favoriteKey, favorite);
        editor.commit();
    }

    public void setLang(String lang) {
        editor.putString(this.langKey, lang);
        editor.commit();
    }

    public void setLangIndex(int index) {
        editor.putInt(this.langIndexKey, index);
        editor.commit();
    }

    public void setAutoPlayAudio(boolean autoPlayAudio) {
        editor.putBoolean(this.autoPlayAudioKey, autoPlayAudio);
        editor.commit();
    }

    public void setShowConsent(boolean showConsent) {
        editor.putBoolean(this.showConsentKey, showConsent);
        editor.commit();
    }

}
