/*
 * Lazily created singleton that holds the shared Preferences instance and has no other behaviour.
 */
package com.ua.selvirex.contacthdwidgets.helpers;

import com.ua.selvirex.contacthdwidgets.utils.Preferences;

public class UpdateDataHelper {

    private Preferences preferences = Preferences.getInstance();

    private static UpdateDataHelper instance;

    public static UpdateDataHelper getInstance() {
        if (instance == null) {
            instance = new UpdateDataHelper();
        }
        return instance;
    }

}
