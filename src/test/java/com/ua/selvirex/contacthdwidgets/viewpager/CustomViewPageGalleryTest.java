/*
 * Checks CustomViewPageGallery's selection under Robolectric. setUp hands three GalleryItemView
 * instances to the gallery through an adapter that returns those same objects, and it records each
 * position the listener reports in selected. A tap or clickByItem must select the item and report
 * it. setCurrentItem and notifyDataSetChanged must select without reporting, and positions outside
 * 0..2 must change nothing.
 */
package com.ua.selvirex.contacthdwidgets.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPageGalleryTest {

    /**
     * Kept so the tests can inspect the very views the gallery shows.
     */
    private final List<GalleryItemView> items = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private CustomViewPageGallery gallery;

    @Before
    public void setUp() {
        for (int i = 0; i < 3; i++) items.add(new GalleryItemView(RuntimeEnvironment.getApplication(), null));
        gallery = new CustomViewPageGallery(RuntimeEnvironment.getApplication(), null);
        gallery.setAdapter(new CustomViewPagerGalleryAdapter() {
            public int getCount() { return items.size(); }
            public GalleryItemView getView(int position) { return items.get(position); }
        });
        // The method reference appends each reported position, so selected keeps the callbacks in
        // order.
        gallery.setOnItemSelectedListener(selected::add);
    }

    @Test
    public void tapAndClickByItemSelectAndCallBack() {
        items.get(2).performClick();
        gallery.clickByItem(1);
        // The tap on item 2 is reported first, then clickByItem(1).
        assertEquals(List.of(2, 1), selected);
        assertTrue(items.get(1).isSelected());
        // Selecting item 1 must clear item 2, so only one item stays selected.
        assertFalse(items.get(2).isSelected());
    }

    @Test
    public void setCurrentItemAndRebuildDoNotCallBack() {
        gallery.setCurrentItem(2);
        // The adapter hands back the same cached views, now in the gallery.
        gallery.notifyDataSetChanged();
        assertTrue(items.get(2).isSelected());
        // An empty list shows neither call reached the listener.
        assertEquals(List.of(), selected);
    }

    @Test
    public void outOfRangePositionsDoNothing() {
        gallery.setCurrentItem(0);
        // 3 equals getCount(), one past the last index, and -1 is below zero. Neither may reach
        // the listener or move the selection away from 0.
        gallery.clickByItem(3);
        gallery.clickByItem(-1);
        gallery.setCurrentItem(5);
        assertEquals(List.of(), selected);
        assertTrue(items.get(0).isSelected());
    }
}
