package com.ua.selvirex.contacthdwidgets;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * The application object, registered in the manifest. Callers use getInstance() as a Context
 * (resources, preferences, system services), so it is set before any of them runs.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FacebookSdk.sdkInitialize(this);
    }
}
