/*
 * Shows a caller-supplied view in a popup next to an anchor view, placed above or below it with an
 * optional pointer arrow. setCustomContentView must run before show, because show reads the
 * inflated root, the content container and both arrow views it sets up. show measures the root,
 * picks horizontal and vertical positions from screen space, shrinks the content height when it
 * does not fit, sets the arrow and the animation, and then displays the popup window inherited
 * from PopupWindows. Dismissal goes through onDismiss, which forwards to a caller listener only
 * while mDidAction is false.
 */
package com.ua.selvirex.contacthdwidgets.quickaction;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ua.selvirex.contacthdwidgetspaid.R;

/**
 * Popup window showing custom content next to an anchor view.
 */
public class QuickAction extends PopupWindows implements PopupWindow.OnDismissListener {
    /**
     * Cached measured width of the root. 0 means "measure on the next show".
     */
    private int rootWidth = 0;
    private LayoutInflater inflater;
    private ImageView mArrowUp;
    private ImageView mArrowDown;
    private OnDismissListener mDismissListener;
    private Activity activity;
    private boolean mDidAction;
    private int mAnimStyle;
    private ViewGroup contentLayout;

    /**
     * Constructor.
     *
     * @param activity parent activity
     */
    public QuickAction(Activity activity) {
        super(activity);
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Style 1 selects the vertical pop-up and pop-down animations in setAnimationStyle.
        mAnimStyle = 1;
    }

    public void setCustomContentView(View customView, int width) {
        // A fresh root is inflated on every call, so earlier content and arrow references are
        // replaced.
        mRootView = inflater.inflate(R.layout.quickaction_view, null);
        contentLayout = (ViewGroup) mRootView.findViewById(R.id.contentLayout);
        contentLayout.removeAllViews();
        contentLayout.addView(customView);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);
        mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.measure(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mRootView);
        // Resetting the cache makes the next show measure the width of the new content.
        rootWidth = 0;
    }

    /**
     * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
     * @param anchor anchor view
     * @param arrow show arrow point
     */
    public void show(View anchor, boolean arrow) {
        preShow();

        int xPos, yPos, arrowPos;

        mDidAction = false;

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());

        mRootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The width is measured on the first show of each content view and reused after that.
        if (rootWidth == 0) {
            rootWidth = mRootView.getMeasuredWidth();
        }

        //find the best place to show quickaction
        int rootHeight = mRootView.getMeasuredHeight();

        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        // Worked example: screen 1080, anchor left 900 and width 100, rootWidth 400. Because 1300
        // > 1080, xPos = 900 - 300 = 600 and the popup's right edge lines up with the anchor's.
        // arrowPos = 950 - 600 = 350. A negative xPos is clamped to 0.
        if (anchorRect.left + rootWidth > screenWidth) {
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
            xPos = (xPos < 0) ? 0 : xPos;
            arrowPos = anchorRect.centerX() - xPos;
        } else {
            // An anchor wider than the popup gets the popup centred on it. Otherwise the popup
            // starts at the anchor's left edge.
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
            arrowPos = anchorRect.centerX() - xPos;
        }


        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // The popup goes on whichever side of the anchor has more room. For example, with anchor
        // top 1500, bottom 1600 and screen height 1920, dyTop 1500 beats dyBottom 320, so the
        // popup goes above.
        boolean onTop = (dyTop > dyBottom);
        if (onTop) {
            // If it still does not fit above, it is pinned 15px from the top and the content
            // height is cut to dyTop minus the anchor height. In the example with rootHeight 1600,
            // that is 1400.
            if (rootHeight > dyTop) {
                yPos = 15;
                ViewGroup.LayoutParams l = contentLayout.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            yPos = anchorRect.bottom;
            // Below the anchor, the popup starts at its bottom edge, and content that is too tall
            // is limited to the remaining screen height.
            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = contentLayout.getLayoutParams();
                l.height = dyBottom;
            }
        }


        if (arrow) {
            // A popup above the anchor points down at it, and one below points up.
            int arrowId = onTop ? R.id.arrow_down : R.id.arrow_up;
            showArrow(arrowId, arrowPos);
        }
        setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Set animation style
     * @param screenWidth screen width
     * @param requestedX  distance from left edge
     */
    private void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        int arrowPos = requestedX - mArrowUp.getMeasuredWidth() / 2;

        if (mAnimStyle == 1) {
            // Only animation style 1 sets an animation. The choice depends only on onTop.
            mWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Vertical : R.style.Animations_PopDownMenu_Vertical);
        }
    }

    /**
     * Show arrow
     *
     * @param whichArrow arrow type resource id
     * @param requestedX distance from left screen
     */
    private void showArrow(int whichArrow, int requestedX) {
        final View showArrow = (whichArrow == R.id.arrow_up) ? mArrowUp : mArrowDown;
        final View hideArrow = (whichArrow == R.id.arrow_up) ? mArrowDown : mArrowUp;

        // Both arrows are positioned with the up arrow's width, so the two images are expected to
        // share a width.
        final int arrowWidth = mArrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
                .getLayoutParams();

        // The left margin centres the arrow on requestedX, which is the anchor centre relative to
        // the popup's x position.
        param.leftMargin = requestedX - arrowWidth / 2;

        // INVISIBLE rather than GONE keeps the hidden arrow's space in the layout.
        hideArrow.setVisibility(View.INVISIBLE);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Set listener for popup dismissed. This listener will only be fired if no action was taken.
     */
    public void setOnDismissListener(QuickAction.OnDismissListener listener) {
        // Registers this object for the popup window's own dismiss callback so onDismiss below can
        // forward to the caller's listener.
        setOnDismissListener(this);
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // The caller's listener is skipped when mDidAction is true, and also when no listener has
        // been set.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }
}
