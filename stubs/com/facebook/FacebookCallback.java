/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookCallback, written from the
 * project's callers (FacebookManager).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
