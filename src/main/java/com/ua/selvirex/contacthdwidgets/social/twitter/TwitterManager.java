/*
 * Holds one lazily created manager that initialises the Twitter SDK, signs the user in and loads
 * the user's friends page by page. login first asks tryGetActiveSession, which falls back to
 * credentials saved in Preferences by an earlier login, and only runs interactive authorisation
 * when neither source has a session. The authorisation result comes back through onActivityResult,
 * which the host activity must forward. getFriendsList then calls the custom friends endpoint
 * repeatedly, gathering users in one shared list, and hands the listener either the converted
 * SocialFriend list or the failing page's error message.
 */
package com.ua.selvirex.contacthdwidgets.social.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TwitterManager {
    private static final String TAG = TwitterManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static TwitterManager instance;
    private TwitterAuthClient client;

    private Preferences preferences = Preferences.getInstance();

    /**
     * The SDK is initialised before the TwitterAuthClient is built, because the client needs the
     * initialised global Twitter instance.
     */
    private TwitterManager() {
        sdkInitialize(App.getInstance());
        if (client == null) {
            client = new TwitterAuthClient();
        }
    }

    public static TwitterManager getInstance() {
        if (instance == null) {
            instance = new TwitterManager();
        }
        return instance;
    }

    /**
     * Sets the consumer key and secret, turns on debug mode and logs only at error level;
     * Twitter.initialize must run before any TwitterCore or TwitterAuthClient use.
     */
    private void sdkInitialize(Context ctx) {
        TwitterConfig config = new TwitterConfig.Builder(ctx)
                .logger(new DefaultLogger(Log.ERROR))
                .twitterAuthConfig(new TwitterAuthConfig("YOUR_TWITTER_API_KEY", "YOUR_TWITTER_API_KEY_SECRET"))
                .debug(true)
                .build();
        Twitter.initialize(config);

    }

    /**
     * action is passed back unchanged in onTwLoginSuccess. With an existing or restored session
     * the listener is called at once, synchronously; otherwise it is called later from the
     * authorize callback.
     */
    public void login(final Activity activity, final String action, final OnTwLoginStatusListener loginListener) {
        if (tryGetActiveSession() == null) {
            client.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    String accessToken = result.data.getAuthToken().token;
                    String accessTokenSecret = result.data.getAuthToken().secret;
                    String profileId = String.valueOf(result.data.getUserId());
                    String profileName = String.valueOf(result.data.getUserName());
                    // The token, secret, id and name are saved so tryGetActiveSession can rebuild
                    // the session when the SDK has none; it needs all four non-empty.
                    preferences.setAccessToken(ContactType.twitter.toString(), accessToken);
                    preferences.setAccessTokenSecret(ContactType.twitter.toString(), accessTokenSecret);
                    preferences.setProfileId(ContactType.twitter.toString(), profileId);
                    preferences.setProfileName(ContactType.twitter.toString(), profileName);
                    loginListener.onTwLoginSuccess(action);
                }

                @Override
                public void failure(TwitterException e) {
                    // Only the exception message reaches the listener, and it may be null.
                    loginListener.onTwLoginFail(e.getMessage());
                }
            });
        } else {
            loginListener.onTwLoginSuccess(action);
        }
    }

    /**
     * Returns the SDK's active session, or rebuilds one from Preferences and registers it as
     * active so later TwitterCore calls see it; returns null when any of the four saved values is
     * missing or empty.
     */
    public TwitterSession tryGetActiveSession() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session == null) {
            String accessToken = preferences.getAccessToken(ContactType.twitter.toString());
            String accessTokenSecret = preferences.getAccessTokenSecret(ContactType.twitter.toString());
            String profileId = preferences.getProfileId(ContactType.twitter.toString());
            String profileName = preferences.getProfileName(ContactType.twitter.toString());
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(accessTokenSecret) && !TextUtils.isEmpty(profileId) && !TextUtils.isEmpty(profileName)) {
                TwitterAuthToken authToken = new TwitterAuthToken(accessToken, accessTokenSecret);
                // profileId must hold the decimal user id that login stored, otherwise
                // Long.valueOf throws NumberFormatException.
                session = new TwitterSession(authToken, Long.valueOf(profileId), profileName);
                TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            }
        }
        return session;
    }

    /**
     * Results with other request codes are ignored, so the authorize callback in login fires only
     * when the host activity forwards the result carrying the SDK's default auth request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            client.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires an active session in the SDK session manager, such as one set by login or
     * tryGetActiveSession; a null session makes getUserId throw. Cursor -1 requests the first
     * page.
     */
    public void getFriendsList(final OnGetTwFriendsListListener listener) {
        final TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        final long userId = session.getUserId();
        final ArrayList<User> friends = new ArrayList<>();
        getFriendsList(friends, session, userId, -1, listener);
    }

    /**
     * Each call fetches 20 users with a new API client for the session and recurses from inside
     * the callback with the returned cursor, all pages filling the same list. Example: cursors -1,
     * then 1500, then a reply with next_cursor 0 makes three requests and up to 60 users before
     * the listener is called.
     */
    private void getFriendsList(final ArrayList<User> friends, final TwitterSession session, final long userId, long cursor, final OnGetTwFriendsListListener listener) {
        MyTwitterApiClient twitterApiClient = new MyTwitterApiClient(session);
        twitterApiClient.getCustomService().friends(userId, 20, cursor).enqueue(new Callback<FriendsResult>() {
            @Override
            public void success(Result<FriendsResult> result) {
                L.e(TAG, result.toString());
                FriendsResult friendsResult = result.data;
                friends.addAll(friendsResult.getUsers());
                // A next_cursor of 0 marks the last page; a failure on any page drops the users
                // gathered so far and reports only the message.
                if (friendsResult.getNextCursor() > 0) {
                    getFriendsList(friends, session, userId, friendsResult.getNextCursor(), listener);
                } else {
                    listener.onGetTwFriendsListSuccess(SocialFriend.convertTwUsersToFriends(friends));
                }
            }

            @Override
            public void failure(TwitterException e) {
                listener.onGetTwFriendsListFail(e.getMessage());
            }
        });
    }


    /**
     * Gson target for one page: users maps to the JSON users array and nextCursor to next_cursor.
     */
    public class FriendsResult implements Serializable {

        @SerializedName("users")
        public List<User> users;

        @SerializedName("next_cursor")
        long nextCursor;


        public long getNextCursor() {
            return nextCursor;
        }

        public List<User> getUsers() {
            return users;
        }
    }

    public interface OnTwLoginStatusListener {
        void onTwLoginSuccess(String action);

        void onTwLoginFail(String errorMessage);
    }

    public interface OnGetTwFriendsListListener {
        void onGetTwFriendsListSuccess(ArrayList<SocialFriend> friendsList);

        void onGetTwFriendsListFail(String errorMessage);
    }
}
