/*
 * Shows a swipeable seven-page instruction guide, picks its layout set from the device's Android
 * version, and closes when the user steps past the last page or presses the save button. onCreate
 * picks one page array, hands it to InstructionViewPagerAdapter, and registers the activity as
 * both the pager's page-change listener and the buttons' click listener. onClick moves the pager
 * forward one page per tap. onPageSelected swaps the next-button icon for a done icon on the final
 * page.
 */
package com.ua.selvirex.contacthdwidgets.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ua.selvirex.contacthdwidgets.adapter.InstructionViewPagerAdapter;
import com.ua.selvirex.contacthdwidgetspaid.R;

public class InstructionActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private InstructionViewPagerAdapter mAdapter;

    private ImageView nextButtonImage;

    /**
     * The three page arrays differ only in their third layout, and each holds seven entries, so
     * the length checks below match whichever array the adapter received.
     */
    private int[] android2PagesArray = {R.layout.instruction_page_1, R.layout.instruction_page_2, R.layout.instruction_android2_page_3,
            R.layout.instruction_page_4, R.layout.instruction_page_5, R.layout.instruction_page_6, R.layout.instruction_page_7};

    private int[] android3PagesArray = {R.layout.instruction_page_1, R.layout.instruction_page_2, R.layout.instruction_android3_page_3,
            R.layout.instruction_page_4, R.layout.instruction_page_5, R.layout.instruction_page_6, R.layout.instruction_page_7};

    private int[] android4PagesArray = {R.layout.instruction_page_1, R.layout.instruction_page_2, R.layout.instruction_android4_page_3,
            R.layout.instruction_page_4, R.layout.instruction_page_5, R.layout.instruction_page_6, R.layout.instruction_page_7};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_activity);

        final int sdk = Build.VERSION.SDK_INT;

        // API levels 8 to 10 get the first set and 11 to 13 the second. Every other level,
        // including those below FROYO, falls through to the last set.
        if (sdk >= Build.VERSION_CODES.FROYO && sdk < Build.VERSION_CODES.HONEYCOMB) {
            mAdapter = new InstructionViewPagerAdapter(this, android2PagesArray);

        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB && sdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mAdapter = new InstructionViewPagerAdapter(this, android3PagesArray);

        } else {
            mAdapter = new InstructionViewPagerAdapter(this, android4PagesArray);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(this);

        nextButtonImage = (ImageView) findViewById(R.id.nextButtonImage);

        final TextView actionBarTitle = (TextView) findViewById(R.id.actionBarTitle);
        actionBarTitle.setText(R.string.instruction);

        findViewById(R.id.saveButton).setOnClickListener(this);
        findViewById(R.id.nextButtonLayout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nextButtonLayout:
                // With seven pages, item 6 is the last: at item 6, 6 + 1 == 7 closes the activity,
                // while a tap on item 5 animates the pager to item 6.
                if (android2PagesArray.length == pager.getCurrentItem() + 1) {
                    finish();
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                }
                break;

            case R.id.saveButton:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This uses the same last-page test as onClick, so the icon turns to done exactly when the
        // next tap would finish the activity.
        if (android2PagesArray.length == position + 1) {
            nextButtonImage.setImageResource(R.drawable.action_bar_done);
        } else {
            nextButtonImage.setImageResource(R.drawable.next_button);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
