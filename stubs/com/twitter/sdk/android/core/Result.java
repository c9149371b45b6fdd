/*
 * Stand-in for Twitter Kit's com.twitter.sdk.android.core.Result, written from the project's
 * callers (TwitterManager).
 */
package com.twitter.sdk.android.core;

import retrofit2.Response;

/**
 * A successful answer: its data and, for an HTTP call, the response it came in.
 */
public class Result<T> {

    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
