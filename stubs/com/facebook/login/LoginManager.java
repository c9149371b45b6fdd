/*
 * Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager, written from the
 * project's callers (FacebookManager). Login opens the stand-in sign-in screen for result with
 * Facebook's login request code; the result, forwarded to CallbackManager.onActivityResult, signs
 * in the facebook account of the stand-ins' data file (RESULT_OK) or cancels.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.google.gson.JsonObject;
import com.ua.selvirex.contacthdwidgets.stubs.SignInActivity;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;

import java.util.Collection;

public class LoginManager {

    /** Facebook's request code for login (0xface). */
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                JsonObject account = StubData.account("facebook");
                AccessToken accessToken = new AccessToken(account.get("token").getAsString(),
                        account.get("user_id").getAsString());
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        SignInActivity.start(activity, "Facebook", LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
