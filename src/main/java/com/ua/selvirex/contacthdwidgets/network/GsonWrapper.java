package com.ua.selvirex.contacthdwidgets.network;

import com.google.gson.Gson;

/**
 * One shared Gson with default field naming, so JSON keys map to field names as they are.
 */
public class GsonWrapper {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
