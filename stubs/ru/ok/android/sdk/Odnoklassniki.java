/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.Odnoklassniki (Java SDK 2.1),
 * written from the project's callers (OdnoklassnikiManager). Authorization opens the stand-in
 * sign-in screen for result with Odnoklassniki's request code; the result handed to
 * onAuthActivityResult signs in the odnoklassniki account of the stand-ins' data file (RESULT_OK)
 * or reports the cancel as an error. requestAsync answers users.getCurrentUser, friends.get and
 * users.getInfo from that file, later on the main thread; like the SDK it passes a JSON object on,
 * wraps any other answer as {"result": "<text>"} and turns an answer with error_msg into onError.
 */
package ru.ok.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ua.selvirex.contacthdwidgets.stubs.SignInActivity;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.Map;

import ru.ok.android.sdk.util.OkAuthType;

public class Odnoklassniki {

    /** Odnoklassniki's request code for authorization. */
    public static final int OK_AUTH_REQUEST_CODE = 22890;

    private static Odnoklassniki instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String accessToken;

    public static Odnoklassniki createInstance(Context context, String appId, String appKey) {
        instance = new Odnoklassniki();
        return instance;
    }

    public static Odnoklassniki getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Odnoklassniki instance not available, use createInstance()");
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Answers the held token, or an error when there is none.
     */
    public void checkValidTokens(OkListener listener) {
        handler.post(() -> respond(accessToken == null ? sessionExpired() : tokens(), listener));
    }

    public void requestAuthorization(Activity activity, String redirectUri, OkAuthType authType, String... scopes) {
        SignInActivity.start(activity, "Odnoklassniki", OK_AUTH_REQUEST_CODE);
    }

    /**
     * Handles only Odnoklassniki's authorization result; false for any other request code.
     */
    public boolean onAuthActivityResult(int requestCode, int resultCode, Intent data, OkListener listener) {
        if (requestCode != OK_AUTH_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            accessToken = StubData.account("odnoklassniki").get("access_token").getAsString();
            respond(tokens(), listener);
        } else {
            listener.onError("Authorization canceled");
        }
        return true;
    }

    public void requestAsync(String method, Map<String, String> params, EnumSet<OkRequestMode> mode,
                             OkListener listener) {
        handler.post(() -> respond(answer(method, params), listener));
    }

    private String answer(String method, Map<String, String> params) {
        if (accessToken == null) {
            return sessionExpired();
        }
        JsonObject account = StubData.account("odnoklassniki");
        switch (method) {
            case "users.getCurrentUser":
                return StubData.select(account, "pic", "uid", "name").toString();
            case "friends.get": {
                JsonArray uids = new JsonArray();
                for (JsonElement friend : StubData.friends("odnoklassniki")) {
                    uids.add(friend.getAsJsonObject().get("uid").getAsString());
                }
                return uids.toString();
            }
            case "users.getInfo": {
                JsonArray users = new JsonArray();
                for (String uid : params.get("uids").split(",")) {
                    if (uid.trim().isEmpty()) {
                        continue;
                    }
                    JsonObject friend = StubData.friend("odnoklassniki", "uid", uid.trim());
                    if (friend == null) {
                        return error(100, "PARAM : Invalid uids: " + uid.trim());
                    }
                    users.add(StubData.select(friend, "pic", params.get("fields").split(",")));
                }
                return users.toString();
            }
            default:
                return error(3, "METHOD : Method not found: " + method);
        }
    }

    private String tokens() {
        JsonObject account = StubData.account("odnoklassniki");
        JsonObject tokens = new JsonObject();
        tokens.add("access_token", account.get("access_token"));
        tokens.add("session_secret_key", account.get("session_secret_key"));
        return tokens.toString();
    }

    private static String sessionExpired() {
        return error(102, "PARAM_SESSION_EXPIRED : Session expired");
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_msg", message);
        return error.toString();
    }

    private static void respond(String answer, OkListener listener) {
        try {
            if (answer.startsWith("{")) {
                JSONObject json = new JSONObject(answer);
                if (json.has("error_msg")) {
                    listener.onError(json.getString("error_msg"));
                } else {
                    listener.onSuccess(json);
                }
            } else {
                listener.onSuccess(new JSONObject().put("result", answer));
            }
        } catch (JSONException e) {
            listener.onError(e.getMessage());
        }
    }
}
