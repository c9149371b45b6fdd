package com.ua.selvirex.contacthdwidgets.utils;

/**
 * The Java types BaseEntity.toContentValues can write, one per ContentValues.put overload.
 */
public enum FieldType {
    INTEGER(Integer.class),
    STRING(String.class),
    BYTE(Byte.class),
    SHORT(Short.class),
    LONG(Long.class),
    FLOAT(Float.class),
    DOUBLE(Double.class),
    BOOLEAN(Boolean.class),
    BLOB(byte[].class);

    private final Class<?> type;

    FieldType(Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the constant for exactly this class, or null for any other class.
     */
    public static FieldType fromClass(Class<?> clazz) {
        for (FieldType fieldType : values()) {
            if (fieldType.type == clazz) {
                return fieldType;
            }
        }
        return null;
    }
}
