/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.VKRequest, written from the project's callers
 * (VkontakteManager). friends.get is answered from the stand-ins' data file, later on the main
 * thread as the SDK answers; other methods, no session or an unknown user give onError.
 */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ua.selvirex.contacthdwidgets.stubs.StubData;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKUsersArray;

import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {

    private final String methodName;
    private final VKParameters parameters;

    public VKRequest(String methodName, VKParameters parameters) {
        this.methodName = methodName;
        this.parameters = parameters;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(listener));
    }

    private void answer(VKRequestListener listener) {
        VKAccessToken token = VKAccessToken.currentToken();
        JsonObject account = StubData.account("vk");
        if (token == null || !account.get("access_token").getAsString().equals(token.accessToken)) {
            listener.onError(new VKError("User authorization failed: no access_token passed."));
        } else if (!"friends.get".equals(methodName)) {
            listener.onError(new VKError("Unknown method passed: " + methodName));
        } else if (!account.get("user_id").getAsString().equals(token.userId)) {
            listener.onError(new VKError("Invalid user id: " + token.userId));
        } else {
            String asked = "id,first_name,last_name," + parameters.getOrDefault("fields", "");
            VKUsersArray users = new VKUsersArray();
            try {
                for (JsonElement friend : StubData.friends("vk")) {
                    JsonObject user = StubData.select(friend.getAsJsonObject(), "photo_", asked.split(","));
                    users.add(new VKApiUserFull(new JSONObject(user.toString())));
                }
            } catch (JSONException e) {
                listener.onError(new VKError(e.getMessage()));
                return;
            }
            VKResponse response = new VKResponse();
            response.parsedModel = users;
            listener.onComplete(response);
        }
    }

    /**
     * Receives the outcome of executeWithListener on the main thread.
     */
    public abstract static class VKRequestListener {

        public void onComplete(VKResponse response) {
        }

        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }

        public void onError(VKError error) {
        }
    }
}
