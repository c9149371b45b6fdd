package com.ua.selvirex.contacthdwidgets.utils;

import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.db.entity.User;

import java.util.ArrayList;
import java.util.HashMap;

public class SortUtils {

    /**
     * Returns the users in the order of the underscore-separated id list, e.g. "3_7". Ids missing
     * from the map are skipped; null or empty text gives an empty list.
     */
    public static ArrayList<User> getSortedUserList(String idsText, HashMap<String, User> users) {
        ArrayList<User> sortedUsers = new ArrayList<>();
        if (!TextUtils.isEmpty(idsText)) {
            for (String id : idsText.split("_")) {
                User user = users.get(id);
                if (user != null) {
                    sortedUsers.add(user);
                }
            }
        }
        return sortedUsers;
    }
}
