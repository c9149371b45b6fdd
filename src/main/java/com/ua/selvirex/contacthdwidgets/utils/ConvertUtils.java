package com.ua.selvirex.contacthdwidgets.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Conversions between arrays, lists and the strings stored in the database or sent to servers.
 */
public class ConvertUtils {

    private static final String SEPARATOR = ",";

    /**
     * Joins the values with commas, e.g. the nine values of a photo matrix for the matrixValues
     * column. stringToFloatArray reads the result back exactly. A null array gives null.
     */
    public static String floatArrayToString(float[] values) {
        if (values == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    /**
     * Reads a string written by floatArrayToString. Null, empty or unreadable text gives null, as
     * a user without a stored matrix has none.
     */
    public static float[] stringToFloatArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split(SEPARATOR);
        float[] values = new float[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Float.parseFloat(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return values;
    }

    /**
     * A new mutable list holding the array's items; a null array gives an empty list.
     */
    public static ArrayList<String> arrayToList(String[] array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    /**
     * Joins the items with commas and no spaces, e.g. ids for a "uids" request parameter.
     */
    public static String arrayToString(String[] array) {
        return array == null ? "" : TextUtils.join(SEPARATOR, array);
    }
}
