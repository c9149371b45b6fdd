/*
 * Stand-in for the Play Licensing library's
 * com.google.android.vending.licensing.ServerManagedPolicy, written from the project's callers
 * (LicensingActivity). It holds no licence answer, so it never allows access.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
