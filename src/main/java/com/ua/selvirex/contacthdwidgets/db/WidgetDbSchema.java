/*
 * Describes the Widget table for the content provider: the URI its rows are reached at, each
 * column with its SQL type, a sort order that keeps only the newest row, and the projection used
 * to read a row back. The Columns enum supplies names and types through
 * SchemeInterpretator.Column. Each constant prints as its column name, so constants can be joined
 * straight into selection and order strings. Query.PROJECTION lists those names in the order
 * Widget.fromCursor reads them by index, so the enum, the projection and that reader must change
 * together.
 */
package com.ua.selvirex.contacthdwidgets.db;

import android.net.Uri;

/**
 * Schema of the Widget table: the settings of each placed widget. Column names are the Widget
 * field names, since BaseEntity.toContentValues writes every field under its own name.
 */
public final class WidgetDbSchema {

    /**
     * Built from AppContentProvider.BASE_CONTENT_URI with "entity/" and Table.WIDGET's name
     * appended, so requests to it name the table through that segment rather than through a
     * constant here.
     */
    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AppContentProvider.BASE_CONTENT_URI, "entity/" + Table.WIDGET.getName());

    /**
     * Only the newest row.
     */
    public static final String SORT_ORDER_DESC_LIMIT_1 = Columns._ID + " DESC LIMIT 1";

    /**
     * The table's columns; each prints as its column name, so it can be used in selections.
     */
    public enum Columns implements SchemeInterpretator.Column {
        /**
         * _id is the only column typed PRIMARY. SORT_ORDER_DESC_LIMIT_1 concatenates this
         * constant, which prints as "_id", giving "_id DESC LIMIT 1", so the row with the largest
         * _id is the one returned.
         */
        _ID("_id", DBType.PRIMARY),
        /**
         * id is a TEXT column, kept apart from the numeric _id and from the INT widgetId below it.
         */
        ID("id", DBType.TEXT),
        WIDGET_ID("widgetId", DBType.INT),
        WIDGET_NUMBER("widgetNumber", DBType.INT),
        WIDGET_STYLE_ID("widgetStyleId", DBType.INT),
        WIDGET_GROUP_STYLE_ID("widgetGroupStyleId", DBType.INT),
        MASK_ID("maskId", DBType.INT),
        NAME_VISIBILITY_ID("nameVisibilityId", DBType.INT),
        NAME_POSITION_ID("namePositionId", DBType.INT),
        NAME_COLOR_ID("nameColorId", DBType.INT),
        MESSAGE_TYPE_ID("messageTypeId", DBType.INT),
        MESSAGE_COLOR_ID("messageColorId", DBType.INT),
        BACKGROUND_ID("backgroundId", DBType.INT),
        BACKGROUND_GROUP_ID("backgroundGroupId", DBType.INT),
        BUTTON_COLOR_ID("buttonColorId", DBType.INT),
        BUTTON_PRESS_COLOR_ID("buttonPressColorId", DBType.INT),
        NOTIFICATION_COLOR_ID("notificationColorId", DBType.INT),
        NOTIFICATION_TEXT_COLOR_ID("notificationTextColorId", DBType.INT),
        CLICK_ACTION_ID("clickActionId", DBType.INT),
        PHOTO_VISIBILITY_ID("photoVisibilityId", DBType.INT),
        LAST_ITEMS_COUNT_ID("lastItemsCountId", DBType.INT),
        DATE_COLOR_ID("dateColorId", DBType.INT),
        CALL_TYPE_ID("callTypeId", DBType.INT),
        SMS_TYPE_ID("smsTypeId", DBType.INT),
        DATE_FORMAT_ID("dateFormatId", DBType.INT),
        PHONE_NUMBER_COLOR_ID("phoneNumberColorId", DBType.INT),
        NAME_BACKGROUND_COLOR_ID("nameBackgroundColorId", DBType.INT),
        /**
         * The canEdit columns are declared INT like the setting ids above them. Each is its own
         * column, so a setting and its canEdit partner are written and read independently.
         */
        CAN_EDIT_MASK_ID("canEditMaskId", DBType.INT),
        CAN_EDIT_NAME_VISIBILITY_ID("canEditNameVisibilityId", DBType.INT),
        CAN_EDIT_NAME_POSITION_ID("canEditNamePositionId", DBType.INT),
        CAN_EDIT_NAME_COLOR_ID("canEditNameColorId", DBType.INT),
        CAN_EDIT_MESSAGE_TYPE_ID("canEditMessageTypeId", DBType.INT),
        CAN_EDIT_MESSAGE_COLOR_ID("canEditMessageColorId", DBType.INT),
        CAN_EDIT_BACKGROUND_ID("canEditBackgroundId", DBType.INT),
        CAN_EDIT_BACKGROUND_GROUP_ID("canEditBackgroundGroupId", DBType.INT),
        CAN_EDIT_BUTTONS("canEditButtons", DBType.INT),
        CAN_EDIT_BUTTON_COLOR_ID("canEditButtonColorId", DBType.INT),
        CAN_EDIT_BUTTON_PRESS_COLOR_ID("canEditButtonPressColorId", DBType.INT),
        CAN_EDIT_NOTIFICATION_COLOR_ID("canEditNotificationColorId", DBType.INT),
        CAN_EDIT_NOTIFICATION_TEXT_COLOR_ID("canEditNotificationTextColorId", DBType.INT),
        CAN_EDIT_PHOTO("canEditPhoto", DBType.INT),
        CAN_EDIT_CLICK_ACTION_ID("canEditClickActionId", DBType.INT),
        CAN_EDIT_FOLDER_IMAGE_MASK_ID("canEditFolderImageMaskId", DBType.INT),
        CAN_EDIT_FOLDER_IMAGE_COLOR_ID("canEditFolderImageColorId", DBType.INT),
        CAN_EDIT_FOLDER_NAME("canEditFolderName", DBType.INT),
        CAN_EDIT_PHOTO_VISIBILITY_ID("canEditPhotoVisibilityId", DBType.INT),
        CAN_EDIT_LAST_ITEMS_COUNT_ID("canEditLastItemsCountId", DBType.INT),
        CAN_EDIT_DATE_COLOR_ID("canEditDateColorId", DBType.INT),
        CAN_EDIT_USER_IDS("canEditUserIds", DBType.INT),
        CAN_EDIT_CALL_TYPE_ID("canEditCallTypeId", DBType.INT),
        CAN_EDIT_SMS_TYPE_ID("canEditSmsTypeId", DBType.INT),
        CAN_EDIT_DATE_FORMAT_ID("canEditDateFormatId", DBType.INT),
        CAN_EDIT_PHONE_NUMBER_COLOR_ID("canEditPhoneNumberColorId", DBType.INT),
        CAN_EDIT_NAME_BACKGROUND_COLOR_ID("canEditNameBackgroundColorId", DBType.INT),
        MAX_BUTTONS_COUNT("maxButtonsCount", DBType.INT),
        /**
         * buttonIds, userIds, photoSize and folderName are the TEXT columns besides id; every
         * other column except _id is INT.
         */
        BUTTON_IDS("buttonIds", DBType.TEXT),
        USER_IDS("userIds", DBType.TEXT),
        PHOTO_SIZE("photoSize", DBType.TEXT),
        USE_TYPE_ID("useTypeId", DBType.INT),
        NAME_ID("nameId", DBType.INT),
        TYPE_ID("typeId", DBType.INT),
        FOLDER_IMAGE_MASK_ID("folderImageMaskId", DBType.INT),
        FOLDER_IMAGE_COLOR_ID("folderImageColorId", DBType.INT),
        FOLDER_NAME("folderName", DBType.TEXT),
        /**
         * deleted is the last constant and the only one left out of Query.PROJECTION, so a cursor
         * built from that projection has no deleted value in it.
         */
        DELETED("deleted", DBType.INT);

        /**
         * Held exactly as given and returned by both getName and toString, so the two always
         * agree.
         */
        private final String columnName;
        /**
         * Exposed through getType, so the SQL type lives next to the name it belongs to.
         */
        private final DBType type;

        Columns(String columnName, DBType type) {
            this.columnName = columnName;
            this.type = type;
        }

        @Override
        public String getName() {
            return columnName;
        }

        @Override
        public DBType getType() {
            return type;
        }

        /**
         * Returning the column name instead of the enum's default constant name is what lets
         * selections use the constant directly. For example, WIDGET_ID + " = ?" yields "widgetId =
         * ?"; without this override it would yield "WIDGET_ID = ?", which names no column.
         */
        @Override
        public String toString() {
            return columnName;
        }
    }

    /**
     * Read by Widget.fromCursor, by position.
     */
    public static class Query {
        /**
         * Holds 64 names, the enum's constants in declaration order minus deleted. Index 0 is _id,
         * 1 is id and 2 is widgetId, and so on. Inserting, removing or reordering an entry shifts
         * every later index that Widget.fromCursor reads, so a new column must go in at the
         * position that reader expects.
         */
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.WIDGET_ID.getName(),
                Columns.WIDGET_NUMBER.getName(),
                Columns.WIDGET_STYLE_ID.getName(),
                Columns.WIDGET_GROUP_STYLE_ID.getName(),
                Columns.MASK_ID.getName(),
                Columns.NAME_VISIBILITY_ID.getName(),
                Columns.NAME_POSITION_ID.getName(),
                Columns.NAME_COLOR_ID.getName(),
                Columns.MESSAGE_TYPE_ID.getName(),
                Columns.MESSAGE_COLOR_ID.getName(),
                Columns.BACKGROUND_ID.getName(),
                Columns.BACKGROUND_GROUP_ID.getName(),
                Columns.BUTTON_COLOR_ID.getName(),
                Columns.BUTTON_PRESS_COLOR_ID.getName(),
                Columns.NOTIFICATION_COLOR_ID.getName(),
                Columns.NOTIFICATION_TEXT_COLOR_ID.getName(),
                Columns.CLICK_ACTION_ID.getName(),
                Columns.PHOTO_VISIBILITY_ID.getName(),
                Columns.LAST_ITEMS_COUNT_ID.getName(),
                Columns.DATE_COLOR_ID.getName(),
                Columns.CALL_TYPE_ID.getName(),
                Columns.SMS_TYPE_ID.getName(),
                Columns.DATE_FORMAT_ID.getName(),
                Columns.PHONE_NUMBER_COLOR_ID.getName(),
                Columns.NAME_BACKGROUND_COLOR_ID.getName(),
                Columns.CAN_EDIT_MASK_ID.getName(),
                Columns.CAN_EDIT_NAME_VISIBILITY_ID.getName(),
                Columns.CAN_EDIT_NAME_POSITION_ID.getName(),
                Columns.CAN_EDIT_NAME_COLOR_ID.getName(),
                Columns.CAN_EDIT_MESSAGE_TYPE_ID.getName(),
                Columns.CAN_EDIT_MESSAGE_COLOR_ID.getName(),
                Columns.CAN_EDIT_BACKGROUND_ID.getName(),
                Columns.CAN_EDIT_BACKGROUND_GROUP_ID.getName(),
                Columns.CAN_EDIT_BUTTONS.getName(),
                Columns.CAN_EDIT_BUTTON_COLOR_ID.getName(),
                Columns.CAN_EDIT_BUTTON_PRESS_COLOR_ID.getName(),
                Columns.CAN_EDIT_NOTIFICATION_COLOR_ID.getName(),
                Columns.CAN_EDIT_NOTIFICATION_TEXT_COLOR_ID.getName(),
                Columns.CAN_EDIT_PHOTO.getName(),
                Columns.CAN_EDIT_CLICK_ACTION_ID.getName(),
                Columns.CAN_EDIT_FOLDER_IMAGE_MASK_ID.getName(),
                Columns.CAN_EDIT_FOLDER_IMAGE_COLOR_ID.getName(),
                Columns.CAN_EDIT_FOLDER_NAME.getName(),
                Columns.CAN_EDIT_PHOTO_VISIBILITY_ID.getName(),
                Columns.CAN_EDIT_LAST_ITEMS_COUNT_ID.getName(),
                Columns.CAN_EDIT_DATE_COLOR_ID.getName(),
                Columns.CAN_EDIT_USER_IDS.getName(),
                Columns.CAN_EDIT_CALL_TYPE_ID.getName(),
                Columns.CAN_EDIT_SMS_TYPE_ID.getName(),
                Columns.CAN_EDIT_DATE_FORMAT_ID.getName(),
                Columns.CAN_EDIT_PHONE_NUMBER_COLOR_ID.getName(),
                Columns.CAN_EDIT_NAME_BACKGROUND_COLOR_ID.getName(),
                Columns.MAX_BUTTONS_COUNT.getName(),
                Columns.BUTTON_IDS.getName(),
                Columns.USER_IDS.getName(),
                Columns.PHOTO_SIZE.getName(),
                Columns.USE_TYPE_ID.getName(),
                Columns.NAME_ID.getName(),
                Columns.TYPE_ID.getName(),
                Columns.FOLDER_IMAGE_MASK_ID.getName(),
                Columns.FOLDER_IMAGE_COLOR_ID.getName(),
                Columns.FOLDER_NAME.getName()
        };
    }
}
