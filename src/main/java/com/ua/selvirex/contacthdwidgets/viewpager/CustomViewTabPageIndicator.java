package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Row of tabs for a ViewPager whose adapter is a CustomViewPagerAdapter. A tap on a tab or
 * setCurrentItem() moves the pager; the pager's page changes move the selected tab and are passed
 * on to the listener set with setOnPageChangeListener().
 */
public class CustomViewTabPageIndicator extends SelectableStrip implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public CustomViewTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager must already have its adapter.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter and selects the pager's current page.
     */
    public void notifyDataSetChanged() {
        clearItems();
        CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            addItem(adapter.getTabView(i), v -> viewPager.setCurrentItem(position));
        }
        select(viewPager.getCurrentItem());
    }

    /**
     * Moves the pager; the tab follows through onPageSelected().
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
