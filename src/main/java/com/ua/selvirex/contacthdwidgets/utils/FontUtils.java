/*
 * Holds a shared static map from string keys to Typeface objects and an enum naming the font files
 * bundled with the app.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontUtils {

    protected static final Map<String, Typeface> loadedTypefacesMap = new HashMap<>();

    /**
     * Each constant carries the relative path of its font file in fileName.
     */
    public enum Font {
        LoveStruck("fonts/love_struck.ttf"),
        RobotoBold("fonts/roboto_bold.ttf"),
        RobotoLightItalic("fonts/roboto_light_italic.ttf"),
        RobotoMediom("fonts/roboto_medium.ttf"),
        RobotoRegular("fonts/roboto_regular.ttf");

        public final String fileName;

        Font(String fileName) {
            this.fileName = fileName;
        }
    }

}
