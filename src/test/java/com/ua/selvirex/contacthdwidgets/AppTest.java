/*
 * Checks under Robolectric that the manifest's application class becomes the App singleton, and
 * that Preferences falls back to Config's default widget refresh interval when nothing is stored.
 */
package com.ua.selvirex.contacthdwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ua.selvirex.contacthdwidgets.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestStartsAppAndPreferencesFallBackToConfig() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertEquals(Config.DEFAULT_REFRESH_WIDGETS_MILLISECOND, Preferences.getInstance().getRefreshWidgetsMillisecond());
    }
}
