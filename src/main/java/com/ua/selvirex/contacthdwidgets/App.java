package com.ua.selvirex.contacthdwidgets;

import android.app.Application;
import android.content.Context;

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

    /**
     * Set here, before onCreate, because receivers can be made first: Robolectric makes the
     * manifest's receivers before the application's onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
    }
}
