package com.ua.selvirex.contacthdwidgets.utils;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceInfo {

    /**
     * The running API level, to compare with Build.VERSION_CODES.
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The maker's name, never null; "" when the build does not tell.
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }
}
