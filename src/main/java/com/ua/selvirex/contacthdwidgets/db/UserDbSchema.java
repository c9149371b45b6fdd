/*
 * Describes the User table for the app's content provider. Each Columns constant pairs a column
 * name with a DBType, and SchemeInterpretator reads them by reflection, in declaration order, to
 * build the table. The projections pick column subsets for the User readers, which read them by
 * position, so within a projection order matters while the table's own column order does not.
 * Because Columns.toString returns the column name, constants can be concatenated straight into
 * sort orders and selections. The sort-order strings serve callers such as
 * SelectWidgetProfilesActivity, which lists profiles by orderNumber and deletes them by id through
 * CONTENT_URI.
 */
package com.ua.selvirex.contacthdwidgets.db;

import android.net.Uri;

/**
 * Schema of the User table: one row per profile. Column names are the User field names, since
 * BaseEntity.toContentValues writes every field under its own name. Each projection lists its
 * columns in the order of the User reader named in its Javadoc, which reads them by position.
 */
public final class UserDbSchema {

    /**
     * The provider's base Uri plus "entity/" and the table's name; every query, insert and delete
     * on profiles goes through it.
     */
    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AppContentProvider.BASE_CONTENT_URI, "entity/" + Table.USER.getName());

    /**
     * Users in their list order.
     */
    public static final String SORT_ORDER_NUMBER = Columns.ORDER_NUMBER + " ASC";

    /**
     * The eight users stored first.
     */
    public static final String SORT_ORDER_ASC_LIMIT_8 = Columns._ID + " ASC LIMIT 8";

    /**
     * The table's columns; each prints as its column name, so it can be used in selections.
     */
    public enum Columns implements SchemeInterpretator.Column {
        /**
         * PRIMARY writes "INTEGER PRIMARY KEY AUTOINCREMENT", so SQLite gives each new row a
         * larger _id and never reuses one; "_id ASC" therefore orders rows by insertion.
         * SORT_ORDER_ASC_LIMIT_8 gives "_id ASC LIMIT 8". The name "_id" is the one Android cursor
         * adapters expect.
         */
        _ID("_id", DBType.PRIMARY),
        /**
         * The profile's own text id, separate from the row number. SelectWidgetProfilesActivity
         * deletes by "id=?" with it and joins selected ids with "_", so an id containing "_" would
         * be split apart there.
         */
        ID("id", DBType.TEXT),
        WIDGET_STYLE_ID("widgetStyleId", DBType.INT),
        NAME("name", DBType.TEXT),
        EMAIL("email", DBType.TEXT),
        SKYPE_LOGIN("skypeLogin", DBType.TEXT),
        MATRIX_VALUES("matrixValues", DBType.TEXT),
        GENDER("gender", DBType.TEXT),
        /**
         * SQLite has no boolean type, so this flag is kept as an INTEGER.
         */
        IS_COUPLE_ADDED("isCoupleAdded", DBType.INT),
        LOOKUP_KEY("lookupKey", DBType.TEXT),
        WHATS_APP_LOOKUP_KEY("whatsAppLookupKey", DBType.TEXT),
        VIBER_LOOKUP_KEY("viberLookupKey", DBType.TEXT),
        TELEGRAM_LOOKUP_KEY("telegramLookupKey", DBType.TEXT),
        PHONE_NUMBER("phoneNumber", DBType.TEXT),
        WHATS_APP_PHONE_NUMBER("whatsAppPhoneNumber", DBType.TEXT),
        VIBER_PHONE_NUMBER("viberPhoneNumber", DBType.TEXT),
        TELEGRAM_PHONE_NUMBER("telegramPhoneNumber", DBType.TEXT),
        /**
         * The button-action ids run from here to TELEGRAM_BUTTON_ACTION_ID, with
         * EMAIL_BUTTON_ACTION_ID further down. INT writes plain "INTEGER" with no DEFAULT, unlike
         * INT_DEF, so a row inserted without a value holds NULL here, not 0.
         */
        CALL_BUTTON_ACTION_ID("callButtonActionId", DBType.INT),
        SMS_BUTTON_ACTION_ID("smsButtonActionId", DBType.INT),
        TEXT_FIELD_ACTION_ID("textFieldActionId", DBType.INT),
        FACEBOOK_BUTTON_ACTION_ID("facebookButtonActionId", DBType.INT),
        VKONTAKTE_BUTTON_ACTION_ID("vkontakteButtonActionId", DBType.INT),
        SKYPE_BUTTON_ACTION_ID("skypeButtonActionId", DBType.INT),
        WHATS_APP_BUTTON_ACTION_ID("whatsAppButtonActionId", DBType.INT),
        VIBER_BUTTON_ACTION_ID("viberButtonActionId", DBType.INT),
        GOOGLE_PLUS_BUTTON_ACTION_ID("googlePlusButtonActionId", DBType.INT),
        COUPLE_BUTTON_ACTION_ID("coupleButtonActionId", DBType.INT),
        ODNOKLASSNIKI_BUTTON_ACTION_ID("odnoklassnikiButtonActionId", DBType.INT),
        TWITTER_BUTTON_ACTION_ID("twitterButtonActionId", DBType.INT),
        LINKEDIN_BUTTON_ACTION_ID("linkedinButtonActionId", DBType.INT),
        INSTAGRAM_BUTTON_ACTION_ID("instagramButtonActionId", DBType.INT),
        TELEGRAM_BUTTON_ACTION_ID("telegramButtonActionId", DBType.INT),
        /**
         * Unread and missed counts. MainActivity shows them as badges through the matching User
         * getters.
         */
        MISSED_CALL_COUNT("missedCallCount", DBType.INT),
        UNREAD_SMS_COUNT("unreadSmsCount", DBType.INT),
        UNREAD_FACEBOOK_COUNT("unreadFacebookCount", DBType.INT),
        UNREAD_VKONTAKTE_COUNT("unreadVkontakteCount", DBType.INT),
        UNREAD_ODNOKLASSNIKI_COUNT("unreadOdnoklassnikiCount", DBType.INT),
        UNREAD_TWITTER_COUNT("unreadTwitterCount", DBType.INT),
        UNREAD_LINKEDIN_COUNT("unreadLinkedinCount", DBType.INT),
        UNREAD_INSTAGRAM_COUNT("unreadInstagramCount", DBType.INT),
        /**
         * Last message texts as TEXT; each channel's date column follows in the next group, in the
         * same channel order.
         */
        LAST_SMS_TEXT("lastSmsText", DBType.TEXT),
        LAST_FACEBOOK_TEXT("lastFacebookText", DBType.TEXT),
        LAST_VKONTAKTE_TEXT("lastVkontakteText", DBType.TEXT),
        LAST_ODNOKLASSNIKI_TEXT("lastOdnoklassnikiText", DBType.TEXT),
        LAST_TWITTER_TEXT("lastTwitterText", DBType.TEXT),
        LAST_LINKEDIN_TEXT("lastLinkedinText", DBType.TEXT),
        LAST_INSTAGRAM_TEXT("lastInstagramText", DBType.TEXT),
        /**
         * INTEGER columns in SQLite hold up to 8 bytes, so a Java long fits without loss.
         */
        LAST_SMS_TEXT_DATE("lastSmsTextDate", DBType.INT),
        LAST_FACEBOOK_TEXT_DATE("lastFacebookTextDate", DBType.INT),
        LAST_VKONTAKTE_TEXT_DATE("lastVkontakteTextDate", DBType.INT),
        LAST_ODNOKLASSNIKI_TEXT_DATE("lastOdnoklassnikiTextDate", DBType.INT),
        LAST_TWITTER_TEXT_DATE("lastTwitterTextDate", DBType.INT),
        LAST_LINKEDIN_TEXT_DATE("lastLinkedinTextDate", DBType.INT),
        LAST_INSTAGRAM_TEXT_DATE("lastInstagramTextDate", DBType.INT),
        /**
         * Each network keeps an id, a name, a name code and, for most of them, an online status.
         * LinkedIn and Instagram also keep a profile URL, and Google Plus keeps an image Uri
         * instead of a status.
         */
        FACEBOOK_ID("facebookId", DBType.TEXT),
        FACEBOOK_NAME("facebookName", DBType.TEXT),
        FACEBOOK_NAME_CODE("facebookNameCode", DBType.TEXT),
        FACEBOOK_ONLINE_STATUS("facebookOnlineStatus", DBType.TEXT),
        VKONTAKTE_ID("vkontakteId", DBType.TEXT),
        VKONTAKTE_NAME("vkontakteName", DBType.TEXT),
        VKONTAKTE_NAME_CODE("vkontakteNameCode", DBType.TEXT),
        VKONTAKTE_ONLINE_STATUS("vkontakteOnlineStatus", DBType.TEXT),
        TWITTER_ID("twitterId", DBType.TEXT),
        TWITTER_NAME("twitterName", DBType.TEXT),
        TWITTER_NAME_CODE("twitterNameCode", DBType.TEXT),
        TWITTER_ONLINE_STATUS("twitterOnlineStatus", DBType.TEXT),
        GOOGLE_PLUS_ID("googlePlusId", DBType.TEXT),
        GOOGLE_PLUS_NAME("googlePlusName", DBType.TEXT),
        GOOGLE_PLUS_NAME_CODE("googlePlusNameCode", DBType.TEXT),
        GOOGLE_PLUS_IMAGE_URI("googlePlusImageUri", DBType.TEXT),
        ODNOKLASSNIKI_ID("odnoklassnikiId", DBType.TEXT),
        ODNOKLASSNIKI_NAME("odnoklassnikiName", DBType.TEXT),
        ODNOKLASSNIKI_NAME_CODE("odnoklassnikiNameCode", DBType.TEXT),
        ODNOKLASSNIKI_ONLINE_STATUS("odnoklassnikiOnlineStatus", DBType.TEXT),
        LINKEDIN_ID("linkedinId", DBType.TEXT),
        LINKEDIN_PROFILE_URL("linkedinProfileUrl", DBType.TEXT),
        LINKEDIN_NAME("linkedinName", DBType.TEXT),
        LINKEDIN_NAME_CODE("linkedinNameCode", DBType.TEXT),
        LINKEDIN_ONLINE_STATUS("linkedinOnlineStatus", DBType.TEXT),
        INSTAGRAM_ID("instagramId", DBType.TEXT),
        INSTAGRAM_PROFILE_URL("instagramProfileUrl", DBType.TEXT),
        INSTAGRAM_NAME("instagramName", DBType.TEXT),
        INSTAGRAM_NAME_CODE("instagramNameCode", DBType.TEXT),
        INSTAGRAM_ONLINE_STATUS("instagramOnlineStatus", DBType.TEXT),
        TELEGRAM_ID("telegramId", DBType.TEXT),
        /**
         * Ringtone Uris are stored as text, one default and one per channel. Google Plus, Skype,
         * WhatsApp, Viber and Telegram have none.
         */
        DEFAULT_RINGTONE_URI("defaultRingtoneUri", DBType.TEXT),
        CALL_RINGTONE_URI("callRingtoneUri", DBType.TEXT),
        SMS_RINGTONE_URI("smsRingtoneUri", DBType.TEXT),
        FACEBOOK_RINGTONE_URI("facebookRingtoneUri", DBType.TEXT),
        VKONTAKTE_RINGTONE_URI("vkontakteRingtoneUri", DBType.TEXT),
        ODNOKLASSNIKI_RINGTONE_URI("odnoklassnikiRingtoneUri", DBType.TEXT),
        TWITTER_RINGTONE_URI("twitterRingtoneUri", DBType.TEXT),
        LINKEDIN_RINGTONE_URI("linkedinRingtoneUri", DBType.TEXT),
        INSTAGRAM_RINGTONE_URI("instagramRingtoneUri", DBType.TEXT),
        UNREAD_SMS_IN_SEVERAL_THREAD("unreadSmsInSeveralThread", DBType.INT),
        LAST_SMS_NUMBER("lastSmsNumber", DBType.TEXT),
        /**
         * MainActivity passes this to MainMenuButton.getImageResIdByMenuId, so it picks the menu's
         * icon set.
         */
        MENU_STYLE_ID("menuStyleId", DBType.INT),
        /**
         * Photo Uris in five sizes as text. MainActivity asks WidgetDataUtils for the middle one
         * when the profile has an image.
         */
        ORIGIN_PHOTO_URI("originPhotoUri", DBType.TEXT),
        SMALL_PHOTO_URI("smallPhotoUri", DBType.TEXT),
        MIDDLE_PHOTO_URI("middlePhotoUri", DBType.TEXT),
        BIG_PHOTO_URI("bigPhotoUri", DBType.TEXT),
        CIRCLE_PHOTO_URI("circlePhotoUri", DBType.TEXT),
        /**
         * SORT_ORDER_NUMBER gives "orderNumber ASC", which SelectWidgetProfilesActivity uses for
         * its list.
         */
        ORDER_NUMBER("orderNumber", DBType.INT),
        EMAIL_LOOKUP_KEY("emailLookupKey", DBType.TEXT),
        LINKEDIN_LOOKUP_KEY("linkedinLookupKey", DBType.TEXT),
        EMAIL_BUTTON_ACTION_ID("emailButtonActionId", DBType.INT),
        /**
         * It stands here in the table, but Query.PROJECTION places it at index 23 instead;
         * projections select by name, so the table's position does not matter to them.
         */
        DELETED("deleted", DBType.INT),
        /**
         * The four BLOB columns are named by none of the projections here, so cursors built from
         * them never carry image bytes.
         */
        THUMBNAIL_BYTE_ARRAY("thumbnailByteArray", DBType.BLOB),
        CROPED_PHOTO_BYTE_ARRAY("cropedPhotoByteArray", DBType.BLOB),
        PHOTO_BYTE_ARRAY("photoByteArray", DBType.BLOB),
        CIRCLE_BYTE_ARRAY("circleByteArray", DBType.BLOB);

        /**
         * Must equal the User field of the same name, because BaseEntity.toContentValues writes
         * each field under its field name; a mismatch would send values to a column that does not
         * exist.
         */
        private final String columnName;
        private final DBType type;

        Columns(String columnName, DBType type) {
            this.columnName = columnName;
            this.type = type;
        }

        /**
         * SchemeInterpretator uses this as the key when building CREATE TABLE, and every
         * projection lists these names.
         */
        @Override
        public String getName() {
            return columnName;
        }

        /**
         * SchemeInterpretator writes this type's SQL text after the column name, for example
         * "BLOB" for the byte arrays or "INTEGER PRIMARY KEY AUTOINCREMENT" for _ID.
         */
        @Override
        public DBType getType() {
            return type;
        }

        @Override
        public String toString() {
            // Without this, concatenation would give the constant's name: Columns.ORDER_NUMBER + "
            // ASC" would become "ORDER_NUMBER ASC" instead of "orderNumber ASC", and Columns.ID +
            // "=?" would no longer give "id=?".
            return columnName;
        }
    }

    /**
     * Read by User.fromCursor.
     */
    public static class Query {
        /**
         * Every column except the four BLOBs, in enum order, except that deleted is moved to index
         * 23. So WHATS_APP_BUTTON_ACTION_ID is at 24, and the list ends with
         * EMAIL_BUTTON_ACTION_ID at 106. Inserting a name anywhere shifts every later index that
         * User.fromCursor reads.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.WIDGET_STYLE_ID.getName(),
                Columns.NAME.getName(),
                Columns.EMAIL.getName(),
                Columns.SKYPE_LOGIN.getName(),
                Columns.MATRIX_VALUES.getName(),
                Columns.GENDER.getName(),
                Columns.IS_COUPLE_ADDED.getName(),
                Columns.LOOKUP_KEY.getName(),
                Columns.WHATS_APP_LOOKUP_KEY.getName(),
                Columns.VIBER_LOOKUP_KEY.getName(),
                Columns.TELEGRAM_LOOKUP_KEY.getName(),
                Columns.PHONE_NUMBER.getName(),
                Columns.WHATS_APP_PHONE_NUMBER.getName(),
                Columns.VIBER_PHONE_NUMBER.getName(),
                Columns.TELEGRAM_PHONE_NUMBER.getName(),
                Columns.CALL_BUTTON_ACTION_ID.getName(),
                Columns.SMS_BUTTON_ACTION_ID.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.FACEBOOK_BUTTON_ACTION_ID.getName(),
                Columns.VKONTAKTE_BUTTON_ACTION_ID.getName(),
                Columns.SKYPE_BUTTON_ACTION_ID.getName(),
                // User.fromCursor skips index 23; this column only holds its place.
                Columns.DELETED.getName(),
                Columns.WHATS_APP_BUTTON_ACTION_ID.getName(),
                Columns.VIBER_BUTTON_ACTION_ID.getName(),
                Columns.GOOGLE_PLUS_BUTTON_ACTION_ID.getName(),
                Columns.COUPLE_BUTTON_ACTION_ID.getName(),
                Columns.ODNOKLASSNIKI_BUTTON_ACTION_ID.getName(),
                Columns.TWITTER_BUTTON_ACTION_ID.getName(),
                Columns.LINKEDIN_BUTTON_ACTION_ID.getName(),
                Columns.INSTAGRAM_BUTTON_ACTION_ID.getName(),
                Columns.TELEGRAM_BUTTON_ACTION_ID.getName(),
                Columns.MISSED_CALL_COUNT.getName(),
                Columns.UNREAD_SMS_COUNT.getName(),
                Columns.UNREAD_FACEBOOK_COUNT.getName(),
                Columns.UNREAD_VKONTAKTE_COUNT.getName(),
                Columns.UNREAD_ODNOKLASSNIKI_COUNT.getName(),
                Columns.UNREAD_TWITTER_COUNT.getName(),
                Columns.UNREAD_LINKEDIN_COUNT.getName(),
                Columns.UNREAD_INSTAGRAM_COUNT.getName(),
                Columns.LAST_SMS_TEXT.getName(),
                Columns.LAST_FACEBOOK_TEXT.getName(),
                Columns.LAST_VKONTAKTE_TEXT.getName(),
                Columns.LAST_ODNOKLASSNIKI_TEXT.getName(),
                Columns.LAST_TWITTER_TEXT.getName(),
                Columns.LAST_LINKEDIN_TEXT.getName(),
                Columns.LAST_INSTAGRAM_TEXT.getName(),
                Columns.LAST_SMS_TEXT_DATE.getName(),
                Columns.LAST_FACEBOOK_TEXT_DATE.getName(),
                Columns.LAST_VKONTAKTE_TEXT_DATE.getName(),
                Columns.LAST_ODNOKLASSNIKI_TEXT_DATE.getName(),
                Columns.LAST_TWITTER_TEXT_DATE.getName(),
                Columns.LAST_LINKEDIN_TEXT_DATE.getName(),
                Columns.LAST_INSTAGRAM_TEXT_DATE.getName(),
                Columns.FACEBOOK_ID.getName(),
                Columns.FACEBOOK_NAME.getName(),
                Columns.FACEBOOK_NAME_CODE.getName(),
                Columns.FACEBOOK_ONLINE_STATUS.getName(),
                Columns.VKONTAKTE_ID.getName(),
                Columns.VKONTAKTE_NAME.getName(),
                Columns.VKONTAKTE_NAME_CODE.getName(),
                Columns.VKONTAKTE_ONLINE_STATUS.getName(),
                Columns.TWITTER_ID.getName(),
                Columns.TWITTER_NAME.getName(),
                Columns.TWITTER_NAME_CODE.getName(),
                Columns.TWITTER_ONLINE_STATUS.getName(),
                Columns.GOOGLE_PLUS_ID.getName(),
                Columns.GOOGLE_PLUS_NAME.getName(),
                Columns.GOOGLE_PLUS_NAME_CODE.getName(),
                Columns.GOOGLE_PLUS_IMAGE_URI.getName(),
                Columns.ODNOKLASSNIKI_ID.getName(),
                Columns.ODNOKLASSNIKI_NAME.getName(),
                Columns.ODNOKLASSNIKI_NAME_CODE.getName(),
                Columns.ODNOKLASSNIKI_ONLINE_STATUS.getName(),
                Columns.LINKEDIN_ID.getName(),
                Columns.LINKEDIN_PROFILE_URL.getName(),
                Columns.LINKEDIN_NAME.getName(),
                Columns.LINKEDIN_NAME_CODE.getName(),
                Columns.LINKEDIN_ONLINE_STATUS.getName(),
                Columns.INSTAGRAM_ID.getName(),
                Columns.INSTAGRAM_PROFILE_URL.getName(),
                Columns.INSTAGRAM_NAME.getName(),
                Columns.INSTAGRAM_NAME_CODE.getName(),
                Columns.INSTAGRAM_ONLINE_STATUS.getName(),
                Columns.TELEGRAM_ID.getName(),
                Columns.DEFAULT_RINGTONE_URI.getName(),
                Columns.CALL_RINGTONE_URI.getName(),
                Columns.SMS_RINGTONE_URI.getName(),
                Columns.FACEBOOK_RINGTONE_URI.getName(),
                Columns.VKONTAKTE_RINGTONE_URI.getName(),
                Columns.ODNOKLASSNIKI_RINGTONE_URI.getName(),
                Columns.TWITTER_RINGTONE_URI.getName(),
                Columns.LINKEDIN_RINGTONE_URI.getName(),
                Columns.INSTAGRAM_RINGTONE_URI.getName(),
                Columns.UNREAD_SMS_IN_SEVERAL_THREAD.getName(),
                Columns.LAST_SMS_NUMBER.getName(),
                Columns.MENU_STYLE_ID.getName(),
                Columns.ORIGIN_PHOTO_URI.getName(),
                Columns.SMALL_PHOTO_URI.getName(),
                Columns.MIDDLE_PHOTO_URI.getName(),
                Columns.BIG_PHOTO_URI.getName(),
                Columns.CIRCLE_PHOTO_URI.getName(),
                Columns.ORDER_NUMBER.getName(),
                Columns.EMAIL_LOOKUP_KEY.getName(),
                Columns.LINKEDIN_LOOKUP_KEY.getName(),
                Columns.EMAIL_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForUserList.
     */
    public static class QueryForUserList {
        /**
         * Like every projection here, it begins with _id at 0 and id at 1. It carries only the
         * name and the five photo Uris, with no counts or action ids.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.NAME.getName(),
                Columns.ORIGIN_PHOTO_URI.getName(),
                Columns.SMALL_PHOTO_URI.getName(),
                Columns.MIDDLE_PHOTO_URI.getName(),
                Columns.BIG_PHOTO_URI.getName(),
                Columns.CIRCLE_PHOTO_URI.getName()
        };
    }

    /**
     * Read by User.fromCursorForContact.
     */
    public static class QueryForContact {
        /**
         * The phone, call and SMS part of a profile: email, Skype login, lookup key and number,
         * the call, SMS and text-field action ids, and the default, call and SMS ringtones, at
         * indexes 2 to 11.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.EMAIL.getName(),
                Columns.SKYPE_LOGIN.getName(),
                Columns.LOOKUP_KEY.getName(),
                Columns.PHONE_NUMBER.getName(),
                Columns.CALL_BUTTON_ACTION_ID.getName(),
                Columns.SMS_BUTTON_ACTION_ID.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.DEFAULT_RINGTONE_URI.getName(),
                Columns.CALL_RINGTONE_URI.getName(),
                Columns.SMS_RINGTONE_URI.getName()
        };
    }

    /**
     * Read by User.fromCursorForSkype.
     */
    public static class QueryForSkype {
        /**
         * Four columns: the login at 2 and its action id at 3.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.SKYPE_LOGIN.getName(),
                Columns.SKYPE_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForEmail.
     */
    public static class QueryForEmail {
        /**
         * It holds two lookup keys, the contact's at 2 and the email one at 4; swapping them would
         * swap what the reader takes for each.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.LOOKUP_KEY.getName(),
                Columns.EMAIL.getName(),
                Columns.EMAIL_LOOKUP_KEY.getName(),
                Columns.EMAIL_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForViber.
     */
    public static class QueryForViber {
        /**
         * Same shape as QueryForWhatsApp: lookup key at 2, number at 3, action id at 4.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.VIBER_LOOKUP_KEY.getName(),
                Columns.VIBER_PHONE_NUMBER.getName(),
                Columns.VIBER_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForWhatsApp.
     */
    public static class QueryForWhatsApp {
        /**
         * Lookup key at 2, number at 3, action id at 4.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.WHATS_APP_LOOKUP_KEY.getName(),
                Columns.WHATS_APP_PHONE_NUMBER.getName(),
                Columns.WHATS_APP_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForTelegram.
     */
    public static class QueryForTelegram {
        /**
         * Unlike Viber and WhatsApp, the Telegram id comes first at 2, which pushes the lookup key
         * to 3, the number to 4 and the action id to 5.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.TELEGRAM_ID.getName(),
                Columns.TELEGRAM_LOOKUP_KEY.getName(),
                Columns.TELEGRAM_PHONE_NUMBER.getName(),
                Columns.TELEGRAM_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForFacebook.
     */
    public static class QueryForFacebook {
        /**
         * The Facebook action id is at 6 and the text-field action id at 7. The Vkontakte,
         * Twitter, Odnoklassniki, LinkedIn and Instagram projections put the text-field id before
         * their button id, so these positions cannot be copied between readers.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.FACEBOOK_ID.getName(),
                Columns.FACEBOOK_NAME.getName(),
                Columns.FACEBOOK_NAME_CODE.getName(),
                Columns.FACEBOOK_RINGTONE_URI.getName(),
                Columns.FACEBOOK_BUTTON_ACTION_ID.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.FACEBOOK_ONLINE_STATUS.getName(),
                Columns.UNREAD_FACEBOOK_COUNT.getName(),
                Columns.LAST_FACEBOOK_TEXT.getName(),
                Columns.LAST_FACEBOOK_TEXT_DATE.getName()
        };
    }

    /**
     * Read by User.fromCursorForVkontakte.
     */
    public static class QueryForVkontakte {
        /**
         * Ringtone at 5, text-field action id at 6, button action id at 7, then status, unread
         * count, last text and date at 8 to 11.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.VKONTAKTE_ID.getName(),
                Columns.VKONTAKTE_NAME.getName(),
                Columns.VKONTAKTE_NAME_CODE.getName(),
                Columns.VKONTAKTE_RINGTONE_URI.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.VKONTAKTE_BUTTON_ACTION_ID.getName(),
                Columns.VKONTAKTE_ONLINE_STATUS.getName(),
                Columns.UNREAD_VKONTAKTE_COUNT.getName(),
                Columns.LAST_VKONTAKTE_TEXT.getName(),
                Columns.LAST_VKONTAKTE_TEXT_DATE.getName()
        };
    }

    /**
     * Read by User.fromCursorForTwitter.
     */
    public static class QueryForTwitter {
        /**
         * The same twelve positions as QueryForVkontakte, with Twitter columns.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.TWITTER_ID.getName(),
                Columns.TWITTER_NAME.getName(),
                Columns.TWITTER_NAME_CODE.getName(),
                Columns.TWITTER_RINGTONE_URI.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.TWITTER_BUTTON_ACTION_ID.getName(),
                Columns.TWITTER_ONLINE_STATUS.getName(),
                Columns.UNREAD_TWITTER_COUNT.getName(),
                Columns.LAST_TWITTER_TEXT.getName(),
                Columns.LAST_TWITTER_TEXT_DATE.getName()
        };
    }

    /**
     * Read by User.fromCursorForOdnoklassniki.
     */
    public static class QueryForOdnoklassniki {
        /**
         * The same twelve positions as QueryForVkontakte, with Odnoklassniki columns.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.ODNOKLASSNIKI_ID.getName(),
                Columns.ODNOKLASSNIKI_NAME.getName(),
                Columns.ODNOKLASSNIKI_NAME_CODE.getName(),
                Columns.ODNOKLASSNIKI_RINGTONE_URI.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.ODNOKLASSNIKI_BUTTON_ACTION_ID.getName(),
                Columns.ODNOKLASSNIKI_ONLINE_STATUS.getName(),
                Columns.UNREAD_ODNOKLASSNIKI_COUNT.getName(),
                Columns.LAST_ODNOKLASSNIKI_TEXT.getName(),
                Columns.LAST_ODNOKLASSNIKI_TEXT_DATE.getName()
        };
    }

    /**
     * Read by User.fromCursorForGooglePlus.
     */
    public static class QueryForGooglePlus {
        /**
         * Seven columns; the table has no ringtone, status or unread columns for Google Plus, and
         * the image Uri sits at 5.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.GOOGLE_PLUS_ID.getName(),
                Columns.GOOGLE_PLUS_NAME.getName(),
                Columns.GOOGLE_PLUS_NAME_CODE.getName(),
                Columns.GOOGLE_PLUS_IMAGE_URI.getName(),
                Columns.GOOGLE_PLUS_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForCouple.
     */
    public static class QueryForCouple {
        /**
         * The flag at 2 and the action id at 3.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.IS_COUPLE_ADDED.getName(),
                Columns.COUPLE_BUTTON_ACTION_ID.getName()
        };
    }

    /**
     * Read by User.fromCursorForLinkedin, which takes the lookup key last (toContentValueForLinkedin
     * writes it second).
     */
    public static class QueryForLinkedin {
        /**
         * The profile URL at 3 moves every later column one place past QueryForVkontakte:
         * text-field id at 7, button id at 8, last date at 12, and the lookup key last at 13.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.LINKEDIN_ID.getName(),
                Columns.LINKEDIN_PROFILE_URL.getName(),
                Columns.LINKEDIN_NAME.getName(),
                Columns.LINKEDIN_NAME_CODE.getName(),
                Columns.LINKEDIN_RINGTONE_URI.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.LINKEDIN_BUTTON_ACTION_ID.getName(),
                Columns.LINKEDIN_ONLINE_STATUS.getName(),
                Columns.UNREAD_LINKEDIN_COUNT.getName(),
                Columns.LAST_LINKEDIN_TEXT.getName(),
                Columns.LAST_LINKEDIN_TEXT_DATE.getName(),
                Columns.LINKEDIN_LOOKUP_KEY.getName()
        };
    }

    /**
     * Read by User.fromCursorForInstagram.
     */
    public static class QueryForInstagram {
        /**
         * The same positions as QueryForLinkedin up to index 12, with Instagram columns and no
         * lookup key after them.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.INSTAGRAM_ID.getName(),
                Columns.INSTAGRAM_PROFILE_URL.getName(),
                Columns.INSTAGRAM_NAME.getName(),
                Columns.INSTAGRAM_NAME_CODE.getName(),
                Columns.INSTAGRAM_RINGTONE_URI.getName(),
                Columns.TEXT_FIELD_ACTION_ID.getName(),
                Columns.INSTAGRAM_BUTTON_ACTION_ID.getName(),
                Columns.INSTAGRAM_ONLINE_STATUS.getName(),
                Columns.UNREAD_INSTAGRAM_COUNT.getName(),
                Columns.LAST_INSTAGRAM_TEXT.getName(),
                Columns.LAST_INSTAGRAM_TEXT_DATE.getName()
        };
    }
}
