/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.util.OkAuthType, written from the
 * project's callers (OdnoklassnikiManager).
 */
package ru.ok.android.sdk.util;

public enum OkAuthType {
    ANY
}
