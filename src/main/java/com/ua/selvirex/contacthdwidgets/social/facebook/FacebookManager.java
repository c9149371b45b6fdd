/*
 * Drives Facebook SDK login and looks up a single Graph user. A lazily created singleton holds one
 * CallbackManager and one OkHttpClient. logIn registers a callback that stores the token and user
 * id in Preferences under the fb contact type. That callback only fires if the hosting activity
 * forwards its results to onActivityResult here. getFriend fetches a profile as JSON on a
 * background thread, parses it into Friend, adds picture URLs and reports to the listener on the
 * main thread.
 */
package com.ua.selvirex.contacthdwidgets.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.network.GsonWrapper;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public final class FacebookManager {

    private static String TAG = "FacebookManager";

    private Preferences preferences = Preferences.getInstance();

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one callback manager and HTTP client.
     */
    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    /**
     * Only the public_profile read permission is requested.
     */
    private final List<String> permissions = Arrays.asList("public_profile");
    private CallbackManager callbackManager;
    private OkHttpClient client;
    private static FacebookManager instance;

    private FacebookManager(){
        callbackManager = CallbackManager.Factory.create();
        client = new OkHttpClient();
    }

    public void logIn(Activity activity, final String action, final OnFbLoginListener loginListener) {
        // Without an initialized SDK, the listener gets the error "SDK not init" and no login is
        // attempted.
        if (!FacebookSdk.isInitialized()) {
            loginListener.onFbLoginError("SDK not init");
            return;
        }
        // Any existing session is ended first, so every call runs a fresh login.
        logOut();
        // The callback captures this call's action and listener, so the outcome is reported to
        // whoever started this login.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        // Both values are stored under the key ContactType.fb.toString(), where
                        // other code can read them for the Facebook contact type.
                        preferences.setAccessToken(ContactType.fb.toString(), accessToken.getToken());
                        preferences.setProfileId(ContactType.fb.toString(), accessToken.getUserId());

                        loginListener.onFbLoginSuccess(action);
                    }

                    @Override
                    public void onCancel() {
                        loginListener.onFbLoginCancel();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // If the exception is null or has no message, the listener gets an empty
                        // string.
                        String errorMsg = "";
                        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                            errorMsg = exception.getMessage();
                        }
                        loginListener.onFbLoginError(errorMsg);
                    }
                });

        // Opens the login screen. Its result reaches the registered callback only through
        // onActivityResult below.
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    public void logOut() {
        LoginManager.getInstance().logOut();
    }

    public void getFriend(final String nicknameOrId, final OnGetFbFriendListener getFriendListener) {
        // The URL and token are read on the calling thread. A current access token must exist
        // before this is called.
        // The system property facebook.graph.url points the Graph address elsewhere.
        final String url = System.getProperty("facebook.graph.url", "https://graph.facebook.com") + "/" + nicknameOrId + "?access_token=" + AccessToken.getCurrentAccessToken().getToken();
        // doInBackground runs the request off the main thread, and onPostExecute hands the outcome
        // to the listener on the main thread.
        new AsyncTask<Void, Integer, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // Any request failure leaves this empty, and onPostExecute then reports "Error get
                // friend".
                String jsonResponse = "";
                try {
                    jsonResponse = sendGetRequest(url);
                } catch (Exception e) {
                    L.e(TAG, "Error get friend by nickname or id " + nicknameOrId);
                }
                return jsonResponse;
            }

            @Override
            protected void onPostExecute(String friendJsonString) {
                if (!TextUtils.isEmpty(friendJsonString)) {
                    try {
                        // Gson fills id and name by field name. The picture fields stay unset
                        // until they are set just below.
                        Friend friend = GsonWrapper.getGson().fromJson(friendJsonString, Friend.class);
                        // A parsed response without an id counts as "User not found".
                        if (!TextUtils.isEmpty(friend.getId())){
                            friend.setPictureSquareUrl("https://graph.facebook.com/" + friend.getId() + "/picture?type=" + PictureType.square);
                            friend.setPictureLargeUrl("https://graph.facebook.com/" + friend.getId() + "/picture?type=" + PictureType.large);
                            getFriendListener.onGetFbFriendSuccess(friend);
                        } else {
                            getFriendListener.onGetFbFriendFail("User not found");
                        }
                    } catch (Exception e){
                        // Parse errors pass their exception message to the listener.
                        getFriendListener.onGetFbFriendFail(e.getMessage());
                    }
                } else {
                    getFriendListener.onGetFbFriendFail("Error get friend");
                }
            }
        }.execute();
    }

    /**
     * Runs a blocking OkHttp call and returns the body whatever the HTTP status. An error body
     * that parses without an id ends as "User not found".
     */
    private String sendGetRequest(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return client.newCall(request).execute().body().string();
    }

    public void onPause(Context context) {
        AppEventsLogger.deactivateApp(context);
    }

    /**
     * The activity that started logIn must call this with its result so callbackManager can
     * dispatch to the callback registered there.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface OnFbLoginListener {
        void onFbLoginSuccess(String action);

        void onFbLoginError(String errorMsg);

        void onFbLoginCancel();
    }

    public interface OnGetFbFriendListener {
        void onGetFbFriendSuccess(Friend friend);

        void onGetFbFriendFail(String errorMsg);
    }

    /**
     * Holds the Graph id and name parsed from JSON plus the two picture URLs built in getFriend.
     * Only the name and id are readable through getters.
     */
    public class Friend {
        String id;
        String name;
        String pictureSquareUrl;
        String pictureLargeUrl;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setPictureSquareUrl(String pictureSquareUrl) {
            this.pictureSquareUrl = pictureSquareUrl;
        }

        public void setPictureLargeUrl(String pictureLargeUrl) {
            this.pictureLargeUrl = pictureLargeUrl;
        }
    }

    /**
     * Each size name equals its constant's name, so concatenating the constant itself, as
     * getFriend does, yields the same text as getSizeName.
     */
    public enum PictureType {
        small("small"), normal("normal"), large("large"), square("square");

        private String sizeName;

        public String getSizeName() {
            return sizeName;
        }

        PictureType(String sizeName) {
            this.sizeName = sizeName;
        }
    }
}
