/*
 * Stand-in for the VK Android SDK's com.vk.sdk.api.model.VKApiUserFull, written from the project's
 * callers (SocialFriend.convertVkUsersToFriends).
 */
package com.vk.sdk.api.model;

import org.json.JSONObject;

/**
 * One user of an answer. Fields not asked for stay empty; fields keeps the user's raw JSON.
 */
public class VKApiUserFull {

    public int id;
    public String first_name;
    public String last_name;
    public String nickname;
    public String photo_100;
    public String photo_200;
    public JSONObject fields;

    public VKApiUserFull(JSONObject from) {
        fields = from;
        id = from.optInt("id");
        first_name = from.optString("first_name");
        last_name = from.optString("last_name");
        nickname = from.optString("nickname");
        photo_100 = from.optString("photo_100");
        photo_200 = from.optString("photo_200");
    }

    public int getId() {
        return id;
    }
}
