/*
 * Checks three helpers: getRandomInt's inclusive bounds, the position and key lookups over
 * WidgetColor's colour map, and the float-array text round trip.
 */
package com.ua.selvirex.contacthdwidgets.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ua.selvirex.contacthdwidgets.db.entity.Color;
import com.ua.selvirex.contacthdwidgets.widgetdata.WidgetColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

    @Test
    public void randomPickReachesBothBounds() {
        Set<Integer> seen = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            // Over 300 draws from three values, the chance of missing any one is about
            // 3·(2/3)^300, which is negligible.
            seen.add(UIUtils.getRandomInt(0, 2));
        }
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), seen);
    }

    @Test
    public void positionHelpersFollowMapOrderAtTheEdges() {
        HashMap<Integer, Color> colors = WidgetColor.getColorHashMap();
        assertEquals(0, UIUtils.getPositionByKey(0, colors));
        // Keys 0 to 46 sit at the same positions. A missing key such as 47 falls back to position
        // 0, and a position out of range, above or below, gives null.
        assertEquals(46, UIUtils.getPositionByKey(46, colors));
        assertEquals(0, UIUtils.getPositionByKey(47, colors));
        assertEquals(46, UIUtils.getValueByPosition(46, colors).getId());
        assertNull(UIUtils.getValueByPosition(47, colors));
        assertNull(UIUtils.getValueByPosition(-1, colors));
    }

    @Test
    public void photoMatrixSurvivesItsTextColumn() {
        // Includes a negative value, a tiny exponent and a repeating fraction; a delta of 0 means
        // the text form must round-trip exactly.
        float[] matrix = {0.1f, -2.5f, 1e-7f, 3f, 1.3333334f, 0f, 0f, 0f, 1f};
        assertArrayEquals(matrix, ConvertUtils.stringToFloatArray(ConvertUtils.floatArrayToString(matrix)), 0f);
        assertNull(ConvertUtils.stringToFloatArray(null));
    }
}
