/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User, written from the project's
 * callers (SocialFriend, TwitterManager).
 */
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as the Twitter API answers it; Gson fills it.
 */
public class User implements Serializable {

    @SerializedName("id")
    public final long id;

    @SerializedName("name")
    public final String name;

    @SerializedName("screen_name")
    public final String screenName;

    @SerializedName("profile_image_url")
    public final String profileImageUrl;

    @SerializedName("url")
    public final String url;

    public User(long id, String name, String screenName, String profileImageUrl, String url) {
        this.id = id;
        this.name = name;
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
        this.url = url;
    }

    public long getId() {
        return id;
    }
}
