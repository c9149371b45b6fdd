/*
 * Stand-in for the Facebook Android SDK's com.facebook.CallbackManager, written from the project's
 * callers (FacebookManager).
 */
package com.facebook;

import android.content.Intent;

/**
 * Takes the activity results that the hosting activity forwards and hands each to the callback
 * registered for its request code.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
