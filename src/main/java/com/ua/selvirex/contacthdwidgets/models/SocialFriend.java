/*
 * Converts friend lists from three social sources into one Serializable record type. The sources
 * are a VK SDK user array, a JSON array string and Twitter SDK users. Each converter maps the
 * source fields onto the nine constructor fields, filling unsupported ones with empty strings, and
 * then passes the list through sortByName, so every result comes back ordered by display name. The
 * type field holds the ContactType constant name that identifies the source.
 */
package com.ua.selvirex.contacthdwidgets.models;

import com.twitter.sdk.android.core.models.User;
import com.ua.selvirex.contacthdwidgets.enums.ContactType;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKUsersArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SocialFriend implements Serializable {
    private String id;
    /**
     * Holds ContactType.name() of the source network (vk, odkl or twitter), set by whichever
     * converter built the object.
     */
    private String type;
    private String name;
    private String nickname;
    private String smallPhotoUrl;
    private String middlePhotoUrl;
    private String largePhotoUrl;
    private String profileUrl;
    private String chatUrl;

    public SocialFriend(String id, String type, String name, String nickname, String smallPhotoUrl, String middlePhotoUrl, String largePhotoUrl, String profileUrl, String chatUrl) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.nickname = nickname;
        this.smallPhotoUrl = smallPhotoUrl;
        this.middlePhotoUrl = middlePhotoUrl;
        this.largePhotoUrl = largePhotoUrl;
        this.profileUrl = profileUrl;
        this.chatUrl = chatUrl;
    }

    public static ArrayList<SocialFriend> convertVkUsersToFriends(VKUsersArray users) {
        ArrayList<SocialFriend> friends = new ArrayList<>();
        for (VKApiUserFull user : users) {
            String id = String.valueOf(user.getId());
            String type = ContactType.vk.name();
            // The display name is first and last name joined by a space. It is never null, because
            // string concatenation turns a null part into the text "null".
            String name = user.first_name + " " + user.last_name;
            String nickname = user.nickname;
            String smallPhotoUrl = user.photo_100;
            String middlePhotoUrl = user.photo_200;
            // Read from the raw fields JSON; org.json optString returns an empty string when the
            // key is absent.
            String largePhotoUrl = user.fields.optString("photo_max_orig");
            // VK friends get empty profile and chat links, since the converter copies no such
            // fields.
            String profileUrl = "";
            String chatUrl = "";
            SocialFriend friend = new SocialFriend(id, type, name, nickname, smallPhotoUrl, middlePhotoUrl, largePhotoUrl, profileUrl, chatUrl);
            friends.add(friend);
        }
        return SocialFriend.sortByName(friends);
    }

    public static ArrayList<SocialFriend> convertOdklUsersToFriends(String friendsJson) {
        ArrayList<SocialFriend> socialFriends = new ArrayList<>();
        try {
            // A malformed JSON string is caught by the outer handler, so the method then returns
            // an empty list rather than throwing.
            JSONArray friends = new JSONArray(friendsJson);
            int count = friends.length();
            for (int i = 0; i < count; i++) {
                try {
                    // The inner handler skips only a bad element, for example a non-object, and
                    // keeps converting the rest.
                    JSONObject user = friends.getJSONObject(i);
                    // Missing keys become empty strings through optString, so a partial object
                    // still yields a friend.
                    String id = user.optString("uid");
                    String type = ContactType.odkl.name();
                    String name = user.optString("name");
                    String nickname = "";
                    String smallPhotoUrl = user.optString("pic50x50");
                    String middlePhotoUrl = user.optString("pic128x128");
                    String largePhotoUrl = user.optString("pic640x480");
                    String profileUrl = user.optString("url_profile_mobile");
                    String chatUrl = user.optString("url_chat_mobile");
                    socialFriends.add(new SocialFriend(id, type, name, nickname, smallPhotoUrl, middlePhotoUrl, largePhotoUrl, profileUrl, chatUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SocialFriend.sortByName(socialFriends);
    }

    public static ArrayList<SocialFriend> convertTwUsersToFriends(ArrayList<User> friends) {
        ArrayList<SocialFriend> socialFriends = new ArrayList<>();

        for (User user : friends) {
            String id = String.valueOf(user.getId());
            String type = ContactType.twitter.name();
            String name = user.name;
            String nickname = user.screenName;
            String smallPhotoUrl = user.profileImageUrl;
            // Swaps size suffixes in the Twitter image URL, so "abc_normal.png" becomes
            // "abc_bigger.png" for the middle size and "abc.png" for the large size. replace
            // changes every occurrence of "normal", not only the suffix. A null profileImageUrl
            // would throw here.
            String middlePhotoUrl = smallPhotoUrl.replace("normal", "bigger");
            String largePhotoUrl = smallPhotoUrl.replace("_normal", "");
            String profileUrl = user.url;
            String chatUrl = "";
            socialFriends.add(new SocialFriend(id, type, name, nickname, smallPhotoUrl, middlePhotoUrl, largePhotoUrl, profileUrl, chatUrl));
        }

        return SocialFriend.sortByName(socialFriends);
    }

    /**
     * Sorts the given list in place and returns that same list. String.compareTo is
     * case-sensitive, so "Zed" sorts before "amy", and a null name throws NullPointerException.
     */
    public static ArrayList<SocialFriend> sortByName(ArrayList<SocialFriend> friends) {
        Collections.sort(friends, new Comparator<SocialFriend>() {
            @Override
            public int compare(SocialFriend o1, SocialFriend o2) {
                return (o1.getName()).compareTo(o2.getName());
            }
        });
        return friends;
    }


    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public String getLargePhotoUrl() {
        return largePhotoUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

}
