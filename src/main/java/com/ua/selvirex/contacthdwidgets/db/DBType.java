package com.ua.selvirex.contacthdwidgets.db;

/**
 * SQL column types of the schemas. Each name is written as is after the column name in CREATE
 * TABLE, and fromName maps it back when DatabaseHelper copies rows on upgrade.
 */
public enum DBType {
    PRIMARY("INTEGER PRIMARY KEY AUTOINCREMENT"),
    INT("INTEGER"),
    NUMERIC("NUMERIC"),
    INT_DEF("INTEGER DEFAULT 0"),
    FLOAT("REAL"),
    TEXT("TEXT"),
    BLOB("BLOB");

    private final String name;

    DBType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the type whose SQL name is name, or null when none matches.
     */
    public static DBType fromName(String name) {
        for (DBType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
