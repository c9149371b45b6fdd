/*
 * Stand-in for the Facebook Android SDK's com.facebook.AccessToken, written from the project's
 * callers (FacebookManager).
 */
package com.facebook;

/**
 * A signed-in account's token and user id. The current token is set by a login and cleared by
 * LoginManager.logOut.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
