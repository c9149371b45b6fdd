package com.ua.selvirex.contacthdwidgets.social.twitter;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter API client for the session given, with the project's own CustomService (friends and
 * followers pages).
 */
class MyTwitterApiClient extends TwitterApiClient {

    MyTwitterApiClient(TwitterSession session) {
        super(session);
    }

    CustomService getCustomService() {
        return getService(CustomService.class);
    }
}
