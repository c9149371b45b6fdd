package com.ua.selvirex.contacthdwidgets.social;

import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * FacebookManager refuses to log in ("SDK not init") unless App.onCreate initialised the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSdkStartTest {

    @Test
    public void appStartInitialisesFacebookSdk() {
        assertTrue(FacebookSdk.isInitialized());
    }
}
