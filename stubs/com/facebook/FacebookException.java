/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookException, written from the
 * project's callers (FacebookManager).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
