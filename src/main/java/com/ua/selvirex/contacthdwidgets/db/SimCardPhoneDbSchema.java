package com.ua.selvirex.contacthdwidgets.db;

import android.net.Uri;

/**
 * Schema of the SimCardPhone table: the SIM slot chosen for a contact's phone number. Column
 * names are the SimCardPhone field names, since BaseEntity.toContentValues writes every field
 * under its own name.
 */
public final class SimCardPhoneDbSchema {

    public static final Uri CONTENT_URI =
            Uri.withAppendedPath(AppContentProvider.BASE_CONTENT_URI, "entity/" + Table.SIM_CARD_PHONE.getName());

    /**
     * Only the newest row.
     */
    public static final String SORT_ORDER_DESC_LIMIT_1 = Columns._ID + " DESC LIMIT 1";

    /**
     * The table's columns; each prints as its column name, so it can be used in selections.
     */
    public enum Columns implements SchemeInterpretator.Column {
        _ID("_id", DBType.PRIMARY),
        ID("id", DBType.TEXT),
        SLOT_ID("slotId", DBType.INT),
        IMEI_SIM("imeiSim", DBType.TEXT),
        OPERATOR_NAME("operatorName", DBType.TEXT),
        SIM_NUMBER("simNumber", DBType.TEXT),
        LOOKUP_KEY("lookupKey", DBType.TEXT),
        PHONE_NUMBER("phoneNumber", DBType.TEXT),
        DELETED("deleted", DBType.INT);

        private final String columnName;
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

        @Override
        public String toString() {
            return columnName;
        }
    }

    /**
     * Read by SimCardPhone.fromCursor, by position.
     */
    public static class Query {
        public static final String[] PROJECTION = {
                Columns._ID.getName(),
                Columns.ID.getName(),
                Columns.SLOT_ID.getName(),
                Columns.IMEI_SIM.getName(),
                Columns.OPERATOR_NAME.getName(),
                Columns.SIM_NUMBER.getName(),
                Columns.LOOKUP_KEY.getName()
        };
    }
}
