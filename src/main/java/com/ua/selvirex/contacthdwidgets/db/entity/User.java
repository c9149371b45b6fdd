/*
 * Holds one user record as plain fields and converts it to and from Android database types.
 * Reading uses fixed Cursor column indices: the cursorTo* helpers walk a cursor, build each row
 * with fromCursor and close the cursor, while each fromCursorFor* factory reads one narrow
 * projection whose column order it assumes. Writing goes through the toContentValueFor* methods,
 * each of which fills a ContentValues with one feature's columns, named through
 * UserDbSchema.Columns, so an update touches only that group. Some getters turn null into 0, 0L or
 * an empty string, and that decides whether those writers store a zero or a NULL.
 */
package com.ua.selvirex.contacthdwidgets.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.ua.selvirex.contacthdwidgets.db.UserDbSchema;

import java.util.ArrayList;
import java.util.HashMap;

public class User extends BaseEntity {

    /**
     * Fixed serialization identifier, consulted only by Java serialization; changing it makes
     * objects written with the old value incompatible on deserialization.
     */
    private static final long serialVersionUID = -6178823762567662583L;

    /**
     * In-memory selection flag that starts false; no factory sets it, so every User built from a
     * cursor begins unselected.
     */
    @SkipFieldInContentValues
    private boolean selected = false;

    /**
     * Read from column 103 by fromCursor and returned unchanged by its getter, so it stays null on
     * a User built by any other factory or constructor.
     */
    private Integer orderNumber;

    private String name;
    private String lookupKey;

    /**
     * Contact channels; toContentValueForContact writes phoneNumber, email and skypeLogin back
     * together with lookupKey, and the skype and email writers each write their own one again.
     */
    private String phoneNumber;
    private String email;
    private String skypeLogin;
    private String matrixValues;
    private String gender;

    /**
     * Getters for missedCallCount, unreadSmsCount, unreadFacebookCount and unreadVkontakteCount
     * turn null into 0; the four remaining getters return the field unchanged, null included.
     */
    private Integer missedCallCount;
    private Integer unreadSmsCount;
    private Integer unreadFacebookCount;
    private Integer unreadVkontakteCount;
    private Integer unreadOdnoklassnikiCount;
    private Integer unreadTwitterCount;
    private Integer unreadLinkedinCount;
    private Integer unreadInstagramCount;

    /**
     * Each service group keeps an id, a name and a name code; googlePlus adds an image URI,
     * linkedin adds a lookup key and profile URL, and instagram adds a profile URL.
     */
    private String facebookId;
    private String facebookName;
    private String facebookNameCode;

    private String vkontakteId;
    private String vkontakteName;
    private String vkontakteNameCode;

    private String twitterId;
    private String twitterName;
    private String twitterNameCode;

    private String googlePlusId;
    private String googlePlusName;
    private String googlePlusNameCode;
    private String googlePlusImageUri;

    private String odnoklassnikiId;
    private String odnoklassnikiName;
    private String odnoklassnikiNameCode;

    private String linkedinId;
    private String linkedinLookupKey;
    private String linkedinProfileUrl;
    private String linkedinName;
    private String linkedinNameCode;

    private String instagramId;
    private String instagramProfileUrl;
    private String instagramName;
    private String instagramNameCode;

    private String telegramId;

    private String emailLookupKey;

    /**
     * Image buffers with plain accessors; no factory here fills them, so on a User read from a
     * cursor they stay null until a caller sets them.
     */
    private byte[] thumbnailByteArray;
    private byte[] cropedPhotoByteArray;
    private byte[] photoByteArray;
    private byte[] circleByteArray;
    @SkipFieldInContentValues
    private byte[] importedPhotoByteArray;

    /**
     * One default ringtone URI plus one per channel; fromCursor reads all nine from columns 86 to
     * 94, while each channel factory and writer handles only its own.
     */
    private String defaultRingtoneUri;
    private String callRingtoneUri;
    private String smsRingtoneUri;
    private String facebookRingtoneUri;
    private String vkontakteRingtoneUri;
    private String odnoklassnikiRingtoneUri;
    private String twitterRingtoneUri;
    private String linkedinRingtoneUri;
    private String instagramRingtoneUri;

    /**
     * Start as empty strings and change only through the profile constructors, which have no
     * setter counterpart; a null passed to those constructors replaces the empty default.
     */
    @SkipFieldInContentValues
    private String smallPhotoUrl = "";
    @SkipFieldInContentValues
    private String bigPhotoUrl = "";

    /**
     * Derived flag, set by fromCursor and fromCursorForUserList to true when originPhotoUri is
     * neither null nor empty; the other factories leave it false.
     */
    @SkipFieldInContentValues
    private boolean haveImage = false;

    private String facebookOnlineStatus;
    private String vkontakteOnlineStatus;
    private String odnoklassnikiOnlineStatus;
    private String twitterOnlineStatus;
    private String linkedinOnlineStatus;
    private String instagramOnlineStatus;

    /**
     * The sms, facebook and vkontakte text getters return "" instead of null; the twitter,
     * odnoklassniki, linkedin and instagram getters return the field unchanged.
     */
    private String lastSmsText;
    private String lastFacebookText;
    private String lastVkontakteText;
    private String lastOdnoklassnikiText;
    private String lastTwitterText;
    private String lastLinkedinText;
    private String lastInstagramText;

    /**
     * The sms, facebook and vkontakte date getters turn null into 0L; the other four return the
     * raw Long, and unboxing a null one into a long throws NullPointerException.
     */
    private Long lastSmsTextDate;
    private Long lastFacebookTextDate;
    private Long lastVkontakteTextDate;
    private Long lastOdnoklassnikiTextDate;
    private Long lastTwitterTextDate;
    private Long lastLinkedinTextDate;
    private Long lastInstagramTextDate;

    /**
     * Per-button action selectors; among these only getEmailButtonActionId turns null into 0, the
     * others return null while unset.
     */
    private Integer callButtonActionId;
    private Integer smsButtonActionId;
    private Integer textFieldActionId;
    private Integer facebookButtonActionId;
    private Integer vkontakteButtonActionId;
    private Integer skypeButtonActionId;
    private Integer whatsAppButtonActionId;
    private Integer viberButtonActionId;
    private Integer googlePlusButtonActionId;
    private Integer coupleButtonActionId;
    private Integer odnoklassnikiButtonActionId;
    private Integer twitterButtonActionId;
    private Integer linkedinButtonActionId;
    private Integer instagramButtonActionId;
    private Integer telegramButtonActionId;
    private Integer emailButtonActionId;

    /**
     * Both getters turn null into 0, so a hand-built User reports style 0 until a style is
     * assigned.
     */
    private Integer widgetStyleId;
    private Integer menuStyleId;

    /**
     * Set by fromCursor from column 95; the getter returns the wrapper, which is null on a User
     * that did not pass through fromCursor or the setter.
     */
    private Boolean unreadSmsInSeveralThread;
    private String lastSmsNumber;

    /**
     * originPhotoUri is the one that decides haveImage; fromCursor and fromCursorForUserList read
     * all five URIs together.
     */
    private String originPhotoUri;
    private String smallPhotoUri;
    private String middlePhotoUri;
    private String bigPhotoUri;
    private String circlePhotoUri;

    /**
     * Per-messenger lookup keys and phone numbers; each pair is read and written only by that
     * messenger's factory and writer, plus fromCursor for the full row.
     */
    private String whatsAppLookupKey;
    private String viberLookupKey;
    private String telegramLookupKey;

    private String whatsAppPhoneNumber;
    private String viberPhoneNumber;
    private String telegramPhoneNumber;

    /**
     * Profile descriptor filled by the profile constructors; starting as empty strings, they read
     * as "" on a User made any other way. Only profileId and profileUrl have setters.
     */
    @SkipFieldInContentValues
    private String profileId = "";
    @SkipFieldInContentValues
    private String profileType = "";
    @SkipFieldInContentValues
    private String profileName = "";
    @SkipFieldInContentValues
    private String profileUrl = "";
    @SkipFieldInContentValues
    private String profileNameCode = "";

    /**
     * Read as true by the factories only when the column holds exactly 1; the getter returns the
     * wrapper, so it is null until a factory or setter assigns it.
     */
    private Boolean isCoupleAdded;

    //Not stored in the database
    @SkipFieldInContentValues
    private Integer callType;

    //Not stored in the database
    @SkipFieldInContentValues
    private String importedPhotoUri;

    /**
     * Leaves every field at its declared default; each cursor factory starts from this and
     * overwrites only the columns it knows.
     */
    public User() {

    }

    /**
     * Sets only the inherited id; every other field keeps its declared default.
     */
    public User(String id) {
        this.id = id;
    }

    /**
     * The id argument goes into profileId, not into the inherited id, which this constructor
     * leaves unassigned; the photo URLs arrive here and nowhere else.
     */
    public User(String id, String profileType, String profileName, String profileNameCode, String smallPhotoUrl, String bigPhotoUrl, String profileUrl) {
        this.profileId = id;
        this.profileType = profileType;
        this.profileName = profileName;
        this.profileNameCode = profileNameCode;
        this.profileUrl = profileUrl;
        this.smallPhotoUrl = smallPhotoUrl;
        this.bigPhotoUrl = bigPhotoUrl;
    }

    /**
     * Delegates with a null profileUrl, which replaces that field's "" default, so getProfileUrl()
     * returns null on objects built this way.
     */
    public User(String id, String profileType, String profileName, String profileNameCode, String smallPhotoUrl, String bigPhotoUrl) {
        this(id, profileType, profileName, profileNameCode, smallPhotoUrl, bigPhotoUrl, null);
    }

    /**
     * Walks with moveToNext from the cursor's current position, so a fresh cursor yields every row
     * but an already advanced one yields only the remaining rows. The cursor is closed here and
     * must not be reused; a null cursor gives an empty list rather than null.
     */
    public static ArrayList<User> cursorToUserList(Cursor cursor) {
        ArrayList<User> userList = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                userList.add(fromCursor(cursor));
            }
            cursor.close();
        }
        return userList;
    }

    /**
     * Keys each row by getId(); a later row with a repeated id replaces the earlier one, so rows
     * with ids a, b, a give two entries whose a is the third row. Closes the cursor, and a null
     * cursor gives an empty map.
     */
    public static HashMap<String, User> cursorToUserHashMap(Cursor cursor) {
        HashMap<String, User> userMap = new HashMap<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                User user = fromCursor(cursor);
                userMap.put(user.getId(), user);
            }
            cursor.close();
        }
        return userMap;
    }

    /**
     * Uses moveToFirst, so it reads the first row whatever the current position; returns null when
     * the cursor is null or has no rows.
     */
    public static User cursorToUser(Cursor cursor) {
        User user = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                user = fromCursor(cursor);
            }
            // Closing happens even when no row was read, so the caller gives up the cursor in
            // every non-null case.
            cursor.close();
        }

        return user;
    }

    /**
     * Reads the full-row projection by fixed index, so the query must list columns in exactly this
     * order; shifting a column in the schema without shifting every index here assigns values to
     * the wrong fields. The current row is read in place: the cursor is neither moved nor closed,
     * both being left to the caller. An empty cursor yields a User with every field at its
     * default.
     */
    public static User fromCursor(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            // getInt and getLong return primitives, so every Integer and Long field set through
            // them in this method is non-null afterwards, unlike on a hand-built User.
            user.setWidgetStyleId(cursor.getInt(2));
            user.setName(cursor.getString(3));
            user.setEmail(cursor.getString(4));
            user.setSkypeLogin(cursor.getString(5));
            user.setMatrixValues(cursor.getString(6));
            user.setGender(cursor.getString(7));
            // Only an exact 1 means added: 0 gives false and 2 gives false too, whereas column 95
            // below treats any nonzero value as true.
            user.setIsCoupleAdded((cursor.getInt(8) == 1));
            user.setLookupKey(cursor.getString(9));
            user.setWhatsAppLookupKey(cursor.getString(10));
            user.setViberLookupKey(cursor.getString(11));
            user.setTelegramLookupKey(cursor.getString(12));
            user.setPhoneNumber(cursor.getString(13));
            user.setWhatsAppPhoneNumber(cursor.getString(14));
            user.setViberPhoneNumber(cursor.getString(15));
            user.setTelegramPhoneNumber(cursor.getString(16));
            user.setCallButtonActionId(cursor.getInt(17));
            user.setSmsButtonActionId(cursor.getInt(18));
            user.setTextFieldActionId(cursor.getInt(19));
            user.setFacebookButtonActionId(cursor.getInt(20));
            user.setVkontakteButtonActionId(cursor.getInt(21));
            user.setSkypeButtonActionId(cursor.getInt(22));
            user.setWhatsAppButtonActionId(cursor.getInt(24));
            user.setViberButtonActionId(cursor.getInt(25));
            user.setGooglePlusButtonActionId(cursor.getInt(26));
            user.setCoupleButtonActionId(cursor.getInt(27));
            user.setOdnoklassnikiButtonActionId(cursor.getInt(28));
            user.setTwitterButtonActionId(cursor.getInt(29));
            user.setLinkedinButtonActionId(cursor.getInt(30));
            user.setInstagramButtonActionId(cursor.getInt(31));
            user.setTelegramButtonActionId(cursor.getInt(32));
            user.setMissedCallCount(cursor.getInt(33));
            user.setUnreadSmsCount(cursor.getInt(34));
            user.setUnreadFacebookCount(cursor.getInt(35));
            user.setUnreadVkontakteCount(cursor.getInt(36));
            user.setUnreadOdnoklassnikiCount(cursor.getInt(37));
            user.setUnreadTwitterCount(cursor.getInt(38));
            user.setUnreadLinkedinCount(cursor.getInt(39));
            user.setUnreadInstagramCount(cursor.getInt(40));
            user.setLastSmsText(cursor.getString(41));
            user.setLastFacebookText(cursor.getString(42));
            user.setLastVkontakteText(cursor.getString(43));
            user.setLastOdnoklassnikiText(cursor.getString(44));
            user.setLastTwitterText(cursor.getString(45));
            user.setLastLinkedinText(cursor.getString(46));
            user.setLastInstagramText(cursor.getString(47));
            user.setLastSmsTextDate(cursor.getLong(48));
            user.setLastFacebookTextDate(cursor.getLong(49));
            user.setLastVkontakteTextDate(cursor.getLong(50));
            user.setLastOdnoklassnikiTextDate(cursor.getLong(51));
            user.setLastTwitterTextDate(cursor.getLong(52));
            user.setLastLinkedinTextDate(cursor.getLong(53));
            user.setLastInstagramTextDate(cursor.getLong(54));
            user.setFacebookId(cursor.getString(55));
            user.setFacebookName(cursor.getString(56));
            user.setFacebookNameCode(cursor.getString(57));
            user.setFacebookOnlineStatus(cursor.getString(58));
            user.setVkontakteId(cursor.getString(59));
            user.setVkontakteName(cursor.getString(60));
            user.setVkontakteNameCode(cursor.getString(61));
            user.setVkontakteOnlineStatus(cursor.getString(62));
            user.setTwitterId(cursor.getString(63));
            user.setTwitterName(cursor.getString(64));
            user.setTwitterNameCode(cursor.getString(65));
            user.setTwitterOnlineStatus(cursor.getString(66));
            user.setGooglePlusId(cursor.getString(67));
            user.setGooglePlusName(cursor.getString(68));
            user.setGooglePlusNameCode(cursor.getString(69));
            user.setGooglePlusImageUri(cursor.getString(70));
            user.setOdnoklassnikiId(cursor.getString(71));
            user.setOdnoklassnikiName(cursor.getString(72));
            user.setOdnoklassnikiNameCode(cursor.getString(73));
            user.setOdnoklassnikiOnlineStatus(cursor.getString(74));
            user.setLinkedinId(cursor.getString(75));
            user.setLinkedinProfileUrl(cursor.getString(76));
            user.setLinkedinName(cursor.getString(77));
            user.setLinkedinNameCode(cursor.getString(78));
            user.setLinkedinOnlineStatus(cursor.getString(79));
            user.setInstagramId(cursor.getString(80));
            user.setInstagramProfileUrl(cursor.getString(81));
            user.setInstagramName(cursor.getString(82));
            user.setInstagramNameCode(cursor.getString(83));
            user.setInstagramOnlineStatus(cursor.getString(84));
            user.setTelegramId(cursor.getString(85));
            user.setDefaultRingtoneUri(cursor.getString(86));
            user.setCallRingtoneUri(cursor.getString(87));
            user.setSmsRingtoneUri(cursor.getString(88));
            user.setFacebookRingtoneUri(cursor.getString(89));
            user.setVkontakteRingtoneUri(cursor.getString(90));
            user.setOdnoklassnikiRingtoneUri(cursor.getString(91));
            user.setTwitterRingtoneUri(cursor.getString(92));
            user.setLinkedinRingtoneUri(cursor.getString(93));
            user.setInstagramRingtoneUri(cursor.getString(94));
            // Any nonzero value counts as true, so 1, 2 or -1 all give true and only 0 gives
            // false.
            user.setUnreadSmsInSeveralThread((cursor.getInt(95) == 0) ? false : true);
            user.setLastSmsNumber(cursor.getString(96));
            user.setMenuStyleId(cursor.getInt(97));
            user.setOriginPhotoUri(cursor.getString(98));
            user.setSmallPhotoUri(cursor.getString(99));
            user.setMiddlePhotoUri(cursor.getString(100));
            user.setBigPhotoUri(cursor.getString(101));
            user.setCirclePhotoUri(cursor.getString(102));
            user.setOrderNumber(cursor.getInt(103));
            user.setEmailLookupKey(cursor.getString(104));
            user.setLinkedinLookupKey(cursor.getString(105));
            user.setEmailButtonActionId(cursor.getInt(106));

            // Must run after setOriginPhotoUri at column 98, otherwise it would test a still-null
            // field and always give false. Example: null or "" gives false, while a non-empty
            // string, even " ", gives true.
            user.setHaveImage(!TextUtils.isEmpty(user.getOriginPhotoUri()));
        }

        return user;
    }

    /**
     * Reads an eight-column list projection: 0 _id, 1 id, 2 name, then origin, small, middle, big
     * and circle photo URIs at 3 to 7. All other fields stay at their defaults, and haveImage is
     * derived exactly as in fromCursor.
     */
    public static User fromCursorForUserList(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setName(cursor.getString(2));
            user.setOriginPhotoUri(cursor.getString(3));
            user.setSmallPhotoUri(cursor.getString(4));
            user.setMiddlePhotoUri(cursor.getString(5));
            user.setBigPhotoUri(cursor.getString(6));
            user.setCirclePhotoUri(cursor.getString(7));
            user.setHaveImage(!TextUtils.isEmpty(user.getOriginPhotoUri()));
        }

        return user;
    }

    /**
     * Columns after _id and id must be email, skypeLogin, lookupKey, phoneNumber, the call, sms
     * and text field action ids, then the default, call and sms ringtone URIs, indices 2 to 11 in
     * that order.
     */
    public static User fromCursorForContact(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setEmail(cursor.getString(2));
            user.setSkypeLogin(cursor.getString(3));
            user.setLookupKey(cursor.getString(4));
            user.setPhoneNumber(cursor.getString(5));
            user.setCallButtonActionId(cursor.getInt(6));
            user.setSmsButtonActionId(cursor.getInt(7));
            user.setTextFieldActionId(cursor.getInt(8));
            user.setDefaultRingtoneUri(cursor.getString(9));
            user.setCallRingtoneUri(cursor.getString(10));
            user.setSmsRingtoneUri(cursor.getString(11));
        }

        return user;
    }

    /**
     * Omits _id and id, so an update must pick its row through its own where clause, and columns
     * absent from the map stay as they were. The action id getters do not default, so unset ids go
     * into the map as null.
     */
    public ContentValues toContentValueForContact() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.EMAIL.getName(), getEmail());
        values.put(UserDbSchema.Columns.SKYPE_LOGIN.getName(), getSkypeLogin());
        values.put(UserDbSchema.Columns.LOOKUP_KEY.getName(), getLookupKey());
        values.put(UserDbSchema.Columns.PHONE_NUMBER.getName(), getPhoneNumber());
        values.put(UserDbSchema.Columns.CALL_BUTTON_ACTION_ID.getName(), getCallButtonActionId());
        values.put(UserDbSchema.Columns.SMS_BUTTON_ACTION_ID.getName(), getSmsButtonActionId());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.DEFAULT_RINGTONE_URI.getName(), getDefaultRingtoneUri());
        values.put(UserDbSchema.Columns.CALL_RINGTONE_URI.getName(), getCallRingtoneUri());
        values.put(UserDbSchema.Columns.SMS_RINGTONE_URI.getName(), getSmsRingtoneUri());

        return values;
    }

    /**
     * Four-column projection: _id, id, skypeLogin, then the skype button action id at index 3.
     */
    public static User fromCursorForSkype(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setSkypeLogin(cursor.getString(2));
            user.setSkypeButtonActionId(cursor.getInt(3));
        }

        return user;
    }

    /**
     * Writes only the login and action id; an unset action id goes into the map as null because
     * its getter does not default.
     */
    public ContentValues toContentValueForSkype() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.SKYPE_LOGIN.getName(), getSkypeLogin());
        values.put(UserDbSchema.Columns.SKYPE_BUTTON_ACTION_ID.getName(), getSkypeButtonActionId());

        return values;
    }

    /**
     * Six-column projection: _id, id, the general lookupKey at 2, then email, email lookup key and
     * email action id at 3 to 5.
     */
    public static User fromCursorForEmail(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setLookupKey(cursor.getString(2));
            user.setEmail(cursor.getString(3));
            user.setEmailLookupKey(cursor.getString(4));
            user.setEmailButtonActionId(cursor.getInt(5));
        }

        return user;
    }

    /**
     * Writes the email lookup key, address and action id but not the general lookupKey read by
     * fromCursorForEmail. getEmailButtonActionId turns null into 0, so an unset action is stored
     * as 0 rather than NULL.
     */
    public ContentValues toContentValueForEmail() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.EMAIL_LOOKUP_KEY.getName(), getEmailLookupKey());
        values.put(UserDbSchema.Columns.EMAIL.getName(), getEmail());
        values.put(UserDbSchema.Columns.EMAIL_BUTTON_ACTION_ID.getName(), getEmailButtonActionId());

        return values;
    }

    /**
     * Five-column projection: _id, id, then viber lookup key, phone number and action id at 2 to
     * 4.
     */
    public static User fromCursorForViber(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setViberLookupKey(cursor.getString(2));
            user.setViberPhoneNumber(cursor.getString(3));
            user.setViberButtonActionId(cursor.getInt(4));
        }

        return user;
    }

    /**
     * Action id getter does not default, so an unset viber action goes into the map as null.
     */
    public ContentValues toContentValueForViber() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.VIBER_LOOKUP_KEY.getName(), getViberLookupKey());
        values.put(UserDbSchema.Columns.VIBER_PHONE_NUMBER.getName(), getViberPhoneNumber());
        values.put(UserDbSchema.Columns.VIBER_BUTTON_ACTION_ID.getName(), getViberButtonActionId());

        return values;
    }

    /**
     * Same five-column shape as the viber reader: _id, id, lookup key, phone number, action id.
     */
    public static User fromCursorForWhatsApp(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setWhatsAppLookupKey(cursor.getString(2));
            user.setWhatsAppPhoneNumber(cursor.getString(3));
            user.setWhatsAppButtonActionId(cursor.getInt(4));
        }

        return user;
    }

    /**
     * Writes the three whatsApp columns only; an unset action id goes into the map as null.
     */
    public ContentValues toContentValueForWhatsApp() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.WHATS_APP_LOOKUP_KEY.getName(), getWhatsAppLookupKey());
        values.put(UserDbSchema.Columns.WHATS_APP_PHONE_NUMBER.getName(), getWhatsAppPhoneNumber());
        values.put(UserDbSchema.Columns.WHATS_APP_BUTTON_ACTION_ID.getName(), getWhatsAppButtonActionId());

        return values;
    }

    /**
     * Six-column projection: _id, id, then telegram id, lookup key, phone number and action id at
     * 2 to 5.
     */
    public static User fromCursorForTelegram(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setTelegramId(cursor.getString(2));
            user.setTelegramLookupKey(cursor.getString(3));
            user.setTelegramPhoneNumber(cursor.getString(4));
            user.setTelegramButtonActionId(cursor.getInt(5));
        }

        return user;
    }

    /**
     * Writes the four telegram columns read by fromCursorForTelegram, without _id and id.
     */
    public ContentValues toContentValueForTelegram() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.TELEGRAM_ID.getName(), getTelegramId());
        values.put(UserDbSchema.Columns.TELEGRAM_LOOKUP_KEY.getName(), getTelegramLookupKey());
        values.put(UserDbSchema.Columns.TELEGRAM_PHONE_NUMBER.getName(), getTelegramPhoneNumber());
        values.put(UserDbSchema.Columns.TELEGRAM_BUTTON_ACTION_ID.getName(), getTelegramButtonActionId());

        return values;
    }

    /**
     * Twelve-column projection: _id, id, facebook id, name, name code, ringtone URI at 5, button
     * action at 6, text field action at 7, then status, unread count, last text and its date at 8
     * to 11.
     */
    public static User fromCursorForFacebook(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setFacebookId(cursor.getString(2));
            user.setFacebookName(cursor.getString(3));
            user.setFacebookNameCode(cursor.getString(4));
            user.setFacebookRingtoneUri(cursor.getString(5));
            // Column 7 is read before column 6; the order of these two calls has no effect because
            // they fill different fields.
            user.setTextFieldActionId(cursor.getInt(7));
            user.setFacebookButtonActionId(cursor.getInt(6));
            user.setFacebookOnlineStatus(cursor.getString(8));
            user.setUnreadFacebookCount(cursor.getInt(9));
            user.setLastFacebookText(cursor.getString(10));
            user.setLastFacebookTextDate(cursor.getLong(11));
        }

        return user;
    }

    /**
     * Counter, text and date pass through defaulting getters, so a User with them unset stores 0,
     * "" and 0L, which resets those columns instead of writing NULL. TEXT_FIELD_ACTION_ID is one
     * column shared by the facebook, vkontakte, twitter, odnoklassniki, linkedin and instagram
     * writers, so saving any of them overwrites the value another saved.
     */
    public ContentValues toContentValueForFacebook() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.FACEBOOK_ID.getName(), getFacebookId());
        values.put(UserDbSchema.Columns.FACEBOOK_NAME.getName(), getFacebookName());
        values.put(UserDbSchema.Columns.FACEBOOK_NAME_CODE.getName(), getFacebookNameCode());
        values.put(UserDbSchema.Columns.FACEBOOK_RINGTONE_URI.getName(), getFacebookRingtoneUri());
        values.put(UserDbSchema.Columns.FACEBOOK_BUTTON_ACTION_ID.getName(), getFacebookButtonActionId());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.FACEBOOK_ONLINE_STATUS.getName(), getFacebookOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_FACEBOOK_COUNT.getName(), getUnreadFacebookCount());
        values.put(UserDbSchema.Columns.LAST_FACEBOOK_TEXT.getName(), getLastFacebookText());
        values.put(UserDbSchema.Columns.LAST_FACEBOOK_TEXT_DATE.getName(), getLastFacebookTextDate());

        return values;
    }

    /**
     * Same twelve columns as the facebook reader except that text field action sits at 6 and
     * button action at 7.
     */
    public static User fromCursorForVkontakte(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setVkontakteId(cursor.getString(2));
            user.setVkontakteName(cursor.getString(3));
            user.setVkontakteNameCode(cursor.getString(4));
            user.setVkontakteRingtoneUri(cursor.getString(5));
            user.setTextFieldActionId(cursor.getInt(6));
            user.setVkontakteButtonActionId(cursor.getInt(7));
            user.setVkontakteOnlineStatus(cursor.getString(8));
            user.setUnreadVkontakteCount(cursor.getInt(9));
            user.setLastVkontakteText(cursor.getString(10));
            user.setLastVkontakteTextDate(cursor.getLong(11));
        }

        return user;
    }

    /**
     * Like the facebook writer, the counter, text and date getters default, so unset values are
     * stored as 0, "" and 0L.
     */
    public ContentValues toContentValueForVkontakte() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.VKONTAKTE_ID.getName(), getVkontakteId());
        values.put(UserDbSchema.Columns.VKONTAKTE_NAME.getName(), getVkontakteName());
        values.put(UserDbSchema.Columns.VKONTAKTE_NAME_CODE.getName(), getVkontakteNameCode());
        values.put(UserDbSchema.Columns.VKONTAKTE_RINGTONE_URI.getName(), getVkontakteRingtoneUri());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.VKONTAKTE_BUTTON_ACTION_ID.getName(), getVkontakteButtonActionId());
        values.put(UserDbSchema.Columns.VKONTAKTE_ONLINE_STATUS.getName(), getVkontakteOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_VKONTAKTE_COUNT.getName(), getUnreadVkontakteCount());
        values.put(UserDbSchema.Columns.LAST_VKONTAKTE_TEXT.getName(), getLastVkontakteText());
        values.put(UserDbSchema.Columns.LAST_VKONTAKTE_TEXT_DATE.getName(), getLastVkontakteTextDate());

        return values;
    }

    /**
     * Twelve-column projection with the vkontakte layout: ringtone at 5, text field action at 6,
     * button action at 7, then status, unread count, text and date.
     */
    public static User fromCursorForTwitter(Cursor cursor) {
        User user = new User();
        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setTwitterId(cursor.getString(2));
            user.setTwitterName(cursor.getString(3));
            user.setTwitterNameCode(cursor.getString(4));
            user.setTwitterRingtoneUri(cursor.getString(5));
            user.setTextFieldActionId(cursor.getInt(6));
            user.setTwitterButtonActionId(cursor.getInt(7));
            user.setTwitterOnlineStatus(cursor.getString(8));
            user.setUnreadTwitterCount(cursor.getInt(9));
            user.setLastTwitterText(cursor.getString(10));
            user.setLastTwitterTextDate(cursor.getLong(11));
        }

        return user;
    }

    /**
     * These getters return fields unchanged, so an unset twitter counter, text or date goes into
     * the map as null rather than 0 or "".
     */
    public ContentValues toContentValueForTwitter() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.TWITTER_ID.getName(), getTwitterId());
        values.put(UserDbSchema.Columns.TWITTER_NAME.getName(), getTwitterName());
        values.put(UserDbSchema.Columns.TWITTER_NAME_CODE.getName(), getTwitterNameCode());
        values.put(UserDbSchema.Columns.TWITTER_RINGTONE_URI.getName(), getTwitterRingtoneUri());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.TWITTER_BUTTON_ACTION_ID.getName(), getTwitterButtonActionId());
        values.put(UserDbSchema.Columns.TWITTER_ONLINE_STATUS.getName(), getTwitterOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_TWITTER_COUNT.getName(), getUnreadTwitterCount());
        values.put(UserDbSchema.Columns.LAST_TWITTER_TEXT.getName(), getLastTwitterText());
        values.put(UserDbSchema.Columns.LAST_TWITTER_TEXT_DATE.getName(), getLastTwitterTextDate());

        return values;
    }

    /**
     * Twelve-column projection with the vkontakte layout: ringtone at 5, text field action at 6,
     * button action at 7, then status, count, text and date.
     */
    public static User fromCursorForOdnoklassniki(Cursor cursor) {
        User user = new User();

        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setOdnoklassnikiId(cursor.getString(2));
            user.setOdnoklassnikiName(cursor.getString(3));
            user.setOdnoklassnikiNameCode(cursor.getString(4));
            user.setOdnoklassnikiRingtoneUri(cursor.getString(5));
            user.setTextFieldActionId(cursor.getInt(6));
            user.setOdnoklassnikiButtonActionId(cursor.getInt(7));
            user.setOdnoklassnikiOnlineStatus(cursor.getString(8));
            user.setUnreadOdnoklassnikiCount(cursor.getInt(9));
            user.setLastOdnoklassnikiText(cursor.getString(10));
            user.setLastOdnoklassnikiTextDate(cursor.getLong(11));
        }

        return user;
    }

    /**
     * The odnoklassniki getters do not default, so unset counter, text and date are stored as
     * null; the shared text field action column is overwritten as well.
     */
    public ContentValues toContentValueForOdnoklassniki() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_ID.getName(), getOdnoklassnikiId());
        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_NAME.getName(), getOdnoklassnikiName());
        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_NAME_CODE.getName(), getOdnoklassnikiNameCode());
        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_RINGTONE_URI.getName(), getOdnoklassnikiRingtoneUri());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_BUTTON_ACTION_ID.getName(), getOdnoklassnikiButtonActionId());
        values.put(UserDbSchema.Columns.ODNOKLASSNIKI_ONLINE_STATUS.getName(), getOdnoklassnikiOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_ODNOKLASSNIKI_COUNT.getName(), getUnreadOdnoklassnikiCount());
        values.put(UserDbSchema.Columns.LAST_ODNOKLASSNIKI_TEXT.getName(), getLastOdnoklassnikiText());
        values.put(UserDbSchema.Columns.LAST_ODNOKLASSNIKI_TEXT_DATE.getName(), getLastOdnoklassnikiTextDate());

        return values;
    }

    /**
     * Seven-column projection: _id, id, then googlePlus id, name, name code, image URI and action
     * id at 2 to 6; unlike the other social readers there is no ringtone, status or text field
     * action.
     */
    public static User fromCursorForGooglePlus(Cursor cursor) {
        User user = new User();

        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setGooglePlusId(cursor.getString(2));
            user.setGooglePlusName(cursor.getString(3));
            user.setGooglePlusNameCode(cursor.getString(4));
            user.setGooglePlusImageUri(cursor.getString(5));
            user.setGooglePlusButtonActionId(cursor.getInt(6));
        }

        return user;
    }

    /**
     * Writes the five googlePlus columns only, leaving the shared text field action column
     * untouched.
     */
    public ContentValues toContentValueForGooglePlus() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.GOOGLE_PLUS_ID.getName(), getGooglePlusId());
        values.put(UserDbSchema.Columns.GOOGLE_PLUS_NAME.getName(), getGooglePlusName());
        values.put(UserDbSchema.Columns.GOOGLE_PLUS_NAME_CODE.getName(), getGooglePlusNameCode());
        values.put(UserDbSchema.Columns.GOOGLE_PLUS_IMAGE_URI.getName(), getGooglePlusImageUri());
        values.put(UserDbSchema.Columns.GOOGLE_PLUS_BUTTON_ACTION_ID.getName(), getGooglePlusButtonActionId());

        return values;
    }

    /**
     * Four-column projection: _id, id, the added flag at 2, which is true only for exactly 1, and
     * the couple action id at 3.
     */
    public static User fromCursorForCouple(Cursor cursor) {
        User user = new User();

        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setIsCoupleAdded((cursor.getInt(2) == 1));
            user.setCoupleButtonActionId(cursor.getInt(3));
        }

        return user;
    }

    /**
     * Passes the Boolean wrapper from isCoupleAdded() straight in, so an unset flag goes into the
     * map as null.
     */
    public ContentValues toContentValueForCouple() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.IS_COUPLE_ADDED.getName(), isCoupleAdded());
        values.put(UserDbSchema.Columns.COUPLE_BUTTON_ACTION_ID.getName(), getCoupleButtonActionId());

        return values;
    }

    /**
     * The lookup key is the last column, at 13 after the date at 12, even though it is assigned
     * second; the projection must put it at the end.
     */
    public static User fromCursorForLinkedin(Cursor cursor) {
        User user = new User();

        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setLinkedinId(cursor.getString(2));
            user.setLinkedinLookupKey(cursor.getString(13));
            user.setLinkedinProfileUrl(cursor.getString(3));
            user.setLinkedinName(cursor.getString(4));
            user.setLinkedinNameCode(cursor.getString(5));
            user.setLinkedinRingtoneUri(cursor.getString(6));
            user.setTextFieldActionId(cursor.getInt(7));
            user.setLinkedinButtonActionId(cursor.getInt(8));
            user.setLinkedinOnlineStatus(cursor.getString(9));
            user.setUnreadLinkedinCount(cursor.getInt(10));
            user.setLastLinkedinText(cursor.getString(11));
            user.setLastLinkedinTextDate(cursor.getLong(12));
        }

        return user;
    }

    /**
     * Writes the lookup key with the other linkedin columns; the linkedin getters do not default,
     * so unset counter, text and date are stored as null.
     */
    public ContentValues toContentValueForLinkedin() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.LINKEDIN_ID.getName(), getLinkedinId());
        values.put(UserDbSchema.Columns.LINKEDIN_LOOKUP_KEY.getName(), getLinkedinLookupKey());
        values.put(UserDbSchema.Columns.LINKEDIN_PROFILE_URL.getName(), getLinkedinProfileUrl());
        values.put(UserDbSchema.Columns.LINKEDIN_NAME.getName(), getLinkedinName());
        values.put(UserDbSchema.Columns.LINKEDIN_NAME_CODE.getName(), getLinkedinNameCode());
        values.put(UserDbSchema.Columns.LINKEDIN_RINGTONE_URI.getName(), getLinkedinRingtoneUri());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.LINKEDIN_BUTTON_ACTION_ID.getName(), getLinkedinButtonActionId());
        values.put(UserDbSchema.Columns.LINKEDIN_ONLINE_STATUS.getName(), getLinkedinOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_LINKEDIN_COUNT.getName(), getUnreadLinkedinCount());
        values.put(UserDbSchema.Columns.LAST_LINKEDIN_TEXT.getName(), getLastLinkedinText());
        values.put(UserDbSchema.Columns.LAST_LINKEDIN_TEXT_DATE.getName(), getLastLinkedinTextDate());

        return values;
    }

    /**
     * Thirteen-column projection: _id, id, instagram id, profile URL, name, name code, ringtone at
     * 6, text field action at 7, button action at 8, then status, count, text and date.
     */
    public static User fromCursorForInstagram(Cursor cursor) {
        User user = new User();

        if (cursor.getCount() > 0) {
            user.set_id(cursor.getInt(0));
            user.setId(cursor.getString(1));
            user.setInstagramId(cursor.getString(2));
            user.setInstagramProfileUrl(cursor.getString(3));
            user.setInstagramName(cursor.getString(4));
            user.setInstagramNameCode(cursor.getString(5));
            user.setInstagramRingtoneUri(cursor.getString(6));
            user.setTextFieldActionId(cursor.getInt(7));
            user.setInstagramButtonActionId(cursor.getInt(8));
            user.setInstagramOnlineStatus(cursor.getString(9));
            user.setUnreadInstagramCount(cursor.getInt(10));
            user.setLastInstagramText(cursor.getString(11));
            user.setLastInstagramTextDate(cursor.getLong(12));
        }

        return user;
    }

    /**
     * Instagram getters return fields unchanged, so unset counter, text and date are stored as
     * null; the shared text field action column is overwritten too.
     */
    public ContentValues toContentValueForInstagram() {
        ContentValues values = new ContentValues();

        values.put(UserDbSchema.Columns.INSTAGRAM_ID.getName(), getInstagramId());
        values.put(UserDbSchema.Columns.INSTAGRAM_PROFILE_URL.getName(), getInstagramProfileUrl());
        values.put(UserDbSchema.Columns.INSTAGRAM_NAME.getName(), getInstagramName());
        values.put(UserDbSchema.Columns.INSTAGRAM_NAME_CODE.getName(), getInstagramNameCode());
        values.put(UserDbSchema.Columns.INSTAGRAM_RINGTONE_URI.getName(), getInstagramRingtoneUri());
        values.put(UserDbSchema.Columns.TEXT_FIELD_ACTION_ID.getName(), getTextFieldActionId());
        values.put(UserDbSchema.Columns.INSTAGRAM_BUTTON_ACTION_ID.getName(), getInstagramButtonActionId());
        values.put(UserDbSchema.Columns.INSTAGRAM_ONLINE_STATUS.getName(), getInstagramOnlineStatus());
        values.put(UserDbSchema.Columns.UNREAD_INSTAGRAM_COUNT.getName(), getUnreadInstagramCount());
        values.put(UserDbSchema.Columns.LAST_INSTAGRAM_TEXT.getName(), getLastInstagramText());
        values.put(UserDbSchema.Columns.LAST_INSTAGRAM_TEXT_DATE.getName(), getLastInstagramTextDate());

        return values;
    }

    /**
     * fromCursor always fills this through getInt, so the 0 fallback only matters for a User built
     * by hand or by a narrow factory.
     */
    public Integer getWidgetStyleId() {
        return widgetStyleId == null ? 0 : widgetStyleId;
    }

    public void setWidgetStyleId(Integer widgetStyleId) {
        this.widgetStyleId = widgetStyleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSkypeLogin() {
        return skypeLogin;
    }

    public void setSkypeLogin(String skypeLogin) {
        this.skypeLogin = skypeLogin;
    }

    public String getMatrixValues() {
        return matrixValues;
    }

    public void setMatrixValues(String matrixValues) {
        this.matrixValues = matrixValues;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Null becomes 0 so callers can add or compare counts without a null check; the same holds for
     * the sms, facebook and vkontakte counters below.
     */
    public Integer getMissedCallCount() {
        return missedCallCount == null ? 0 : missedCallCount;
    }

    public void setMissedCallCount(Integer missedCallCount) {
        this.missedCallCount = missedCallCount;
    }

    public Integer getUnreadSmsCount() {
        return unreadSmsCount == null ? 0 : unreadSmsCount;
    }

    public void setUnreadSmsCount(Integer unreadSmsCount) {
        this.unreadSmsCount = unreadSmsCount;
    }

    public Integer getUnreadFacebookCount() {
        return unreadFacebookCount == null ? 0 : unreadFacebookCount;
    }

    public void setUnreadFacebookCount(Integer unreadFacebookCount) {
        this.unreadFacebookCount = unreadFacebookCount;
    }

    public Integer getUnreadVkontakteCount() {
        return unreadVkontakteCount == null ? 0 : unreadVkontakteCount;
    }

    public void setUnreadVkontakteCount(Integer unreadVkontakteCount) {
        this.unreadVkontakteCount = unreadVkontakteCount;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getFacebookNameCode() {
        return facebookNameCode;
    }

    public void setFacebookNameCode(String facebookNameCode) {
        this.facebookNameCode = facebookNameCode;
    }

    public String getVkontakteId() {
        return vkontakteId;
    }

    public void setVkontakteId(String vkontakteId) {
        this.vkontakteId = vkontakteId;
    }

    public String getVkontakteName() {
        return vkontakteName;
    }

    public void setVkontakteName(String vkontakteName) {
        this.vkontakteName = vkontakteName;
    }

    public String getVkontakteNameCode() {
        return vkontakteNameCode;
    }

    public void setVkontakteNameCode(String vkontakteNameCode) {
        this.vkontakteNameCode = vkontakteNameCode;
    }

    public byte[] getThumbnailByteArray() {
        return thumbnailByteArray;
    }

    public void setThumbnailByteArray(byte[] thumbnailByteArray) {
        this.thumbnailByteArray = thumbnailByteArray;
    }

    public byte[] getCropedPhotoByteArray() {
        return cropedPhotoByteArray;
    }

    public void setCropedPhotoByteArray(byte[] cropedPhotoByteArray) {
        this.cropedPhotoByteArray = cropedPhotoByteArray;
    }

    public byte[] getPhotoByteArray() {
        return photoByteArray;
    }

    public void setPhotoByteArray(byte[] photoByteArray) {
        this.photoByteArray = photoByteArray;
    }

    public byte[] getCircleByteArray() {
        return circleByteArray;
    }

    public void setCircleByteArray(byte[] circleByteArray) {
        this.circleByteArray = circleByteArray;
    }

    public String getDefaultRingtoneUri() {
        return defaultRingtoneUri;
    }

    public void setDefaultRingtoneUri(String defaultRingtoneUri) {
        this.defaultRingtoneUri = defaultRingtoneUri;
    }

    public String getCallRingtoneUri() {
        return callRingtoneUri;
    }

    public void setCallRingtoneUri(String callRingtoneUri) {
        this.callRingtoneUri = callRingtoneUri;
    }

    public String getSmsRingtoneUri() {
        return smsRingtoneUri;
    }

    public void setSmsRingtoneUri(String smsRingtoneUri) {
        this.smsRingtoneUri = smsRingtoneUri;
    }

    public String getFacebookRingtoneUri() {
        return facebookRingtoneUri;
    }

    public void setFacebookRingtoneUri(String facebookRingtoneUri) {
        this.facebookRingtoneUri = facebookRingtoneUri;
    }

    public String getVkontakteRingtoneUri() {
        return vkontakteRingtoneUri;
    }

    public void setVkontakteRingtoneUri(String vkontakteRingtoneUri) {
        this.vkontakteRingtoneUri = vkontakteRingtoneUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * No setter exists; the value comes from a profile constructor or stays "".
     */
    public String getSmallPhotoUrl() {
        return smallPhotoUrl;
    }

    public String getBigPhotoUrl() {
        return bigPhotoUrl;
    }

    /**
     * Reflects only what a factory or setHaveImage last stored; changing originPhotoUri afterwards
     * does not update it.
     */
    public boolean isHaveImage() {
        return haveImage;
    }

    public void setHaveImage(boolean haveImage) {
        this.haveImage = haveImage;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getProfileName() {
        return profileName;
    }

    public String getProfileNameCode() {
        return profileNameCode;
    }

    public String getFacebookOnlineStatus() {
        return facebookOnlineStatus;
    }

    public void setFacebookOnlineStatus(String facebookOnlineStatus) {
        this.facebookOnlineStatus = facebookOnlineStatus;
    }

    public String getVkontakteOnlineStatus() {
        return vkontakteOnlineStatus;
    }

    public void setVkontakteOnlineStatus(String vkontakteOnlineStatus) {
        this.vkontakteOnlineStatus = vkontakteOnlineStatus;
    }

    /**
     * Null becomes "", so a missing preview reads as empty text; the facebook and vkontakte text
     * getters below do the same.
     */
    public String getLastSmsText() {
        return lastSmsText == null ? "" : lastSmsText;
    }

    public void setLastSmsText(String lastSmsText) {
        this.lastSmsText = lastSmsText;
    }

    public String getLastFacebookText() {
        return lastFacebookText == null ? "" : lastFacebookText;
    }

    public void setLastFacebookText(String lastFacebookText) {
        this.lastFacebookText = lastFacebookText;
    }

    public String getLastVkontakteText() {
        return lastVkontakteText == null ? "" : lastVkontakteText;
    }

    public void setLastVkontakteText(String lastVkontakteText) {
        this.lastVkontakteText = lastVkontakteText;
    }

    /**
     * Null becomes 0L, so a missing date sorts as the earliest possible value rather than failing
     * on unboxing.
     */
    public Long getLastSmsTextDate() {
        return lastSmsTextDate == null ? 0L : lastSmsTextDate;
    }

    public void setLastSmsTextDate(Long lastSmsTextDate) {
        this.lastSmsTextDate = lastSmsTextDate;
    }

    public Long getLastFacebookTextDate() {
        return lastFacebookTextDate == null ? 0L : lastFacebookTextDate;
    }

    public void setLastFacebookTextDate(Long lastFacebookTextDate) {
        this.lastFacebookTextDate = lastFacebookTextDate;
    }

    public Long getLastVkontakteTextDate() {
        return lastVkontakteTextDate == null ? 0L : lastVkontakteTextDate;
    }

    public void setLastVkontakteTextDate(Long lastVkontakteTextDate) {
        this.lastVkontakteTextDate = lastVkontakteTextDate;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public Integer getCallButtonActionId() {
        return callButtonActionId;
    }

    public void setCallButtonActionId(Integer callButtonActionId) {
        this.callButtonActionId = callButtonActionId;
    }

    public Integer getSmsButtonActionId() {
        return smsButtonActionId;
    }

    public void setSmsButtonActionId(Integer smsButtonActionId) {
        this.smsButtonActionId = smsButtonActionId;
    }

    public Integer getTextFieldActionId() {
        return textFieldActionId;
    }

    public void setTextFieldActionId(Integer textFieldActionId) {
        this.textFieldActionId = textFieldActionId;
    }

    public Integer getFacebookButtonActionId() {
        return facebookButtonActionId;
    }

    public void setFacebookButtonActionId(Integer facebookButtonActionId) {
        this.facebookButtonActionId = facebookButtonActionId;
    }

    public Integer getSkypeButtonActionId() {
        return skypeButtonActionId;
    }

    public void setSkypeButtonActionId(Integer skypeButtonActionId) {
        this.skypeButtonActionId = skypeButtonActionId;
    }

    /**
     * Returns the wrapper, which is null unless fromCursor or the setter assigned it, so unboxing
     * it directly can throw NullPointerException.
     */
    public Boolean getUnreadSmsInSeveralThread() {
        return unreadSmsInSeveralThread;
    }

    public void setUnreadSmsInSeveralThread(Boolean unreadSmsInSeveralThread) {
        this.unreadSmsInSeveralThread = unreadSmsInSeveralThread;
    }

    public String getLastSmsNumber() {
        return lastSmsNumber;
    }

    public void setLastSmsNumber(String lastSmsNumber) {
        this.lastSmsNumber = lastSmsNumber;
    }

    /**
     * Null becomes 0, matching getWidgetStyleId.
     */
    public Integer getMenuStyleId() {
        return menuStyleId == null ? 0 : menuStyleId;
    }

    public void setMenuStyleId(Integer menuStyleId) {
        this.menuStyleId = menuStyleId;
    }

    public Integer getVkontakteButtonActionId() {
        return vkontakteButtonActionId;
    }

    public void setVkontakteButtonActionId(Integer vkontakteButtonActionId) {
        this.vkontakteButtonActionId = vkontakteButtonActionId;
    }

    public String getWhatsAppLookupKey() {
        return whatsAppLookupKey;
    }

    public void setWhatsAppLookupKey(String whatsAppLookupKey) {
        this.whatsAppLookupKey = whatsAppLookupKey;
    }

    public String getViberLookupKey() {
        return viberLookupKey;
    }

    public void setViberLookupKey(String viberLookupKey) {
        this.viberLookupKey = viberLookupKey;
    }

    public String getWhatsAppPhoneNumber() {
        return whatsAppPhoneNumber;
    }

    public void setWhatsAppPhoneNumber(String whatsAppPhoneNumber) {
        this.whatsAppPhoneNumber = whatsAppPhoneNumber;
    }

    public String getViberPhoneNumber() {
        return viberPhoneNumber;
    }

    public void setViberPhoneNumber(String viberPhoneNumber) {
        this.viberPhoneNumber = viberPhoneNumber;
    }

    public Integer getWhatsAppButtonActionId() {
        return whatsAppButtonActionId;
    }

    public void setWhatsAppButtonActionId(Integer whatsAppButtonActionId) {
        this.whatsAppButtonActionId = whatsAppButtonActionId;
    }

    public Integer getViberButtonActionId() {
        return viberButtonActionId;
    }

    public void setViberButtonActionId(Integer viberButtonActionId) {
        this.viberButtonActionId = viberButtonActionId;
    }

    public Integer getGooglePlusButtonActionId() {
        return googlePlusButtonActionId;
    }

    public void setGooglePlusButtonActionId(Integer googlePlusButtonActionId) {
        this.googlePlusButtonActionId = googlePlusButtonActionId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public void setGooglePlusId(String googlePlusId) {
        this.googlePlusId = googlePlusId;
    }

    public String getGooglePlusName() {
        return googlePlusName;
    }

    public void setGooglePlusName(String googlePlusName) {
        this.googlePlusName = googlePlusName;
    }

    public String getGooglePlusNameCode() {
        return googlePlusNameCode;
    }

    public void setGooglePlusNameCode(String googlePlusNameCode) {
        this.googlePlusNameCode = googlePlusNameCode;
    }

    public String getGooglePlusImageUri() {
        return googlePlusImageUri;
    }

    public void setGooglePlusImageUri(String googlePlusImageUri) {
        this.googlePlusImageUri = googlePlusImageUri;
    }

    public String getSmallPhotoUri() {
        return smallPhotoUri;
    }

    public void setSmallPhotoUri(String smallPhotoUri) {
        this.smallPhotoUri = smallPhotoUri;
    }

    public String getMiddlePhotoUri() {
        return middlePhotoUri;
    }

    public void setMiddlePhotoUri(String middlePhotoUri) {
        this.middlePhotoUri = middlePhotoUri;
    }

    public String getBigPhotoUri() {
        return bigPhotoUri;
    }

    public void setBigPhotoUri(String bigPhotoUri) {
        this.bigPhotoUri = bigPhotoUri;
    }

    public String getOriginPhotoUri() {
        return originPhotoUri;
    }

    public void setOriginPhotoUri(String originPhotoUri) {
        this.originPhotoUri = originPhotoUri;
    }

    public String getCirclePhotoUri() {
        return circlePhotoUri;
    }

    public void setCirclePhotoUri(String circlePhotoUri) {
        this.circlePhotoUri = circlePhotoUri;
    }

    public byte[] getImportedPhotoByteArray() {
        return importedPhotoByteArray;
    }

    public void setImportedPhotoByteArray(byte[] importedPhotoByteArray) {
        this.importedPhotoByteArray = importedPhotoByteArray;
    }

    public Integer getCallType() {
        return callType;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public String getImportedPhotoUri() {
        return importedPhotoUri;
    }

    public void setImportedPhotoUri(String importedPhotoUri) {
        this.importedPhotoUri = importedPhotoUri;
    }

    /**
     * Named isCoupleAdded but returns a Boolean wrapper, so callers testing it in a condition must
     * handle null.
     */
    public Boolean isCoupleAdded() {
        return isCoupleAdded;
    }

    public void setIsCoupleAdded(Boolean isCoupleAdded) {
        this.isCoupleAdded = isCoupleAdded;
    }

    public Integer getCoupleButtonActionId() {
        return coupleButtonActionId;
    }

    public void setCoupleButtonActionId(Integer coupleButtonActionId) {
        this.coupleButtonActionId = coupleButtonActionId;
    }

    public Integer getOdnoklassnikiButtonActionId() {
        return odnoklassnikiButtonActionId;
    }

    public void setOdnoklassnikiButtonActionId(Integer odnoklassnikiButtonActionId) {
        this.odnoklassnikiButtonActionId = odnoklassnikiButtonActionId;
    }

    /**
     * Unlike the facebook and vkontakte counters, this returns null when unset.
     */
    public Integer getUnreadOdnoklassnikiCount() {
        return unreadOdnoklassnikiCount;
    }

    public void setUnreadOdnoklassnikiCount(Integer unreadOdnoklassnikiCount) {
        this.unreadOdnoklassnikiCount = unreadOdnoklassnikiCount;
    }

    public String getOdnoklassnikiId() {
        return odnoklassnikiId;
    }

    public void setOdnoklassnikiId(String odnoklassnikiId) {
        this.odnoklassnikiId = odnoklassnikiId;
    }

    public String getOdnoklassnikiName() {
        return odnoklassnikiName;
    }

    public void setOdnoklassnikiName(String odnoklassnikiName) {
        this.odnoklassnikiName = odnoklassnikiName;
    }

    public String getOdnoklassnikiNameCode() {
        return odnoklassnikiNameCode;
    }

    public void setOdnoklassnikiNameCode(String odnoklassnikiNameCode) {
        this.odnoklassnikiNameCode = odnoklassnikiNameCode;
    }

    public String getOdnoklassnikiOnlineStatus() {
        return odnoklassnikiOnlineStatus;
    }

    public void setOdnoklassnikiOnlineStatus(String odnoklassnikiOnlineStatus) {
        this.odnoklassnikiOnlineStatus = odnoklassnikiOnlineStatus;
    }

    public String getOdnoklassnikiRingtoneUri() {
        return odnoklassnikiRingtoneUri;
    }

    public void setOdnoklassnikiRingtoneUri(String odnoklassnikiRingtoneUri) {
        this.odnoklassnikiRingtoneUri = odnoklassnikiRingtoneUri;
    }

    public String getLastOdnoklassnikiText() {
        return lastOdnoklassnikiText;
    }

    public void setLastOdnoklassnikiText(String lastOdnoklassnikiText) {
        this.lastOdnoklassnikiText = lastOdnoklassnikiText;
    }

    /**
     * Returns the raw Long, so an unset date is null here rather than the 0L the sms, facebook and
     * vkontakte getters give.
     */
    public Long getLastOdnoklassnikiTextDate() {
        return lastOdnoklassnikiTextDate;
    }

    public void setLastOdnoklassnikiTextDate(Long lastOdnoklassnikiTextDate) {
        this.lastOdnoklassnikiTextDate = lastOdnoklassnikiTextDate;
    }

    public Integer getTwitterButtonActionId() {
        return twitterButtonActionId;
    }

    public void setTwitterButtonActionId(Integer twitterButtonActionId) {
        this.twitterButtonActionId = twitterButtonActionId;
    }

    public Integer getUnreadTwitterCount() {
        return unreadTwitterCount;
    }

    public void setUnreadTwitterCount(Integer unreadTwitterCount) {
        this.unreadTwitterCount = unreadTwitterCount;
    }

    public String getLastTwitterText() {
        return lastTwitterText;
    }

    public void setLastTwitterText(String lastTwitterText) {
        this.lastTwitterText = lastTwitterText;
    }

    public Long getLastTwitterTextDate() {
        return lastTwitterTextDate;
    }

    public void setLastTwitterTextDate(Long lastTwitterTextDate) {
        this.lastTwitterTextDate = lastTwitterTextDate;
    }

    public String getTwitterId() {
        return twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }

    public String getTwitterNameCode() {
        return twitterNameCode;
    }

    public void setTwitterNameCode(String twitterNameCode) {
        this.twitterNameCode = twitterNameCode;
    }

    public String getTwitterOnlineStatus() {
        return twitterOnlineStatus;
    }

    public void setTwitterOnlineStatus(String twitterOnlineStatus) {
        this.twitterOnlineStatus = twitterOnlineStatus;
    }

    public String getTwitterRingtoneUri() {
        return twitterRingtoneUri;
    }

    public void setTwitterRingtoneUri(String twitterRingtoneUri) {
        this.twitterRingtoneUri = twitterRingtoneUri;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Integer getLinkedinButtonActionId() {
        return linkedinButtonActionId;
    }

    public void setLinkedinButtonActionId(Integer linkedinButtonActionId) {
        this.linkedinButtonActionId = linkedinButtonActionId;
    }

    public Integer getUnreadLinkedinCount() {
        return unreadLinkedinCount;
    }

    public void setUnreadLinkedinCount(Integer unreadLinkedinCount) {
        this.unreadLinkedinCount = unreadLinkedinCount;
    }

    public String getLastLinkedinText() {
        return lastLinkedinText;
    }

    public void setLastLinkedinText(String lastLinkedinText) {
        this.lastLinkedinText = lastLinkedinText;
    }

    public Long getLastLinkedinTextDate() {
        return lastLinkedinTextDate;
    }

    public void setLastLinkedinTextDate(Long lastLinkedinTextDate) {
        this.lastLinkedinTextDate = lastLinkedinTextDate;
    }

    public String getLinkedinId() {
        return linkedinId;
    }

    public void setLinkedinId(String linkedinId) {
        this.linkedinId = linkedinId;
    }

    public String getLinkedinName() {
        return linkedinName;
    }

    public void setLinkedinName(String linkedinName) {
        this.linkedinName = linkedinName;
    }

    public String getLinkedinNameCode() {
        return linkedinNameCode;
    }

    public void setLinkedinNameCode(String linkedinNameCode) {
        this.linkedinNameCode = linkedinNameCode;
    }

    public String getLinkedinOnlineStatus() {
        return linkedinOnlineStatus;
    }

    public void setLinkedinOnlineStatus(String linkedinOnlineStatus) {
        this.linkedinOnlineStatus = linkedinOnlineStatus;
    }

    public String getLinkedinRingtoneUri() {
        return linkedinRingtoneUri;
    }

    public void setLinkedinRingtoneUri(String linkedinRingtoneUri) {
        this.linkedinRingtoneUri = linkedinRingtoneUri;
    }

    public String getLinkedinProfileUrl() {
        return linkedinProfileUrl;
    }

    public void setLinkedinProfileUrl(String linkedinProfileUrl) {
        this.linkedinProfileUrl = linkedinProfileUrl;
    }

    /**
     * Starts as "" but the six-argument constructor sets it to null, so callers should not assume
     * non-null.
     */
    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public Integer getInstagramButtonActionId() {
        return instagramButtonActionId;
    }

    public void setInstagramButtonActionId(Integer instagramButtonActionId) {
        this.instagramButtonActionId = instagramButtonActionId;
    }

    public Integer getUnreadInstagramCount() {
        return unreadInstagramCount;
    }

    public void setUnreadInstagramCount(Integer unreadInstagramCount) {
        this.unreadInstagramCount = unreadInstagramCount;
    }

    public String getLastInstagramText() {
        return lastInstagramText;
    }

    public void setLastInstagramText(String lastInstagramText) {
        this.lastInstagramText = lastInstagramText;
    }

    public Long getLastInstagramTextDate() {
        return lastInstagramTextDate;
    }

    public void setLastInstagramTextDate(Long lastInstagramTextDate) {
        this.lastInstagramTextDate = lastInstagramTextDate;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    public String getInstagramProfileUrl() {
        return instagramProfileUrl;
    }

    public void setInstagramProfileUrl(String instagramProfileUrl) {
        this.instagramProfileUrl = instagramProfileUrl;
    }

    public String getInstagramName() {
        return instagramName;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public String getInstagramNameCode() {
        return instagramNameCode;
    }

    public void setInstagramNameCode(String instagramNameCode) {
        this.instagramNameCode = instagramNameCode;
    }

    public String getInstagramOnlineStatus() {
        return instagramOnlineStatus;
    }

    public void setInstagramOnlineStatus(String instagramOnlineStatus) {
        this.instagramOnlineStatus = instagramOnlineStatus;
    }

    public String getInstagramRingtoneUri() {
        return instagramRingtoneUri;
    }

    public void setInstagramRingtoneUri(String instagramRingtoneUri) {
        this.instagramRingtoneUri = instagramRingtoneUri;
    }

    public String getTelegramLookupKey() {
        return telegramLookupKey;
    }

    public void setTelegramLookupKey(String telegramLookupKey) {
        this.telegramLookupKey = telegramLookupKey;
    }

    public String getTelegramPhoneNumber() {
        return telegramPhoneNumber;
    }

    public void setTelegramPhoneNumber(String telegramPhoneNumber) {
        this.telegramPhoneNumber = telegramPhoneNumber;
    }

    public Integer getTelegramButtonActionId() {
        return telegramButtonActionId;
    }

    public void setTelegramButtonActionId(Integer telegramButtonActionId) {
        this.telegramButtonActionId = telegramButtonActionId;
    }

    public String getTelegramId() {
        return telegramId;
    }

    public void setTelegramId(String telegramId) {
        this.telegramId = telegramId;
    }

    public String getEmailLookupKey() {
        return emailLookupKey;
    }

    public void setEmailLookupKey(String emailLookupKey) {
        this.emailLookupKey = emailLookupKey;
    }

    public String getLinkedinLookupKey() {
        return linkedinLookupKey;
    }

    public void setLinkedinLookupKey(String linkedinLookupKey) {
        this.linkedinLookupKey = linkedinLookupKey;
    }

    /**
     * The only button action getter that turns null into 0, which is why toContentValueForEmail
     * never writes NULL for this column.
     */
    public Integer getEmailButtonActionId() {
        return emailButtonActionId == null ? 0 : emailButtonActionId;
    }

    public void setEmailButtonActionId(Integer emailButtonActionId) {
        this.emailButtonActionId = emailButtonActionId;
    }

    /**
     * Four online states, declared apart from the String online status fields; nothing in this
     * class converts between the two.
     */
    public enum OnlineType {
        offline,
        web,
        mobile,
        error;
    }

    /**
     * Named photo sizes matching the five photo URI fields; every constant currently passes true
     * as its isSingle flag.
     */
    public enum PhotoSize {
        small(true),
        middle(true),
        big(true),
        circle(true),
        origin(true);

        private boolean isSingle;

        private PhotoSize(boolean isSingle) {
            this.isSingle = isSingle;
        }

        public boolean isSingle(){
            return isSingle;
        }

        /**
         * Matches on the constant's name, case-sensitively, and falls back to middle when nothing
         * matches. Example: "big" gives big, while "Big", "" or null all give middle, since
         * equals(null) is false.
         */
        public static PhotoSize getPhotoSizeByName(String name) {
            PhotoSize result = PhotoSize.middle;

            for (PhotoSize photoSize : PhotoSize.values()) {
                if (photoSize.toString().equals(name)) {
                    result = photoSize;
                    break;
                }
            }

            return result;
        }
    }
}
