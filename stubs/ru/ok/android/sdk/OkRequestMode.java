/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.OkRequestMode, written from the
 * project's callers (OdnoklassnikiManager).
 */
package ru.ok.android.sdk;

public enum OkRequestMode {
    SIGNED
}
