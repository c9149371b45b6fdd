/*
 * Supplies the pages of a ViewPager from an array of layout resource ids, one page per id. Each
 * page is inflated when the pager asks for it and removed when the pager destroys it.
 */
package com.ua.selvirex.contacthdwidgets.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

public class InstructionViewPagerAdapter extends PagerAdapter {

    private final int[] viewIds;

    private Activity activity;

    public InstructionViewPagerAdapter(Activity activity, int[] viewIds) {
        this.activity = activity;
        this.viewIds = viewIds;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The inflated view is itself the key object returned to the pager, so isViewFromObject
        // only has to compare the page with that object.
        View view = LayoutInflater.from(activity).inflate(viewIds[position], null);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the length of the id array; an empty array gives a pager with no
        // pages.
        return viewIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
