/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient, written from the
 * project's callers (MyTwitterApiClient). Services are real Retrofit over the address in the
 * system property twitter.api.url (default https://api.twitter.com, the real one), with Gson, and
 * call back on the main thread as on Android. Requests are not signed: the stand-in server does
 * not ask for it.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterApiClient {

    private final Retrofit retrofit;

    public TwitterApiClient(TwitterSession session) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("twitter.api.url", "https://api.twitter.com"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }

    protected <T> T getService(Class<T> cls) {
        return retrofit.create(cls);
    }
}
