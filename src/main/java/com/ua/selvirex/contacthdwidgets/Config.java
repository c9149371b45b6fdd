package com.ua.selvirex.contacthdwidgets;

/**
 * Build-wide constants. This is the paid build: every licence gate reduces to the stored
 * licence check, and the promo-code screen is not used.
 */
public final class Config {

    public enum VersionType {
        FREE, PAID
    }

    public static final VersionType VERSION_TYPE = VersionType.PAID;

    public static final boolean USE_PROMO_CODE = false;

    public static final boolean LOG_ENABLED = false;

    /** Shared in texts, so it is a web address that recipients can open. */
    public static final String MARKET_LINK_FREE = "https://play.google.com/store/apps/details?id=com.ua.selvirex.contacthdwidgets";
    public static final String MARKET_LINK_PAID = "market://details?id=com.ua.selvirex.contacthdwidgetspaid";
    /** The store page of this build, used for rating. */
    public static final String CURRENT_MARKET_LINK = MARKET_LINK_PAID;
    public static final String MARKET_LINK_MORE_APPS = "market://search?q=pub:YOUR_PUBLISHER_NAME";
    public static final String DEV_EMAIL = "YOUR_DEV_EMAIL";

    /** Widths in dp; UIUtils turns them into px. */
    public static final int MAX_ACTIVITY_WIDTH = 500;
    public static final int MAX_DIALOG_WIDTH = 400;
    public static final int MAX_QUICK_ACTION_WIDTH = 400;

    public static final long DEFAULT_REFRESH_WIDGETS_MILLISECOND = 30 * 60 * 1000L;

    /** Start counts of the main screen at which its share, rating and buy buttons show. */
    public static final int SHOW_SHARE_AFTER = 3;
    public static final int SHOW_MARKET_DIALOG_AFTER = 5;
    public static final int SHOW_PAID_VERSION_DIALOG_AFTER = 7;

    private Config() {
    }
}
