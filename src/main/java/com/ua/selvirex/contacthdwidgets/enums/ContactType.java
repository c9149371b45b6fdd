/*
 * Lists the contact channels a widget button can use and ties each one to its type id, a display
 * order and its layout, icon, label and colour resources. Static helpers map an id or a constant
 * name back to a constant, falling back to none, and return the constants sorted by order id.
 * Per-user helpers switch on the constant to tell whether a User has data for that channel, to
 * build the text shown for it, and to pick the settings Intent from IntentUtils. None and
 * call_sms_list have no case of their own in those switches.
 */
package com.ua.selvirex.contacthdwidgets.enums;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.utils.IntentUtils;
import com.ua.selvirex.contacthdwidgetspaid.R;

import java.util.Arrays;
import java.util.Comparator;

public enum ContactType {
    /**
     * None uses 0 for both its layout and icon resource ids. The buttons editor preview skips it
     * before inflating.
     */
    none(0, 0, 0, 0, R.string.none, R.color.black),
    call(1, 1, R.layout.widget_button_call_view, R.drawable.button_editor_call_icon, R.string.call, R.color.contact_type_call),
    sms(2, 2, R.layout.widget_button_sms_view, R.drawable.button_editor_sms_icon, R.string.sms, R.color.contact_type_sms),
    email(3, 3, R.layout.widget_button_email_view, R.drawable.button_editor_email_icon, R.string.email, R.color.contact_type_email),
    skype(4, 4, R.layout.widget_button_skype_view, R.drawable.button_editor_skype_icon, R.string.skype, R.color.contact_type_skype),
    fb(5, 5, R.layout.widget_button_facebook_view, R.drawable.button_editor_facebook_icon, R.string.facebook, R.color.contact_type_facebook),
    vk(6, 6, R.layout.widget_button_vkontakte_view, R.drawable.button_editor_vkontakte_icon, R.string.vkontakte, R.color.contact_type_vkontakte),
    /**
     * From here on, typeId and orderId differ: whatsapp has type id 7 but sorts at 9, and no
     * constant has typeId 9.
     */
    whatsapp(7, 9, R.layout.widget_button_whatsapp_view, R.drawable.button_editor_whatsapp_icon, R.string.whatsapp, R.color.contact_type_whatsapp),
    viber(8, 10, R.layout.widget_button_viber_view, R.drawable.button_editor_viber_icon, R.string.viber, R.color.contact_type_viber),
    /**
     * Call_sms_list passes 0 as its colour resource, so getColorResId returns 0 for it.
     */
    call_sms_list(10, 15, R.layout.widget_button_call_sms_list_view, R.drawable.button_editor_call_sms_icon, R.string.call_sms_list, 0),
    couple(11, 14, R.layout.widget_button_couple_view, R.drawable.button_editor_couple_icon, R.string.couple, R.color.contact_type_couple),
    twitter(12, 8, R.layout.widget_button_twitter_view, R.drawable.button_editor_twitter_icon, R.string.twitter, R.color.contact_type_twitter),
    odkl(13, 7, R.layout.widget_button_odnokalssniki_view, R.drawable.button_editor_odnoklassniki_icon, R.string.odnoklassniki, R.color.contact_type_odnoklassniki),
    instagram(14, 12, R.layout.widget_button_instagram_view, R.drawable.button_editor_instagram_icon, R.string.instagram, R.color.contact_type_instagram),
    telegram(15, 11, R.layout.widget_button_telegram_view, R.drawable.button_editor_telegram_icon, R.string.telegram, R.color.contact_type_telegram),
    linkedin(16, 16, R.layout.widget_button_linkedin_view, R.drawable.button_editor_linkedin_icon, R.string.linkedin, R.color.contact_type_linkedin);

    /**
     * The id getContactTypeById matches on. The values are distinct across all constants.
     */
    private int typeId;
    /**
     * Sort key for getSortedValues. The values are distinct, so the sorted order is fully fixed.
     */
    private int orderId;
    private int buttonViewResId;
    private int widgetImageResId;
    private int textResId;
    private int colorResId;

    ContactType(int typeId, int orderId, int buttonViewResId, int widgetImageResId, int textResId, int colorResId) {
        this.typeId = typeId;
        this.orderId = orderId;
        this.buttonViewResId = buttonViewResId;
        this.widgetImageResId = widgetImageResId;
        this.textResId = textResId;
        this.colorResId = colorResId;
    }

    /**
     * Получить id типа контакта
     */
    public int getTypeId() {
        return typeId;
    }

    /**
     * Получить id по которому будет отсортирована
     */
    public int getOrderId() {
        return orderId;
    }

    /**
     * Получить id resources для view, с которой работает тип контакта
     */
    public int getButtonViewResId() {
        return buttonViewResId;
    }

    /**
     * Получить id resources для изображения типа контакта
     */
    public int getWidgetImageResId() {
        return widgetImageResId;
    }

    /**
     * Получить имя ContactType в String resources
     */
    public int getTextResId() {
        return textResId;
    }

    /**
     * Получить цвет ContactType
     */
    public int getColorResId() {
        return colorResId;
    }

    /**
     * Получить ContactType по id
     *
     * @param contactTypeId id ContactType
     */
    public static ContactType getContactTypeById(int contactTypeId) {
        // Linear scan over all constants. An id that no constant carries, such as 9 or -1, returns
        // none rather than null.
        ContactType contactType = ContactType.none;
        for (ContactType contactTypeItem : ContactType.values()) {
            if (contactTypeItem.getTypeId() == contactTypeId) {
                contactType = contactTypeItem;
                break;
            }
        }
        return contactType;
    }

    /**
     * Получить ContactType по String
     *
     * @param contactTypeString имя ContactType
     */
    public static ContactType getContactTypeByName(String contactTypeString) {
        ContactType contactType = ContactType.none;
        for (ContactType contactTypeItem : ContactType.values()) {
            // Compares with toString(), which this enum does not override, so the match is on the
            // exact, case-sensitive constant name. "fb" finds fb, while "facebook", "FB" or null
            // return none.
            if (contactTypeItem.toString().equals(contactTypeString)) {
                contactType = contactTypeItem;
                break;
            }
        }
        return contactType;
    }

    /**
     * Получить отсортированный массив ContactType
     */
    public static ContactType[] getSortedValues() {
        // values() returns a fresh array on each call, so sorting it in place does not disturb
        // other callers. The result is none, call, sms, email, skype, fb, vk, odkl, twitter,
        // whatsapp, viber, telegram, instagram, couple, call_sms_list, linkedin.
        ContactType[] sortedArray = ContactType.values();
        Arrays.sort(sortedArray, OrderIdComparator.INSTANCE);
        return sortedArray;
    }

    /**
     * Сробована ли кнопка для выбранного ContactType
     *
     * @param contactType ContactType
     * @param user контакт
     */
    public static boolean hasContactType(ContactType contactType, User user) {
        // Call and sms share the contact lookup key, and couple tests a flag rather than a string.
        // None and call_sms_list fall to default and return false without reading user.
        switch (contactType) {
            case call:
            case sms:
                // TextUtils.isEmpty is true for both null and "", so either counts as absent.
                return !TextUtils.isEmpty(user.getLookupKey());
            case whatsapp:
                return !TextUtils.isEmpty(user.getWhatsAppLookupKey());
            case viber:
                return !TextUtils.isEmpty(user.getViberLookupKey());
            case couple:
                return user.isCoupleAdded();
            case email:
                return !TextUtils.isEmpty(user.getEmail());
            case skype:
                return !TextUtils.isEmpty(user.getSkypeLogin());
            case fb:
                return !TextUtils.isEmpty(user.getFacebookId());
            case vk:
                return !TextUtils.isEmpty(user.getVkontakteId());
            case odkl:
                return !TextUtils.isEmpty(user.getOdnoklassnikiId());
            case twitter:
                return !TextUtils.isEmpty(user.getTwitterId());
            case linkedin:
                return !TextUtils.isEmpty(user.getLinkedinId());
            case instagram:
                return !TextUtils.isEmpty(user.getInstagramNameCode());
            case telegram:
                return !TextUtils.isEmpty(user.getTelegramLookupKey());
            default:
                return false;
        }
    }

    /**
     * Получить сформированный string ContactType для контакта
     *
     * @param contactType ContactType
     * @param user контакт
     */
    public static String getGeneralDataByContactType(Context context, ContactType contactType, User user) {
        // Starts empty, so none, call_sms_list and any action id not listed in the nested switches
        // return an empty string.
        String contactTypeGeneralData = "";
        switch (contactType) {
            case call:
                // Action ids 0 to 2 give the phone number and 3 gives a list label. An id of 4,
                // for example, leaves the result empty.
                switch (user.getCallButtonActionId()) {
                    case 0:
                    case 1:
                    case 2:
                        contactTypeGeneralData = user.getPhoneNumber();
                        break;
                    case 3:
                        contactTypeGeneralData = context.getString(R.string.show_call_phone_numbers_list);
                        break;
                }
                break;
            case sms:
                // SMS has one action fewer than call: 0 and 1 give the number and 2 gives the list
                // label.
                switch (user.getSmsButtonActionId()) {
                    case 0:
                    case 1:
                        contactTypeGeneralData = user.getPhoneNumber();
                        break;
                    case 2:
                        contactTypeGeneralData = context.getString(R.string.show_sms_phone_numbers_list);
                        break;
                }
                break;
            case whatsapp:
                // WhatsApp uses 0 for the number and 1 for the phone-list label, one lower than
                // viber's ids below.
                switch (user.getWhatsAppButtonActionId()) {
                    case 0:
                        contactTypeGeneralData = user.getWhatsAppPhoneNumber();
                        break;
                    case 1:
                        contactTypeGeneralData = context.getString(R.string.show_phone_numbers_list);
                        break;
                }
                break;
            case viber:
                switch (user.getViberButtonActionId()) {
                    case 0:
                    case 1:
                        contactTypeGeneralData = user.getViberPhoneNumber();
                        break;
                    case 2:
                        contactTypeGeneralData = context.getString(R.string.show_phone_numbers_list);
                        break;
                }
                break;
            case couple:
                // Couple has no per-user value, so it shows the ok string.
                contactTypeGeneralData = context.getString(R.string.ok);
                break;
            case email:
                // From here on, each channel returns its getter's value unchanged, with no
                // action-id switch.
                contactTypeGeneralData = user.getEmail();
                break;
            case skype:
                contactTypeGeneralData = user.getSkypeLogin();
                break;
            case fb:
                contactTypeGeneralData = user.getFacebookName();
                break;
            case vk:
                contactTypeGeneralData = user.getVkontakteName();
                break;
            case odkl:
                contactTypeGeneralData = user.getOdnoklassnikiName();
                break;
            case twitter:
                contactTypeGeneralData = user.getTwitterName();
                break;
            case linkedin:
                contactTypeGeneralData = user.getLinkedinName();
                break;
            case instagram:
                contactTypeGeneralData = user.getInstagramName();
                break;
            case telegram:
                contactTypeGeneralData = user.getTelegramPhoneNumber();
                break;
        }
        return contactTypeGeneralData;
    }

    /**
     * Получить настройки ContactType для контакта
     *
     * @param context context
     * @param contactType ContactType
     * @param value настройки(имя, номер телефона, Id и др.)
     */
    public static Intent getSettingsIntentByContactType(Context context, ContactType contactType, String value) {
        // Stays null for none and call_sms_list, so callers must check the result before starting
        // it.
        Intent intent = null;
        switch (contactType) {
            case call:
            case sms:
                // Call and sms share one screen builder, the only one here that also receives the
                // contact type.
                intent = IntentUtils.getContactActivityIntent(context, value, contactType);
                break;
            case whatsapp:
                intent = IntentUtils.getWhatsAppActivityIntent(context, value);
                break;
            case viber:
                intent = IntentUtils.getViberActivityIntent(context, value);
                break;
            case couple:
                intent = IntentUtils.getCoupleActivityIntent(context, value);
                break;
            case email:
                intent = IntentUtils.getEmailActivityIntent(context, value);
                break;
            case skype:
                intent = IntentUtils.getSkypeActivityIntent(context, value);
                break;
            case fb:
                intent = IntentUtils.getFacebookActivityIntent(context, value);
                break;
            case vk:
                intent = IntentUtils.getVkontakteActivityIntent(context, value);
                break;
            case odkl:
                intent = IntentUtils.getOdnoklassnikiActivityIntent(context, value);
                break;
            case twitter:
                intent = IntentUtils.getTwitterActivityIntent(context, value);
                break;
            case linkedin:
                intent = IntentUtils.getLinkedinActivityIntent(context, value);
                break;
            case instagram:
                intent = IntentUtils.getInstagramActivityIntent(context, value);
                break;
            case telegram:
                intent = IntentUtils.getTelegramActivityIntent(context, value);
                break;
        }
        return intent;
    }

    private static class OrderIdComparator implements Comparator<ContactType> {
        static final Comparator<ContactType> INSTANCE = new OrderIdComparator();

        @Override
        public int compare(ContactType contactType1, ContactType contactType2) {
            // Integer.compare avoids the overflow that subtracting two ids could cause. The
            // comparator holds no state, so one shared INSTANCE serves every sort.
            return Integer.compare(contactType1.getOrderId(), contactType2.getOrderId());
        }
    }
}
