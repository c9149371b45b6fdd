/*
 * Defines the buttons that can appear in a contact widget's main menu, each carrying four drawable
 * selector resource ids for four visual variants. getImageResIdByMenuId turns a button plus a
 * variant number into one of those ids. showButton decides per button whether it is displayed,
 * reading fields of the contact's User, the widget's WidgetType and a counter from the Preferences
 * singleton. The two static methods share no state and can be called in either order.
 */
package com.ua.selvirex.contacthdwidgets.enums;

import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.Config;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.utils.Preferences;
import com.ua.selvirex.contacthdwidgetspaid.R;

public enum MainMenuButton {

    /**
     * empty uses the same blank image for all four variants and has no case in showButton, so
     * showButton returns false for it.
     */
    empty(R.drawable.empty_image, R.drawable.empty_image, R.drawable.empty_image, R.drawable.empty_image),

    settings(R.drawable.menu_button_setting_1_selector, R.drawable.menu_button_setting_2_selector,
            R.drawable.menu_button_setting_3_selector, R.drawable.menu_button_setting_4_selector),
    rating(R.drawable.menu_button_rating_1_selector, R.drawable.menu_button_rating_2_selector,
            R.drawable.menu_button_rating_3_selector, R.drawable.menu_button_rating_4_selector),
    share(R.drawable.menu_button_share_1_selector, R.drawable.menu_button_share_2_selector,
            R.drawable.menu_button_share_3_selector, R.drawable.menu_button_share_4_selector),
    buy(R.drawable.menu_button_buy_1_selector, R.drawable.menu_button_buy_2_selector,
            R.drawable.menu_button_buy_3_selector, R.drawable.menu_button_buy_4_selector),
    email(R.drawable.menu_button_mail_1_selector, R.drawable.menu_button_mail_2_selector,
            R.drawable.menu_button_mail_3_selector, R.drawable.menu_button_mail_4_selector),
    skype(R.drawable.menu_button_skype_1_selector, R.drawable.menu_button_skype_2_selector,
            R.drawable.menu_button_skype_3_selector, R.drawable.menu_button_skype_4_selector),
    fb(R.drawable.menu_button_fb_1_selector, R.drawable.menu_button_fb_2_selector,
            R.drawable.menu_button_fb_3_selector, R.drawable.menu_button_fb_4_selector),
    vk(R.drawable.menu_button_vk_1_selector, R.drawable.menu_button_vk_2_selector,
            R.drawable.menu_button_vk_3_selector, R.drawable.menu_button_vk_4_selector),
    odkl(R.drawable.menu_button_odnoklassniki_1_selector, R.drawable.menu_button_odnoklassniki_2_selector,
            R.drawable.menu_button_odnoklassniki_3_selector, R.drawable.menu_button_odnoklassniki_4_selector),
    twitter(R.drawable.menu_button_twitter_1_selector, R.drawable.menu_button_twitter_2_selector,
            R.drawable.menu_button_twitter_3_selector, R.drawable.menu_button_twitter_4_selector),
    sms(R.drawable.menu_button_sms_1_selector, R.drawable.menu_button_sms_2_selector,
            R.drawable.menu_button_sms_3_selector, R.drawable.menu_button_sms_4_selector),
    call(R.drawable.menu_button_call_1_selector, R.drawable.menu_button_call_2_selector,
            R.drawable.menu_button_call_3_selector, R.drawable.menu_button_call_4_selector),
    whatsapp(R.drawable.menu_button_whatsapp_1_selector, R.drawable.menu_button_whatsapp_2_selector,
            R.drawable.menu_button_whatsapp_3_selector, R.drawable.menu_button_whatsapp_4_selector),
    viber(R.drawable.menu_button_viber_1_selector, R.drawable.menu_button_viber_2_selector,
            R.drawable.menu_button_viber_3_selector, R.drawable.menu_button_viber_4_selector),
    refresh(R.drawable.menu_button_refresh_1_selector, R.drawable.menu_button_refresh_2_selector,
            R.drawable.menu_button_refresh_3_selector, R.drawable.menu_button_refresh_4_selector),
    couple(R.drawable.menu_button_couple_1_selector, R.drawable.menu_button_couple_2_selector,
            R.drawable.menu_button_couple_3_selector, R.drawable.menu_button_couple_4_selector),
    instagram(R.drawable.menu_button_instagram_1_selector, R.drawable.menu_button_instagram_2_selector,
            R.drawable.menu_button_instagram_3_selector, R.drawable.menu_button_instagram_4_selector),
    telegram(R.drawable.menu_button_telegram_1_selector, R.drawable.menu_button_telegram_2_selector,
            R.drawable.menu_button_telegram_3_selector, R.drawable.menu_button_telegram_4_selector),
    linkedin(R.drawable.menu_button_linkedin_1_selector, R.drawable.menu_button_linkedin_2_selector,
            R.drawable.menu_button_linkedin_3_selector, R.drawable.menu_button_linkedin_4_selector);

    /**
     * Drawable resource ids for variants 1 to 4, set once in the constructor;
     * getImageResIdByMenuId picks among them by number.
     */
    private int menuSelector1;
    private int menuSelector2;
    private int menuSelector3;
    private int menuSelector4;

    MainMenuButton(int menuSelector1,
                   int menuSelector2,
                   int menuSelector3,
                   int menuSelector4) {
        this.menuSelector1 = menuSelector1;
        this.menuSelector2 = menuSelector2;
        this.menuSelector3 = menuSelector3;
        this.menuSelector4 = menuSelector4;
    }

    public int getMenuSelector1() {
        return menuSelector1;
    }

    public int getMenuSelector2() {
        return menuSelector2;
    }

    public int getMenuSelector3() {
        return menuSelector3;
    }

    public int getMenuSelector4() {
        return menuSelector4;
    }

    /**
     * Maps a variant number to this button's selector: 1 to 4 pick the matching field, and any
     * other value, such as 0 or 5, falls to the default and gets the fourth selector, so a valid
     * id is always returned. For example share with menuId 2 returns
     * R.drawable.menu_button_share_2_selector. A null menuButton throws NullPointerException.
     */
    public static int getImageResIdByMenuId(MainMenuButton menuButton, int menuId) {
        int imageId;
        switch (menuId) {
            case 1:
                imageId = menuButton.getMenuSelector1();
                break;
            case 2:
                imageId = menuButton.getMenuSelector2();
                break;
            case 3:
                imageId = menuButton.getMenuSelector3();
                break;
            case 4:
                imageId = menuButton.getMenuSelector4();
                break;
            default:
                imageId = menuButton.getMenuSelector4();
                break;
        }
        return imageId;
    }

    /**
     * Starts from false, so a constant without a case, which is only empty, stays hidden. Each
     * case reads only what it needs: settings dereferences widgetType, share, rating and buy read
     * only preferences, and the rest dereference user, so a null user or widgetType fails only in
     * the cases that use it. A null type throws NullPointerException at the switch.
     * Preferences.getInstance() runs for every button, even though only three cases use it.
     */
    public static boolean showButton(MainMenuButton type, User user, WidgetType widgetType) {
        boolean showButton = false;
        Preferences preferences = Preferences.getInstance();

        switch (type) {
            // Shown when at least one of the lookup key, getFacebookId, getVkontakteId or
            // getOdnoklassnikiId is present. TextUtils.isEmpty counts both null and "" as absent,
            // so a user with only a Facebook id still gets refresh, while a user with all four
            // empty does not.
            case refresh: {
                showButton = !(TextUtils.isEmpty(user.getLookupKey()) && TextUtils.isEmpty(user.getFacebookId()) &&
                        TextUtils.isEmpty(user.getVkontakteId()) && TextUtils.isEmpty(user.getOdnoklassnikiId()));
                break;
            }
            case settings: {
                // Only widget types whose isSingle flag is true get settings; group, stack,
                // group_list, folder and shortcut_folder hide it.
                showButton = widgetType.isSingle();
                break;
            }
            // share, rating and buy compare getNamberStartMainActivity with exact equality, so
            // each appears only when the counter equals its Config constant and is hidden at every
            // other count, before or after.
            case share: {
                showButton = (preferences.getNamberStartMainActivity() == Config.SHOW_SHARE_AFTER);
                break;
            }
            case rating: {
                showButton = (preferences.getNamberStartMainActivity() == Config.SHOW_MARKET_DIALOG_AFTER);

                break;
            }
            case buy: {
                showButton = (preferences.getNamberStartMainActivity() == Config.SHOW_PAID_VERSION_DIALOG_AFTER);

                break;
            }
            // call and sms both depend on the lookup key alone, so a contact without one hides
            // both buttons.
            case call:
            case sms: {
                showButton = !TextUtils.isEmpty(user.getLookupKey());

                break;
            }
            // Each remaining messenger and social case shows its button only when its one matching
            // user field is non-empty, with null and "" both counting as empty; couple instead
            // reads the boolean isCoupleAdded.
            case whatsapp: {
                showButton = !TextUtils.isEmpty(user.getWhatsAppLookupKey());

                break;
            }
            case viber: {
                showButton = !TextUtils.isEmpty(user.getViberLookupKey());

                break;
            }
            case couple: {
                showButton = user.isCoupleAdded();

                break;
            }
            case email: {
                showButton = !TextUtils.isEmpty(user.getEmail());

                break;
            }
            case skype: {
                showButton = !TextUtils.isEmpty(user.getSkypeLogin());

                break;
            }
            case fb: {
                showButton = !TextUtils.isEmpty(user.getFacebookId());

                break;
            }
            case vk: {
                showButton = !TextUtils.isEmpty(user.getVkontakteId());

                break;
            }
            case odkl: {
                showButton = !TextUtils.isEmpty(user.getOdnoklassnikiId());

                break;
            }
            case twitter: {
                showButton = !TextUtils.isEmpty(user.getTwitterId());

                break;
            }
            case linkedin: {
                showButton = !TextUtils.isEmpty(user.getLinkedinId());

                break;
            }
            case instagram: {
                showButton = !TextUtils.isEmpty(user.getInstagramNameCode());

                break;
            }
            case telegram: {
                showButton = !TextUtils.isEmpty(user.getTelegramLookupKey());

                break;
            }
        }
        return showButton;
    }

}
