/*
 * Signs the user in to VK through the VK SDK, saves the resulting token and user id in
 * Preferences, loads the friend list with nickname and photo fields, and maps VK online status
 * strings to numeric codes. login keeps its action and listener in fields that onActivityResult
 * later reads, so login must run before the activity result is forwarded here. When the SDK can
 * wake up a saved session, the login screen is skipped and success is reported straight away.
 */
package com.ua.selvirex.contacthdwidgets.social.vkontakte;

import android.app.Activity;
import android.content.Intent;

import com.squareup.okhttp.OkHttpClient;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKUsersArray;

import java.util.ArrayList;

public class VkontakteManager {
    private static String TAG = VkontakteManager.class.getSimpleName();
    /**
     * Permissions requested at login; offline asks for a token that does not expire.
     */
    private static final String[] SCOPE = new String[]{"friends", "offline", "messages", "email"};

    private static VkontakteManager instance = null;
    private static String longPollConnectionTag = "long_poll_connection";

    private Preferences preferences = Preferences.getInstance();
    private OkHttpClient client = new OkHttpClient();
    private int connectionTimeoutSec = 60;

    /**
     * Set by each login call and read when the authorisation result arrives; a second login before
     * that result replaces them.
     */
    private String action;
    private OnVkLoginStatusListener loginListener;

    public static VkontakteManager getInstance() {
        if (instance == null) {
            instance = new VkontakteManager();
        }
        return instance;
    }

    public void login(Activity activity, String action, OnVkLoginStatusListener loginListener) {
        this.action = action;
        this.loginListener = loginListener;
        // wakeUpSession restores a saved SDK session; when it succeeds the listener is called
        // synchronously and no activity result follows.
        if (VKSdk.wakeUpSession(activity)) {
            loginListener.onVkLoginSuccess(action);
        } else {
            // Opens the SDK login screen; its outcome arrives through onActivityResult.
            VKSdk.login(activity, SCOPE);
        }
    }

    /**
     * Only the token and user id are stored for VK, under the vk contact type key.
     */
    public void setVKAccessToken(VKAccessToken vkAccessToken) {
        preferences.setAccessToken(ContactType.vk.toString(), vkAccessToken.accessToken);
        preferences.setProfileId(ContactType.vk.toString(), vkAccessToken.userId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // User passed Authorization
                setVKAccessToken(res);
                // Uses the action and listener saved by the latest login call.
                loginListener.onVkLoginSuccess(action);
            }

            @Override
            public void onError(VKError error) {
                // User didn't pass Authorization
                loginListener.onVkLoginFail("Vkontakte Login error: " + error.errorMessage);
            }
        });
    }

    public interface OnVkLoginStatusListener {
        void onVkLoginSuccess(String action);

        void onVkLoginFail(String errorMessage);
    }

    public interface OnGetVkFriendsListListener {
        void onGetVkFriendsListSuccess(ArrayList<SocialFriend> contactList);

        void onGetVkFriendsListFail(String errorMsg);
    }

    public void getFriendsList(final OnGetVkFriendsListListener listener) {
        // The fields parameter makes each returned user carry a nickname and three photo URLs.
        VKRequest request = VKApi.friends().get(VKParameters.from("fields", "nickname,photo_100,photo_200,photo_max_orig"));
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // The cast expects the SDK to have parsed the response as a VKUsersArray, as it
                // does for a friends request that names fields.
                VKUsersArray usersList = (VKUsersArray) response.parsedModel;
                listener.onGetVkFriendsListSuccess(SocialFriend.convertVkUsersToFriends(usersList));
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
            }

            @Override
            public void onError(VKError error) {
                listener.onGetVkFriendsListFail("Error getting friends list: " + error.errorMessage);
            }
        });
    }

    // 1 - online, 2 - online from mobile, 0 - offline, unknown or not online
    public static int getOnlineStatusType(String onlineStatus, boolean isOnline) {
        int onlineStatusType = 0;
        // isOnline gates both codes: ("online", false) gives 0, ("online_mobile", true) gives 2,
        // and any other string with true stays 0.
        if (isOnline) {
            if ("online".equals(onlineStatus)) {
                onlineStatusType = 1;
            } else if ("online_mobile".equals(onlineStatus)) {
                onlineStatusType = 2;
            }
        }
        return onlineStatusType;
    }
}
