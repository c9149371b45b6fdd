package com.ua.selvirex.contacthdwidgets.viewpager;

/**
 * Pager adapter that also gives the tab a CustomViewTabPageIndicator shows for each page.
 */
public interface CustomViewPagerAdapter {

    int getCount();

    TabView getTabView(int position);
}
