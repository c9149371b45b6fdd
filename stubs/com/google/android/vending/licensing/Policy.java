/*
 * Stand-in for the Play Licensing library's com.google.android.vending.licensing.Policy, written
 * from the project's callers (LicensingActivity).
 */
package com.google.android.vending.licensing;

public interface Policy {

    /** The reason given when the licensing service could not be reached. */
    int RETRY = 0x0123;
}
