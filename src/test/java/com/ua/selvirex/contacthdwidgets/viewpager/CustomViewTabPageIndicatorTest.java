/*
 * Drives CustomViewTabPageIndicator against a real ViewPager inside a laid-out activity. The
 * nested Adapter is both the pager's adapter and the indicator's tab source, and it returns cached
 * TabView instances so the test can click and inspect them. The test checks that clicking a tab or
 * calling setCurrentItem moves the pager and marks that tab selected. It also checks that, after
 * notifyDataSetChanged, the pager's scroll callbacks still reach the listener set on the
 * indicator.
 */
package com.ua.selvirex.contacthdwidgets.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewTabPageIndicatorTest {

    /** Three plain pages, each with its cached tab. */
    static class Adapter extends PagerAdapter implements CustomViewPagerAdapter {
        final List<TabView> tabs = new ArrayList<>();
        final List<View> pages = new ArrayList<>();

        Adapter(Activity activity) {
            for (int i = 0; i < 3; i++) {
                tabs.add(new TabView(activity, null));
                pages.add(new View(activity));
            }
        }

        public int getCount() { return tabs.size(); }
        public TabView getTabView(int position) { return tabs.get(position); }
        public boolean isViewFromObject(View view, Object object) { return view == object; }
        /**
         * Adds the page and returns the view itself as its key. isViewFromObject compares that key
         * by identity, and destroyItem removes the same view.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
        public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
    }

    @Test
    public void indicatorAndPagerMoveTogetherAndCallbacksReachListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        Adapter adapter = new Adapter(activity);
        pager.setAdapter(adapter);
        CustomViewTabPageIndicator indicator = new CustomViewTabPageIndicator(activity, null);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The indicator gets full width (-1 is MATCH_PARENT) and a height of 100, and the pager
        // gets 400x400, so both have a nonzero size once laid out.
        root.addView(indicator, new LinearLayout.LayoutParams(-1, 100));
        root.addView(pager, new LinearLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        // The listener is set on the indicator, not on the pager, so the pager's callbacks only
        // reach it if the indicator passes them on.
        indicator.setViewPager(pager);
        List<String> calls = new ArrayList<>();
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) { calls.add("scrolled"); }
            public void onPageSelected(int position) { calls.add("selected " + position); }
            public void onPageScrollStateChanged(int state) { calls.add("state " + state); }
        });
        // Runs pending main-looper work, such as layout, before the first click.
        shadowOf(Looper.getMainLooper()).idle();

        adapter.tabs.get(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // contains rather than equality, since the switch may also report scroll and state calls.
        assertTrue(calls.contains("selected 2"));
        assertTrue(adapter.tabs.get(2).isSelected());

        indicator.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(adapter.tabs.get(1).isSelected());

        // Tabs are cached by the adapter and re-added on a refresh.
        indicator.notifyDataSetChanged();
        // Drops the earlier calls so only the drag's calls are compared.
        calls.clear();
        pager.beginFakeDrag();
        // Dragging by -50 pixels first reports state 1 (SCROLL_STATE_DRAGGING), then a scroll.
        // Only those first two calls are checked.
        pager.fakeDragBy(-50);
        assertEquals(List.of("state 1", "scrolled"), calls.subList(0, 2));
    }
}
