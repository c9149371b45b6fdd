/*
 * Keeps app settings in the default SharedPreferences of the App context, behind a lazily created
 * singleton. Each typed getter and setter pair uses one fixed key and a fixed default. Per-account
 * values add the caller's id to a key prefix. Every write goes through one of four private or
 * public setters that commit right away.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.Config;

public class Preferences {

    private static Preferences preferences;

    public static Preferences getInstance() {
        if (preferences == null) {
            preferences = new Preferences();
        }
        return preferences;
    }

    /**
     * Read once, when the singleton is first built, so every call works on the same
     * SharedPreferences object.
     */
    private SharedPreferences _preferences = PreferenceManager
            .getDefaultSharedPreferences(App.getInstance());

    private Preferences() {
    }

    private SharedPreferences getPreferences() {
        return _preferences;
    }

    /**
     * Returns an empty string when no language has been stored.
     */
    public String getLanguageCode() {
        return getString("language_code", "");
    }

    public void setLanguageCode(String value) {
        setString("language_code", value);
    }

    /**
     * The key is the prefix plus the id, so id "42" reads "profile_id_42"; each id has its own
     * entry, and an unknown id gives an empty string. The profile name and access-token methods
     * below follow the same pattern with their own prefixes.
     */
    public String getProfileId(String id) {
        return getString("profile_id_" + id, "");
    }

    public void setProfileId(String id, String value) {
        setString("profile_id_" + id, value);
    }

    public String getProfileName(String id) {
        return getString("profile_name_" + id, "");
    }

    public void setProfileName(String id, String value) {
        setString("profile_name_" + id, value);
    }

    public String getAccessToken(String id) {
        return getString("access_token_" + id, "");
    }

    public void setAccessToken(String id, String value) {
        setString("access_token_" + id, value);
    }

    public String getAccessTokenSecret(String id) {
        return getString("access_token_secret_" + id, "");
    }

    public void setAccessTokenSecret(String id, String value) {
        setString("access_token_secret_" + id, value);
    }

    /**
     * Stored as an int counter under its own key, starting from 0 when never written.
     */
    public int getNamberStartMainActivity() {
        return getInt("number_start_main_activity", 0);
    }

    public void setNamberStartMainActivity(int value) {
        setInt("number_start_main_activity", value);
    }

    public boolean getUseOnlyWiFiConnaction() {
        return getBoolean("use_only_wifi_connaction", false);
    }

    public void setUseOnlyWiFiConnaction(boolean value) {
        setBoolean("use_only_wifi_connaction", value);
    }

    /**
     * Defaults to true, so it reads as a first open until some caller stores false.
     */
    public boolean getIsFirstOpenUserListDialog() {
        return getBoolean("first_open_user_list_dialog", true);
    }

    public void setIsFirstOpenUserListDialog(boolean value) {
        setBoolean("first_open_user_list_dialog", value);
    }

    /**
     * Vibration and widget refresh default to on when never set.
     */
    public boolean getUseVibration() {
        return getBoolean("use_vibration", true);
    }

    public void setUseVibration(boolean value) {
        setBoolean("use_vibration", value);
    }

    public boolean getRefreshWidgets() {
        return getBoolean("refresh_widgets", true);
    }

    public void setRefreshWidgets(boolean value) {
        setBoolean("refresh_widgets", value);
    }

    /**
     * Falls back to Config.DEFAULT_REFRESH_WIDGETS_MILLISECOND when no interval has been stored.
     */
    public long getRefreshWidgetsMillisecond() {
        return getLong("refresh_widgets_millisecond",
                Config.DEFAULT_REFRESH_WIDGETS_MILLISECOND);
    }

    public void setRefreshWidgetsMillisecond(long value) {
        setLong("refresh_widgets_millisecond", value);
    }

    /**
     * The licensed, use_free and shared flags all default to false until written.
     */
    public boolean getLicensed() {
        return getBoolean("licensed", false);
    }

    public void setLicensed(boolean value) {
        setBoolean("licensed", value);
    }

    public boolean getUseFree() {
        return getBoolean("use_free", false);
    }

    public void setUseFree(boolean value) {
        setBoolean("use_free", value);
    }

    public boolean getShared() {
        return getBoolean("shared", false);
    }

    public void setShared(boolean value) {
        setBoolean("shared", value);
    }

    /**
     * Defaults to 0 when no SIM card setting has been saved.
     */
    public int getSimCardGeneralSettingsId() {
        return getInt("sim_card_general_settings_id", 0);
    }

    public void setSimCardGeneralSettingsId(int value) {
        setInt("sim_card_general_settings_id", value);
    }

    private int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    private void setInt(String key, int value) {
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // the setter returns; the other setters work the same way.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * These public key-based accessors share the same preference file as the typed ones, so a
     * caller-supplied key equal to a built-in key reads or overwrites that setting.
     */
    public long getLong(String key, long defaultValue) {
        return getPreferences().getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Storing a null string removes the key, so a later getString returns the supplied
        // default.
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
