/*
 * Singleton that checks runtime permissions and reports the result to one stored listener.
 * requestPermission saves the listener, then either calls it at once when everything is already
 * granted or asks the system using request code 222. The hosting activity must forward its
 * onRequestPermissionsResult here for the stored listener to be called. Only the latest listener
 * is kept, so a new request replaces the previous callback.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ua.selvirex.contacthdwidgets.App;
import com.ua.selvirex.contacthdwidgets.activity.RequestPermissionActivity;

public class RequestPermissionManager {

    private static RequestPermissionManager instance;

    private RequestPermissionListener listener;

    public static RequestPermissionManager getInstance() {
        if (instance == null) {
            instance = new RequestPermissionManager();
        }
        return instance;
    }

    private static boolean isPermissionsAdded(String[] permissions) {
        // Below Android M, permissions are granted at install time, so every permission counts as
        // held.
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(App.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } else return true;
    }

    public void requestPermission(Activity activity, String[] permissions, RequestPermissionListener listener) {
        this.listener = listener;
        if (isPermissionsAdded(permissions)) {
            listener.onAllPermissionGranted();
        } else {
            // The answer arrives asynchronously in the activity's result callback, not as a return
            // value here.
            ActivityCompat.requestPermissions(activity, permissions, 222);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 222) {
            // Stops at the first denied permission. An empty result means the request was
            // interrupted, so nothing counts as granted.
            boolean isAllPermissionGranted = grantResults.length > 0;
            for (int i = 0; i < permissions.length; i++) {
                isAllPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (!isAllPermissionGranted) {
                    break;
                }
            }
            if (listener != null) {
                if (isAllPermissionGranted) {
                    listener.onAllPermissionGranted();
                } else {
                    listener.onAllPermissionNotGranted();
                }
            }
        }
    }

    /**
     * Checks the base permission set that RequestPermissionActivity declares.
     */
    public static boolean isBasePermissionAdded() {
        return RequestPermissionManager.isPermissionsAdded(RequestPermissionActivity.basePermissionToRequest);
    }

    public interface RequestPermissionListener {

        void onAllPermissionGranted();

        void onAllPermissionNotGranted();

    }

}
