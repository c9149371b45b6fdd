/*
 * Stand-in for the VK Android SDK's com.vk.sdk.VKSdk, written from the project's callers
 * (VkontakteManager). Login opens the stand-in sign-in screen for result with VK's authorization
 * request code; the forwarded result signs in the vk account of the stand-ins' data file
 * (RESULT_OK) or reports the cancel as an error. The session is kept in the app's preferences.
 */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ua.selvirex.contacthdwidgets.stubs.SignInActivity;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;
import com.vk.sdk.api.VKError;

public class VKSdk {

    /** VK's request code for authorization. */
    public static final int VK_SDK_REQUEST_CODE = 10485;

    private static Context context;

    /**
     * True when a session from an earlier login is kept.
     */
    public static boolean wakeUpSession(Context ctx) {
        context = ctx.getApplicationContext();
        return VKAccessToken.currentToken() != null;
    }

    public static void login(Activity activity, String... scope) {
        context = activity.getApplicationContext();
        SignInActivity.start(activity, "VK", VK_SDK_REQUEST_CODE);
    }

    /**
     * Handles only VK's authorization result; false for any other request code.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                           VKCallback<VKAccessToken> callback) {
        if (requestCode != VK_SDK_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            JsonObject account = StubData.account("vk");
            VKAccessToken token = new VKAccessToken(account.get("access_token").getAsString(),
                    account.get("user_id").getAsString());
            token.save();
            callback.onResult(token);
        } else {
            callback.onError(new VKError("User canceled request"));
        }
        return true;
    }

    static Context getContext() {
        return context;
    }
}
