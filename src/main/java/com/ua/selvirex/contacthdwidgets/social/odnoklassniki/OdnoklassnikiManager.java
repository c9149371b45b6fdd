/*
 * Drives the Odnoklassniki SDK for login, for reading the current user, and for loading the friend
 * list with profile details. A lazily created singleton reuses or creates the SDK instance and
 * keeps the last action, login listener and access token between calls. login either reports
 * success at once when a token is already held, or opens authorization; onActivityResult must
 * receive that screen's result so the token is kept and the listener called. getCurrentUser copies
 * the token and uid into Preferences under the odkl contact type. getFriendsList fetches friend
 * ids, then requests their details in chunks one after another before reporting the collected
 * list.
 */
package com.ua.selvirex.contacthdwidgets.social.odnoklassniki;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.ua.selvirex.contacthdwidgets.models.SocialFriend;
import com.ua.selvirex.contacthdwidgets.utils.ConvertUtils;
import com.ua.selvirex.contacthdwidgets.utils.L;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkListener;
import ru.ok.android.sdk.OkRequestMode;
import ru.ok.android.sdk.util.OkAuthType;

public class OdnoklassnikiManager {

    private static final String TAG = "OdnoklassnikiManager";

    private Odnoklassniki odnoklassniki;

    /**
     * The action and listener are set by login and read when the authorization result arrives. The
     * token is held only in memory until getCurrentUser copies it into Preferences.
     */
    private OnOdklLoginStatusListener loginListener;
    private String action;
    private String accessToken;

    private Preferences preferences = Preferences.getInstance();

    private static OdnoklassnikiManager instance;
    /**
     * Creates the instance on the first call, and all callers share its token and listener state
     * afterwards.
     */
    public static OdnoklassnikiManager getInstance(){
        if (instance == null){
            instance = new OdnoklassnikiManager();
        }
        return instance;
    }

    private OdnoklassnikiManager(){
        // Reuses an SDK instance that already exists in the process; otherwise creates one with
        // the application object and the app id and key.
        if (Odnoklassniki.hasInstance()){
            odnoklassniki = Odnoklassniki.getInstance();
        } else {
            odnoklassniki = Odnoklassniki.createInstance(App.getInstance(), "YOUR_OK_APP_ID", "YOUR_OK_APP_KEY");
        }

        // Neither result callback changes any state of this class.
        odnoklassniki.checkValidTokens(new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                L.e(TAG, "checkValidTokens onSuccess " + json.toString());
            }

            @Override
            public void onError(String error) {
                L.e(TAG, "checkValidTokens onError " + error);
            }
        });
    }

    public void login(Activity activity, String action, OnOdklLoginStatusListener loginListener) {
        // Stored before branching so a later onActivityResult reports to this caller with this
        // action.
        this.action = action;
        this.loginListener = loginListener;
        // A token kept from an earlier login in this process skips authorization, and success is
        // reported at once.
        if (!TextUtils.isEmpty(accessToken)) {
            loginListener.onOdklLoginSuccess(action);
        } else {
            // Requests authorization through the okauth redirect, with any auth type and the
            // VALUABLE_ACCESS scope.
            odnoklassniki.requestAuthorization(activity, "okauth://okYOUR_OK_APP_ID", OkAuthType.ANY, "VALUABLE_ACCESS");
        }
    }

    /**
     * Takes the authorization screen's result; a granted login holds the token and tells the
     * login listener. Other request codes are left to the caller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        odnoklassniki.onAuthActivityResult(requestCode, resultCode, data, new OkListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // optString yields an empty string when access_token is missing, and the next
                // login then goes through authorization again.
                accessToken = json.optString("access_token");
                loginListener.onOdklLoginSuccess(action);
            }

            @Override
            public void onError(String error) {
                // On error the login listener is not called, so the caller gets no callback for a
                // failed login.
                L.e(TAG, "onAuthActivityResult onError " + error);
            }
        });
    }

    public void getCurrentUser(String action, OnGetCurrentOdklUserListener listener) {
        // Null params and flags send a plain request with no extra arguments or request modes.
        odnoklassniki.requestAsync("users.getCurrentUser", null, null, new OkListener() {
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getString throws if uid is absent. The catch below turns that into a fail
                    // message, and nothing is saved.
                    String uid = jsonObject.getString("uid");
                    preferences.setAccessToken(ContactType.odkl.toString(), accessToken);
                    preferences.setProfileId(ContactType.odkl.toString(), uid);

                    // Passes the whole user JSON back as a string together with the caller's
                    // action.
                    listener.onGetOdklUserSuccess(action, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onGetOdklUserFail("Get current user Exception: " + e.getMessage());
                }
            }

            public void onError(String error) {
                listener.onGetOdklUserFail("Get current user Exception: " + error);
            }
        });
    }

    public void getFriendsList(Activity activity, OnGetOdklFriendsListListener listener) {
        odnoklassniki.requestAsync("friends.get", null, null, new OkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ArrayList<SocialFriend> resultSocialFriends = new ArrayList<>();
                try {
                    // The result holds the ids as a JSON array text.
                    String pureFriendsString = jsonObject.getString("result");
                    // Strips quotes and brackets, then splits on commas. For example ["1","2"]
                    // becomes "1,2" and then {"1","2"}, while an empty [] becomes a single empty
                    // string.
                    String[] friendsStringArray = pureFriendsString.replaceAll("[\\\"\\[\\]]", "").split(",");

                    // Starts the chunked detail requests at offset 0, with one list that collects
                    // friends across all chunks.
                    getFriendsList(friendsStringArray, 0, resultSocialFriends, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onGetOdklFriendsListFail("Get user friends Exception: " + e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                listener.onGetOdklFriendsListFail(error);
            }
        });
    }

    // Loads friend info in chunks of up to 95 ids, recursing until all ids are requested
    private void getFriendsList(final String[] friendsIdArray, final int countBefore, final ArrayList<SocialFriend> resultSocialFriends, final OnGetOdklFriendsListListener listener){
        // countBefore is the number of ids requested so far and the offset of the next chunk. For
        // example, with 200 ids the requests cover 0–95, 95–190 and 190–200, and the next call
        // reports success.
        int countToGet = countBefore + 95;
        if (countToGet > friendsIdArray.length) {
            countToGet = friendsIdArray.length;
        }
        // Once the offset reaches the number of ids, no request is made and the collected list is
        // reported.
        if (countToGet > countBefore) {
            String uids = ConvertUtils.arrayToString(Arrays.copyOfRange(friendsIdArray, countBefore, countToGet));
            Map<String, String> params = new HashMap<>();
            params.put("uids", uids);
            params.put("fields", "uid, name, birthday, online, last_online," +
                    "url_profile, url_profile_mobile, url_chat, url_chat_mobile, photo_id, pic50x50, pic128x128, pic640x480");
            // users.getInfo is sent with the SIGNED request mode.
            EnumSet<OkRequestMode> flags = EnumSet.of(OkRequestMode.SIGNED);
            odnoklassniki.requestAsync("users.getInfo", params, flags, new OkListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        String pureUsersString = jsonObject.getString("result");
                        // A chunk that fails to parse is skipped, and loading still goes on to the
                        // next chunk.
                        ArrayList<SocialFriend> socialFriends = SocialFriend.convertOdklUsersToFriends(pureUsersString);
                        if (socialFriends != null && !socialFriends.isEmpty()) {
                            resultSocialFriends.addAll(socialFriends);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The next chunk is requested only after this response, so requests run one at
                    // a time. The offset grows by 95 even after a short chunk. With 10 ids, the
                    // second call has countBefore 95 and a clamped countToGet of 10, so it reports
                    // success.
                    getFriendsList(friendsIdArray, countBefore + 95, resultSocialFriends, listener);
                }
                @Override
                public void onError(String error) {
                    // A failed chunk reports its error and stops the recursion. Friends gathered
                    // so far are not delivered.
                    if (listener != null) {
                        listener.onGetOdklFriendsListFail(error);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onGetOdklFriendsListSuccess(resultSocialFriends);
            }
        }
    }

    // 0 - offline, 1 - online web, 2 - online mobile
    public static int getOnlineStatusType(String lastOnlineStr, boolean useOnlineActivityType) {
        // Without useOnlineActivityType the result is always 0. For example, ("mobile", true)
        // gives 2, ("mobile", false) gives 0, and ("web", true) gives 1.
        int type;
        if ("web".equals(lastOnlineStr) && useOnlineActivityType)
            type = 1;
        else if ("mobile".equals(lastOnlineStr) && useOnlineActivityType)
            type = 2;
        else type = 0;
        return type;
    }

    /**
     * Receives either the friends collected from all chunks or a single error message.
     */
    public static interface OnGetOdklFriendsListListener {
        void onGetOdklFriendsListSuccess(ArrayList<SocialFriend> friends);

        void onGetOdklFriendsListFail(String msg);
    }

    public interface OnOdklLoginStatusListener {
        void onOdklLoginSuccess(String action);
    }

    /**
     * A success carries the caller's action and the raw JSON of the current user.
     */
    public static interface OnGetCurrentOdklUserListener {
        void onGetOdklUserSuccess(String action, String userInfo);

        void onGetOdklUserFail(String msg);
    }
}
