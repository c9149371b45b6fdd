/*
 * Holds one widget's stored settings. These are integer option ids for style, mask, colours, name
 * and photo display, message, call and SMS types, date format and folder image, plus folder name,
 * user ids, button ids and photo size strings, and a Boolean "can edit" flag beside most options.
 * fromCursor builds an instance from one database row by fixed column position, so the query
 * feeding it must return its columns in exactly that order. The rest are plain getters and
 * setters, except getWidgetStyleId and getUserIds, which turn a null field into 0 and an empty
 * string.
 */
package com.ua.selvirex.contacthdwidgets.db.entity;

import android.database.Cursor;

/**
 * The inherited identifiers set through set_id and setId come from BaseEntity; fromCursor fills
 * them from columns 0 and 1 before any widget-specific column.
 */
public class Widget extends BaseEntity {

    /**
     * Used by Java serialization when the class is serializable through its parent; changing it
     * makes previously serialized forms incompatible.
     */
    private static final long serialVersionUID = -6178823762567662583L;

    /**
     * Boxed Integer ids stay null until set, so a getter returning null means the value was never
     * assigned or the cursor column was NULL for a guarded read in fromCursor.
     */
    private Integer widgetId;
    private Integer widgetNumber;
    private Integer useTypeId;
    private Integer widgetStyleId;
    private Integer widgetGroupStyleId;
    private Integer maskId;
    private Integer nameVisibilityId;
    private Integer namePositionId;
    private Integer nameColorId;
    private Integer messageTypeId;
    private Integer messageColorId;
    private Integer backgroundId;
    private Integer backgroundGroupId;
    private Integer buttonColorId;
    private Integer buttonPressColorId;
    private Integer notificationColorId;
    private Integer notificationTextColorId;
    private Integer clickActionId;
    private Integer photoVisibilityId;
    private Integer lastItemsCountId;
    private Integer dateColorId;
    private Integer callTypeId;
    private Integer smsTypeId;
    private Integer dateFormatId;
    private Integer phoneNumberColorId;
    private Integer folderImageMaskId;
    private Integer folderImageColorId;
    private Integer nameBackgroundColorId;
    /**
     * Filled from column 60 in fromCursor without a NULL check.
     */
    private Integer typeId;

    private String folderName;
    /**
     * Read from column 56, out of step with its neighbours; getUserIds hides a null value behind
     * an empty string.
     */
    private String userIds;
    /**
     * Read from column 55 only when that column is not NULL, so it may stay null and getButtonIds
     * passes that null on.
     */
    private String buttonIds;
    private String photoSize;

    /**
     * fromCursor never reads this field, so an instance loaded from a row has a null array until
     * setFolderPhotoByteArray is called.
     */
    @SkipFieldInContentValues
    private byte[] folderPhotoByteArray;

    /**
     * Primitive int, so it defaults to 0 rather than null; fromCursor reads it from column 54.
     */
    private int maxButtonsCount;
    /**
     * Read from column 59 in fromCursor.
     */
    private Integer nameId;

    /**
     * Every flag starts false, so a Widget built with either constructor allows no edits until a
     * setter or fromCursor changes it; fromCursor sets flags from columns 27 to 53 in declaration
     * order, except that the folder-image and folder-name flags sit between the click-action and
     * photo-visibility ones.
     */
    private Boolean canEditMaskId = false;
    private Boolean canEditNameVisibilityId = false;
    private Boolean canEditNamePositionId = false;
    private Boolean canEditNameColorId = false;
    private Boolean canEditMessageTypeId = false;
    private Boolean canEditMessageColorId = false;
    private Boolean canEditBackgroundId = false;
    private Boolean canEditBackgroundGroupId = false;
    private Boolean canEditButtons = false;
    private Boolean canEditButtonColorId = false;
    private Boolean canEditButtonPressColorId = false;
    private Boolean canEditNotificationColorId = false;
    private Boolean canEditNotificationTextColorId = false;
    private Boolean canEditPhoto = false;
    private Boolean canEditClickActionId = false;
    private Boolean canEditFolderImageMaskId = false;
    private Boolean canEditFolderImageColorId = false;
    private Boolean canEditFolderName = false;
    private Boolean canEditPhotoVisibilityId = false;
    private Boolean canEditLastItemsCountId = false;
    private Boolean canEditDateColorId = false;
    private Boolean canEditUserIds = false;
    private Boolean canEditCallTypeId = false;
    private Boolean canEditSmsTypeId = false;
    private Boolean canEditDateFormatId = false;
    private Boolean canEditPhoneNumberColorId = false;
    private Boolean canEditNameBackgroundColorId = false;

    /**
     * Leaves every Integer and String null and every flag false; fromCursor starts from this
     * state, so fields it skips keep these defaults.
     */
    public Widget() {
    }

    /**
     * Sets only the widget number and use type; the int arguments are boxed, and every other id
     * stays null.
     */
    public Widget(int widgetNumber, int useTypeId) {
        this.widgetNumber = widgetNumber;
        this.useTypeId = useTypeId;
    }

    /**
     * Reads the row the cursor already points at and never moves or closes it, so the caller must
     * position it on a row first and close it afterwards. Column indices are fixed: 0 and 1 are
     * inherited ids, 2 to 26 option ids, 27 to 53 edit flags, then 54 max buttons, 55 button ids,
     * 56 user ids, 57 photo size, 58 use type, 59 name id, 60 type id, 61 and 62 folder image ids
     * and 63 folder name, so the query needs at least 64 columns.
     */
    public static Widget fromCursor(Cursor cursor) {
        final Widget widget = new Widget();
        // For an empty result the method still returns a new Widget with default fields rather
        // than null, so callers detect "not found" by checking fields such as getWidgetId for
        // null.
        if (cursor.getCount() > 0) {
            widget.set_id(cursor.getInt(0));
            widget.setId(cursor.getString(1));
            widget.setWidgetId(cursor.getInt(2));
            widget.setWidgetNumber(cursor.getInt(3));
            widget.setWidgetStyleId(cursor.getInt(4));
            widget.setWidgetGroupStyleId(cursor.getInt(5));
            widget.setMaskId(cursor.getInt(6));

            // Columns read under an isNull check leave the field null when the column holds SQL
            // NULL, so a getter can show an unset option; without the check getInt would store
            // whatever the cursor yields for NULL.
            if (!cursor.isNull(7)) {
                widget.setNameVisibilityId(cursor.getInt(7));
            }

            if (!cursor.isNull(8)) {
                widget.setNamePositionId(cursor.getInt(8));
            }

            if (!cursor.isNull(9)) {
                widget.setNameColorId(cursor.getInt(9));
            }

            if (!cursor.isNull(10)) {
                widget.setMessageTypeId(cursor.getInt(10));
            }

            if (!cursor.isNull(11)) {
                widget.setMessageColorId(cursor.getInt(11));
            }

            if (!cursor.isNull(12)) {
                widget.setBackgroundId(cursor.getInt(12));
            }

            // Columns 13 to 18 are read without a NULL check, so these fields always receive the
            // value getInt returns, even for a NULL column.
            widget.setBackgroundGroupId(cursor.getInt(13));
            widget.setButtonColorId(cursor.getInt(14));
            widget.setButtonPressColorId(cursor.getInt(15));
            widget.setNotificationColorId(cursor.getInt(16));
            widget.setNotificationTextColorId(cursor.getInt(17));
            widget.setClickActionId(cursor.getInt(18));

            if (!cursor.isNull(19)) {
                widget.setPhotoVisibilityId(cursor.getInt(19));
            }

            // Column 20 is also unguarded, unlike the photo-visibility and date-colour columns
            // around it.
            widget.setLastItemsCountId(cursor.getInt(20));

            if (!cursor.isNull(21)) {
                widget.setDateColorId(cursor.getInt(21));
            }

            // User ids come from column 56 here, well before the other late columns; a NULL stored
            // here is hidden by getUserIds, which returns an empty string.
            widget.setUserIds(cursor.getString(56));

            // Columns 22 to 26 are guarded one by one, so any subset of call type, SMS type, date
            // format, phone number colour and name background colour may remain null.
            if (!cursor.isNull(22)) {
                widget.setCallTypeId(cursor.getInt(22));
            }

            if (!cursor.isNull(23)) {
                widget.setSmsTypeId(cursor.getInt(23));
            }

            if (!cursor.isNull(24)) {
                widget.setDateFormatId(cursor.getInt(24));
            }

            if (!cursor.isNull(25)) {
                widget.setPhoneNumberColorId(cursor.getInt(25));
            }

            if (!cursor.isNull(26)) {
                widget.setNameBackgroundColorId(cursor.getInt(26));
            }

            // A flag is true only when the column holds exactly 1; for example a stored 0, 2 or -1
            // all give false, and the flag is always set to a non-null value here.
            widget.setCanEditMaskId(cursor.getInt(27) == 1 ? true : false);
            widget.setCanEditNameVisibilityId(cursor.getInt(28) == 1 ? true : false);
            widget.setCanEditNamePositionId(cursor.getInt(29) == 1 ? true : false);
            widget.setCanEditNameColorId(cursor.getInt(30) == 1 ? true : false);
            widget.setCanEditMessageTypeId(cursor.getInt(31) == 1 ? true : false);
            widget.setCanEditMessageColorId(cursor.getInt(32) == 1 ? true : false);
            widget.setCanEditBackgroundId(cursor.getInt(33) == 1 ? true : false);
            widget.setCanEditBackgroundGroupId(cursor.getInt(34) == 1 ? true : false);
            widget.setCanEditButtons(cursor.getInt(35) == 1 ? true : false);
            widget.setCanEditButtonColorId(cursor.getInt(36) == 1 ? true : false);
            widget.setCanEditButtonPressColorId(cursor.getInt(37) == 1 ? true : false);
            widget.setCanEditNotificationColorId(cursor.getInt(38) == 1 ? true : false);
            widget.setCanEditNotificationTextColorId(cursor.getInt(39) == 1 ? true : false);
            widget.setCanEditPhoto(cursor.getInt(40) == 1 ? true : false);
            widget.setCanEditClickActionId(cursor.getInt(41) == 1 ? true : false);
            widget.setCanEditFolderImageMaskId(cursor.getInt(42) == 1 ? true : false);
            widget.setCanEditFolderImageColorId(cursor.getInt(43) == 1 ? true : false);
            widget.setCanEditFolderName(cursor.getInt(44) == 1 ? true : false);
            widget.setCanEditPhotoVisibilityId(cursor.getInt(45) == 1 ? true : false);
            widget.setCanEditLastItemsCountId(cursor.getInt(46) == 1 ? true : false);
            widget.setCanEditDateColorId(cursor.getInt(47) == 1 ? true : false);
            widget.setCanEditUserIds(cursor.getInt(48) == 1 ? true : false);
            widget.setCanEditCallTypeId(cursor.getInt(49) == 1 ? true : false);
            widget.setCanEditSmsTypeId(cursor.getInt(50) == 1 ? true : false);
            widget.setCanEditDateFormatId(cursor.getInt(51) == 1 ? true : false);
            widget.setCanEditPhoneNumberColorId(cursor.getInt(52) == 1 ? true : false);
            widget.setCanEditNameBackgroundColorId(cursor.getInt(53) == 1 ? true : false);
            // Stored into a primitive field, so a missing value can't be told apart from a real
            // count of 0.
            widget.setMaxButtonsCount(cursor.getInt(54));

            // Button ids stay null when the column is NULL.
            if (!cursor.isNull(55)) {
                widget.setButtonIds(cursor.getString(55));
            }

            // Photo size is kept as the raw string from column 57; nothing here parses it.
            widget.setPhotoSize(cursor.getString(57));
            // Columns 58 to 60 are unguarded, so use type, name id and type id are always assigned
            // here, overwriting the nulls from the no-arg constructor.
            widget.setUseTypeId(cursor.getInt(58));
            widget.setNameId(cursor.getInt(59));
            widget.setTypeId(cursor.getInt(60));

            // The folder image mask and colour come from columns 61 and 62 and stay null when
            // NULL, even though their edit flags at columns 42 and 43 are always set.
            if (!cursor.isNull(61)) {
                widget.setFolderImageMaskId(cursor.getInt(61));
            }

            if (!cursor.isNull(62)) {
                widget.setFolderImageColorId(cursor.getInt(62));
            }

            // Column 63 is the highest index read, which sets the minimum width of the row this
            // method accepts.
            widget.setFolderName(cursor.getString(63));
        }

        // The same instance is returned whether or not any column was read.
        return widget;
    }

    /**
     * A null style id is reported as 0, so callers never unbox null here; for example new
     * Widget(1, 2).getWidgetStyleId() returns 0 while the field itself is still null.
     */
    public Integer getWidgetStyleId() {
        return widgetStyleId == null ? 0 : widgetStyleId;
    }

    public void setWidgetStyleId(Integer widgetStyleId) {
        this.widgetStyleId = widgetStyleId;
    }

    public Integer getMaskId() {
        return maskId;
    }

    public void setMaskId(Integer maskId) {
        this.maskId = maskId;
    }

    public Integer getNameColorId() {
        return nameColorId;
    }

    public void setNameColorId(Integer nameColorId) {
        this.nameColorId = nameColorId;
    }

    public Integer getMessageColorId() {
        return messageColorId;
    }

    public void setMessageColorId(Integer messageColorId) {
        this.messageColorId = messageColorId;
    }

    public Integer getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(Integer backgroundId) {
        this.backgroundId = backgroundId;
    }

    public Integer getButtonColorId() {
        return buttonColorId;
    }

    public void setButtonColorId(Integer buttonColorId) {
        this.buttonColorId = buttonColorId;
    }

    public Integer getButtonPressColorId() {
        return buttonPressColorId;
    }

    public void setButtonPressColorId(Integer buttonPressColorId) {
        this.buttonPressColorId = buttonPressColorId;
    }

    public Integer getNotificationColorId() {
        return notificationColorId;
    }

    public void setNotificationColorId(Integer notificationColorId) {
        this.notificationColorId = notificationColorId;
    }

    public Integer getNotificationTextColorId() {
        return notificationTextColorId;
    }

    public void setNotificationTextColorId(Integer notificationTextColorId) {
        this.notificationTextColorId = notificationTextColorId;
    }

    /**
     * Returns "" instead of null, so after setUserIds(null) this still gives an empty string and
     * callers can split or compare it without a null check.
     */
    public String getUserIds() {
        return userIds == null ? "" : userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public Integer getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(Integer widgetId) {
        this.widgetId = widgetId;
    }

    public Boolean getCanEditMaskId() {
        return canEditMaskId;
    }

    public void setCanEditMaskId(Boolean canEditMaskId) {
        this.canEditMaskId = canEditMaskId;
    }

    public Boolean getCanEditNameColorId() {
        return canEditNameColorId;
    }

    public void setCanEditNameColorId(Boolean canEditNameColorId) {
        this.canEditNameColorId = canEditNameColorId;
    }

    public Boolean getCanEditMessageColorId() {
        return canEditMessageColorId;
    }

    public void setCanEditMessageColorId(Boolean canEditMessageColorId) {
        this.canEditMessageColorId = canEditMessageColorId;
    }

    public Boolean getCanEditBackgroundId() {
        return canEditBackgroundId;
    }

    public void setCanEditBackgroundId(Boolean canEditBackgroundId) {
        this.canEditBackgroundId = canEditBackgroundId;
    }

    public Boolean getCanEditButtonColorId() {
        return canEditButtonColorId;
    }

    public void setCanEditButtonColorId(Boolean canEditButtonColorId) {
        this.canEditButtonColorId = canEditButtonColorId;
    }

    public Boolean getCanEditButtonPressColorId() {
        return canEditButtonPressColorId;
    }

    public void setCanEditButtonPressColorId(Boolean canEditButtonPressColorId) {
        this.canEditButtonPressColorId = canEditButtonPressColorId;
    }

    public Boolean getCanEditNotificationColorId() {
        return canEditNotificationColorId;
    }

    public void setCanEditNotificationColorId(Boolean canEditNotificationColorId) {
        this.canEditNotificationColorId = canEditNotificationColorId;
    }

    public Boolean getCanEditNotificationTextColorId() {
        return canEditNotificationTextColorId;
    }

    public void setCanEditNotificationTextColorId(Boolean canEditNotificationTextColorId) {
        this.canEditNotificationTextColorId = canEditNotificationTextColorId;
    }

    /**
     * Set by the two-argument constructor or by fromCursor from column 58; the no-arg constructor
     * leaves it null.
     */
    public Integer getUseTypeId() {
        return useTypeId;
    }

    public void setUseTypeId(Integer useTypeId) {
        this.useTypeId = useTypeId;
    }

    public Integer getNameId() {
        return nameId;
    }

    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    /**
     * Returns 0 when never set, because the field is a primitive int.
     */
    public int getMaxButtonsCount() {
        return maxButtonsCount;
    }

    public void setMaxButtonsCount(int maxButtonsCount) {
        this.maxButtonsCount = maxButtonsCount;
    }

    public Boolean getCanEditButtons() {
        return canEditButtons;
    }

    public void setCanEditButtons(Boolean canEditButtons) {
        this.canEditButtons = canEditButtons;
    }

    /**
     * Unlike getUserIds, this returns null when no button ids were stored.
     */
    public String getButtonIds() {
        return buttonIds;
    }

    public void setButtonIds(String buttonIds) {
        this.buttonIds = buttonIds;
    }

    public Boolean getCanEditBackgroundGroupId() {
        return canEditBackgroundGroupId;
    }

    public void setCanEditBackgroundGroupId(Boolean canEditBackgroundGroupId) {
        this.canEditBackgroundGroupId = canEditBackgroundGroupId;
    }

    /**
     * Filled from unguarded column 13 in fromCursor, so after a load it is never null there.
     */
    public Integer getBackgroundGroupId() {
        return backgroundGroupId;
    }

    public void setBackgroundGroupId(Integer backgroundGroupId) {
        this.backgroundGroupId = backgroundGroupId;
    }

    public Boolean getCanEditPhoto() {
        return canEditPhoto;
    }

    public void setCanEditPhoto(Boolean canEditPhoto) {
        this.canEditPhoto = canEditPhoto;
    }

    /**
     * Returns the photo size string unchanged, which may be null.
     */
    public String getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(String photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * Set by the two-argument constructor or by fromCursor from column 3.
     */
    public Integer getWidgetNumber() {
        return widgetNumber;
    }

    public void setWidgetNumber(Integer widgetNumber) {
        this.widgetNumber = widgetNumber;
    }

    public Integer getClickActionId() {
        return clickActionId;
    }

    public void setClickActionId(Integer clickActionId) {
        this.clickActionId = clickActionId;
    }

    /**
     * The getter is named getCanEditClickAction while its setter is setCanEditClickActionId; both
     * use the same field, filled from column 41.
     */
    public Boolean getCanEditClickAction() {
        return canEditClickActionId;
    }

    public void setCanEditClickActionId(Boolean canEditClickActionId) {
        this.canEditClickActionId = canEditClickActionId;
    }

    public Integer getMessageTypeId() {
        return messageTypeId;
    }

    public void setMessageTypeId(Integer messageTypeId) {
        this.messageTypeId = messageTypeId;
    }

    public Boolean getCanEditMessageTypeId() {
        return canEditMessageTypeId;
    }

    public void setCanEditMessageTypeId(Boolean canEditMessageTypeId) {
        this.canEditMessageTypeId = canEditMessageTypeId;
    }

    public Integer getWidgetGroupStyleId() {
        return widgetGroupStyleId;
    }

    public void setWidgetGroupStyleId(Integer widgetGroupStyleId) {
        this.widgetGroupStyleId = widgetGroupStyleId;
    }

    public Integer getNameVisibilityId() {
        return nameVisibilityId;
    }

    public void setNameVisibilityId(Integer nameVisibilityId) {
        this.nameVisibilityId = nameVisibilityId;
    }

    public Boolean getCanEditNameVisibilityId() {
        return canEditNameVisibilityId;
    }

    public void setCanEditNameVisibilityId(Boolean canEditNameVisibilityId) {
        this.canEditNameVisibilityId = canEditNameVisibilityId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * Returns the stored array reference itself, so changes a caller makes to the array show up in
     * this widget.
     */
    public byte[] getFolderPhotoByteArray() {
        return folderPhotoByteArray;
    }

    /**
     * Keeps the caller's array reference; later changes to that array are seen through
     * getFolderPhotoByteArray.
     */
    public void setFolderPhotoByteArray(byte[] folderPhotoByteArray) {
        this.folderPhotoByteArray = folderPhotoByteArray;
    }

    public Boolean getCanEditFolderName() {
        return canEditFolderName;
    }

    public void setCanEditFolderName(Boolean canEditFolderName) {
        this.canEditFolderName = canEditFolderName;
    }

    public Integer getNamePositionId() {
        return namePositionId;
    }

    public void setNamePositionId(Integer namePositionId) {
        this.namePositionId = namePositionId;
    }

    public Boolean getCanEditNamePositionId() {
        return canEditNamePositionId;
    }

    public void setCanEditNamePositionId(Boolean canEditNamePositionId) {
        this.canEditNamePositionId = canEditNamePositionId;
    }

    public Integer getPhotoVisibilityId() {
        return photoVisibilityId;
    }

    public void setPhotoVisibilityId(Integer photoVisibilityId) {
        this.photoVisibilityId = photoVisibilityId;
    }

    public Boolean getCanEditPhotoVisibilityId() {
        return canEditPhotoVisibilityId;
    }

    public void setCanEditPhotoVisibilityId(Boolean canEditPhotoVisibilityId) {
        this.canEditPhotoVisibilityId = canEditPhotoVisibilityId;
    }

    /**
     * Read from unguarded column 20, so after a load it is never null there.
     */
    public Integer getLastItemsCountId() {
        return lastItemsCountId;
    }

    public void setLastItemsCountId(Integer lastItemsCountId) {
        this.lastItemsCountId = lastItemsCountId;
    }

    public Integer getDateColorId() {
        return dateColorId;
    }

    public void setDateColorId(Integer dateColorId) {
        this.dateColorId = dateColorId;
    }

    public Boolean getCanEditDateColorId() {
        return canEditDateColorId;
    }

    public void setCanEditDateColorId(Boolean canEditDateColorId) {
        this.canEditDateColorId = canEditDateColorId;
    }

    public Boolean getCanEditLastItemsCountId() {
        return canEditLastItemsCountId;
    }

    public void setCanEditLastItemsCountId(Boolean canEditLastItemsCountId) {
        this.canEditLastItemsCountId = canEditLastItemsCountId;
    }

    public Boolean getCanEditUserIds() {
        return canEditUserIds;
    }

    public void setCanEditUserIds(Boolean canEditUserIds) {
        this.canEditUserIds = canEditUserIds;
    }

    public Integer getCallTypeId() {
        return callTypeId;
    }

    public void setCallTypeId(Integer callTypeId) {
        this.callTypeId = callTypeId;
    }

    public Integer getSmsTypeId() {
        return smsTypeId;
    }

    public void setSmsTypeId(Integer smsTypeId) {
        this.smsTypeId = smsTypeId;
    }

    public Integer getDateFormatId() {
        return dateFormatId;
    }

    public void setDateFormatId(Integer dateFormatId) {
        this.dateFormatId = dateFormatId;
    }

    public Boolean getCanEditCallTypeId() {
        return canEditCallTypeId;
    }

    public void setCanEditCallTypeId(Boolean canEditCallTypeId) {
        this.canEditCallTypeId = canEditCallTypeId;
    }

    public Boolean getCanEditSmsTypeId() {
        return canEditSmsTypeId;
    }

    public void setCanEditSmsTypeId(Boolean canEditSmsTypeId) {
        this.canEditSmsTypeId = canEditSmsTypeId;
    }

    public Boolean getCanEditDateFormatId() {
        return canEditDateFormatId;
    }

    public void setCanEditDateFormatId(Boolean canEditDateFormatId) {
        this.canEditDateFormatId = canEditDateFormatId;
    }

    public Integer getPhoneNumberColorId() {
        return phoneNumberColorId;
    }

    public void setPhoneNumberColorId(Integer phoneNumberColorId) {
        this.phoneNumberColorId = phoneNumberColorId;
    }

    public Boolean getCanEditPhoneNumberColorId() {
        return canEditPhoneNumberColorId;
    }

    public void setCanEditPhoneNumberColorId(Boolean canEditPhoneNumberColorId) {
        this.canEditPhoneNumberColorId = canEditPhoneNumberColorId;
    }

    public Boolean getCanEditFolderImageMaskId() {
        return canEditFolderImageMaskId;
    }

    public void setCanEditFolderImageMaskId(Boolean canEditFolderImageMaskId) {
        this.canEditFolderImageMaskId = canEditFolderImageMaskId;
    }

    /**
     * Null when column 61 held NULL in fromCursor.
     */
    public Integer getFolderImageMaskId() {
        return folderImageMaskId;
    }

    public void setFolderImageMaskId(Integer folderImageMaskId) {
        this.folderImageMaskId = folderImageMaskId;
    }

    public Boolean getCanEditFolderImageColorId() {
        return canEditFolderImageColorId;
    }

    public void setCanEditFolderImageColorId(Boolean canEditFolderImageColorId) {
        this.canEditFolderImageColorId = canEditFolderImageColorId;
    }

    /**
     * Null when column 62 held NULL in fromCursor.
     */
    public Integer getFolderImageColorId() {
        return folderImageColorId;
    }

    public void setFolderImageColorId(Integer folderImageColorId) {
        this.folderImageColorId = folderImageColorId;
    }

    /**
     * Null when column 26 held NULL in fromCursor.
     */
    public Integer getNameBackgroundColorId() {
        return nameBackgroundColorId;
    }

    public void setNameBackgroundColorId(Integer nameBackgroundColorId) {
        this.nameBackgroundColorId = nameBackgroundColorId;
    }

    /**
     * Filled from column 53, the last edit flag read in fromCursor.
     */
    public Boolean getCanEditNameBackgroundColorId() {
        return canEditNameBackgroundColorId;
    }

    public void setCanEditNameBackgroundColorId(Boolean canEditNameBackgroundColorId) {
        this.canEditNameBackgroundColorId = canEditNameBackgroundColorId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    /**
     * fromCursor sets this from column 60; the constructors leave it null.
     */
    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

}
