/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.OkListener, written from the
 * project's callers (OdnoklassnikiManager).
 */
package ru.ok.android.sdk;

import org.json.JSONObject;

public interface OkListener {

    void onSuccess(JSONObject json);

    void onError(String error);
}
