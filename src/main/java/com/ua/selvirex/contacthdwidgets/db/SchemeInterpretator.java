package com.ua.selvirex.contacthdwidgets.db;

import java.util.LinkedHashMap;

/**
 * Reads a schema class: its nested Columns enum, whose constants implement Column, gives the
 * columns in declaration order, and an optional static String CUSTOM_SQL gives SQL appended after
 * the last column (it must start with a comma).
 */
public class SchemeInterpretator {

    /**
     * A column of a schema's Columns enum.
     */
    public interface Column {
        String getName();

        DBType getType();
    }

    private final Class<?> schema;

    public SchemeInterpretator(Class<?> schema) {
        this.schema = schema;
    }

    /**
     * Column name to SQL type, in the Columns enum's order. Empty when the schema has no Columns.
     */
    public LinkedHashMap<String, String> getColumnsMap() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (Class<?> nested : schema.getDeclaredClasses()) {
            if ("Columns".equals(nested.getSimpleName()) && Column.class.isAssignableFrom(nested)) {
                for (Object constant : nested.getEnumConstants()) {
                    Column column = (Column) constant;
                    map.put(column.getName(), column.getType().getName());
                }
            }
        }
        return map;
    }

    /**
     * The schema's CUSTOM_SQL, or null when it declares none.
     */
    public String getCustomSql() {
        try {
            return (String) schema.getField("CUSTOM_SQL").get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
