/*
 * Stand-in for the Play Licensing library's com.google.android.vending.licensing.LicenseChecker,
 * written from the project's callers (LicensingActivity). Google Play's licensing service cannot be
 * reached here, so every check is refused with Policy.RETRY, as the library refuses when it cannot
 * bind to the service and the policy holds no answer. The key is taken as given and never used.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    /**
     * Answers on the calling thread: dontAllow(Policy.RETRY), always.
     */
    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.RETRY);
    }

    public synchronized void onDestroy() {
    }
}
