package com.ua.selvirex.contacthdwidgets.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Small helpers for screens, toasts, device facts and ordered maps.
 */
public class UIUtils {

    private static final Random random = new Random();

    public static void showSimpleToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty text shows nothing.
     */
    public static void showSimpleToast(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSimpleToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * Rounded, e.g. 60dp at density 2.0 is 120px.
     */
    public static int getPxFromDp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A random number from min to max, both included, e.g. (0, size() - 1) for a map key.
     */
    public static int getRandomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    /**
     * Whether a network connection is up.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Caps the activity's window at maxWidthDp, keeping its height, and returns the width in px:
     * the screen width when that is narrower than the cap.
     */
    public static int setMaxActivityWidth(Activity activity, int maxWidthDp) {
        int width = getMaxWidth(activity, maxWidthDp);
        activity.getWindow().setLayout(width, activity.getWindow().getAttributes().height);
        return width;
    }

    /**
     * Caps a shown dialog's window at maxWidthDp; its height wraps the content.
     */
    public static void setMaxDialogWidth(Activity activity, Dialog dialog, int maxWidthDp) {
        dialog.getWindow().setLayout(getMaxWidth(activity, maxWidthDp), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static int getMaxWidth(Context context, int maxWidthDp) {
        return Math.min(context.getResources().getDisplayMetrics().widthPixels, getPxFromDp(context, maxWidthDp));
    }

    /**
     * The digits of the text alone, e.g. "gprofile:123" gives "123"; null stays null.
     */
    public static String getNumbersOnly(String text) {
        return text == null ? null : text.replaceAll("[^0-9]", "");
    }

    /**
     * Whether the broadcast tells that the app was updated.
     */
    public static boolean isPackageReplaceAction(String action) {
        return Intent.ACTION_PACKAGE_REPLACED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action);
    }

    public static boolean isBootCompleteAction(String action) {
        return Intent.ACTION_BOOT_COMPLETED.equals(action);
    }

    /**
     * The value at the position in the map's iteration order, or null past either end.
     */
    public static <V> V getValueByPosition(int position, Map<?, V> map) {
        if (position < 0) {
            return null;
        }
        Iterator<V> iterator = map.values().iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            V value = iterator.next();
            if (i == position) {
                return value;
            }
        }
        return null;
    }

    /**
     * The position of the key in the map's iteration order; 0, the first item, when the key is
     * absent, so the result can always be selected.
     */
    public static <K> int getPositionByKey(K key, Map<K, ?> map) {
        int position = 0;
        for (K current : map.keySet()) {
            if (current.equals(key)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    /**
     * The installed versionName, or "" when the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A null Boolean counts as false.
     */
    public static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    public static int getSdkVersion() {
        return DeviceInfo.getSdkVersion();
    }

    public static String getDeviceManufacturer() {
        return DeviceInfo.getDeviceManufacturer();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's ANDROID_ID. It must stay stable: licence data cached with it can't be read
     * under another id.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Draws a view that is not attached to a window: it is measured at its own size, laid out and
     * drawn into a new bitmap.
     */
    public static Bitmap getBitmapByView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
