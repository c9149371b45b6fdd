/*
 * Stand-in for the Play Licensing library's
 * com.google.android.vending.licensing.LicenseCheckerCallback, written from the project's callers
 * (LicensingActivity).
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
