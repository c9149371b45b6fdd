/*
 * Stand-in for the VK Android SDK's com.vk.sdk.VKAccessToken, written from the project's callers
 * (VkontakteManager). The current token is kept in the app's preferences, as the SDK keeps it.
 */
package com.vk.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class VKAccessToken {

    public String accessToken;
    public String userId;

    public VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }

    /**
     * The token of the last login, or null when there is none.
     */
    public static VKAccessToken currentToken() {
        if (VKSdk.getContext() == null) {
            return null;
        }
        SharedPreferences preferences = preferences();
        String accessToken = preferences.getString("access_token", null);
        return accessToken == null ? null : new VKAccessToken(accessToken, preferences.getString("user_id", null));
    }

    void save() {
        preferences().edit().putString("access_token", accessToken).putString("user_id", userId).apply();
    }

    private static SharedPreferences preferences() {
        return VKSdk.getContext().getSharedPreferences("com.vk.sdk", Context.MODE_PRIVATE);
    }
}
