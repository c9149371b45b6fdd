package com.ua.selvirex.contacthdwidgets.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tabs for a ViewPager whose adapter is a CustomViewPagerAdapter. A tap on a tab or
 * setCurrentItem() moves the pager; the pager's page changes move the selected tab and are passed
 * on to the listener set with setOnPageChangeListener().
 */
public class CustomViewTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private LinearLayout tabsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedTab = -1;
    private boolean scrollPending = false;

    public CustomViewTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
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
        tabsLayout.removeAllViews();
        CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TabView tab = adapter.getTabView(i);
            // Adapters hand back cached tabs, which may still sit in the old row.
            if (tab.getParent() != null) ((ViewGroup) tab.getParent()).removeView(tab);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tab.setSelected(false);
            tabsLayout.addView(tab);
        }
        selectedTab = -1;
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Moves the pager; the tab follows through onPageSelected().
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabsLayout.getChildCount()) return;
        if (selectedTab >= 0 && selectedTab < tabsLayout.getChildCount()) tabsLayout.getChildAt(selectedTab).setSelected(false);
        selectedTab = position;
        tabsLayout.getChildAt(position).setSelected(true);
        // Tab positions are known only after a layout, so the scroll may have to wait for one.
        if (isLaidOut() && !isLayoutRequested()) smoothScrollTo(getTabScrollX(), 0);
        else scrollPending = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending) {
            scrollPending = false;
            scrollTo(getTabScrollX(), 0);
        }
    }

    /**
     * Scroll offset that centres the selected tab in the row.
     */
    private int getTabScrollX() {
        if (selectedTab < 0 || selectedTab >= tabsLayout.getChildCount()) return getScrollX();
        View tab = tabsLayout.getChildAt(selectedTab);
        return tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
