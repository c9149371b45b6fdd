/*
 * Lists the app's database tables, pairing each SQL table name with its schema class and the
 * simple name of its entity class. Declaration order is the order in which the helpers create and
 * rebuild tables.
 */
package com.ua.selvirex.contacthdwidgets.db;

import com.ua.selvirex.contacthdwidgets.db.entity.SimCardPhone;
import com.ua.selvirex.contacthdwidgets.db.entity.User;
import com.ua.selvirex.contacthdwidgets.db.entity.Widget;

public enum Table {

    USER("User", UserDbSchema.class, User.class.getSimpleName()),
    WIDGET("Widget", WidgetDbSchema.class, Widget.class.getSimpleName()),
    SIM_CARD_PHONE("SimCardPhone", SimCardPhoneDbSchema.class, SimCardPhone.class.getSimpleName());

    private String name;
    private Class schema;
    private String entityName;

    Table(String name, Class schema, String entityName) {
        this.name = name;
        this.schema = schema;
        this.entityName = entityName;
    }

    public String getName() {
        return name;
    }

    public Class getSchema() {
        return schema;
    }

    public String getEntityName() {
        return entityName;
    }

    @Override
    public String toString() {
        // String concatenation of a Table yields its SQL table name.
        return getName();
    }

    /**
     * Linear search by entity class simple name, e.g. "User" gives USER; returns null when none
     * matches, and a null name throws NullPointerException.
     */
    public static Table getTableByEntity(String name) {
        for (Table table : values()) {
            if (name.equals(table.getEntityName())) {
                return table;
            }
        }
        return null;
    }
}
