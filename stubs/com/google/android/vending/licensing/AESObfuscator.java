/*
 * Stand-in for the Play Licensing library's com.google.android.vending.licensing.AESObfuscator,
 * written from the project's callers (LicensingActivity). It keeps nothing: no licence answer is
 * ever cached here.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
