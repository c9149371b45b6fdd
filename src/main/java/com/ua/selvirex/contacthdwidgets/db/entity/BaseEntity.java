/*
 * Turns entity objects into Android ContentValues by reflection. toContentValues gathers the
 * fields of the concrete class and all its superclasses through collectAllFields, maps each
 * field's type to a FieldType, and writes each value under a column named exactly like the field.
 * The shared id and deleted fields live here, and setRandomUuid fills id with a random UUID
 * string.
 */
package com.ua.selvirex.contacthdwidgets.db.entity;

import android.content.ContentValues;

import com.ua.selvirex.contacthdwidgets.utils.FieldType;
import com.ua.selvirex.contacthdwidgets.utils.L;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public abstract class BaseEntity implements Serializable {

    protected transient long _id;
    protected String id;
    protected Boolean deleted;
    private static final long serialVersionUID = 7257189225671374288L;

    /**
     * Marks a field that toContentValues must leave out; runtime retention is needed because the
     * check runs by reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface SkipFieldInContentValues { }

    /**
     * Appends the class's declared fields, then recurses into its superclass until getSuperclass
     * returns null past Object, so subclass fields come before inherited ones; it fills and
     * returns the list it was given.
     */
    private ArrayList<Field> collectAllFields(Class clazz, ArrayList<Field> fields) {
        fields.addAll(Arrays.asList(clazz.getDeclaredFields()));
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null) {
            collectAllFields(superClazz, fields);
        }
        return fields;
    }

    /**
     * Returns null; subclasses declare their own static fromCursor taking a Cursor, which hides
     * this one rather than overriding it.
     */
    public static BaseEntity fromCursor() {
        return null;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ArrayList<Field> allFields = collectAllFields(this.getClass(), new ArrayList<Field>());
        for (Field field : allFields) {
            String columnName = field.getName();
            try{
                if(field.isAnnotationPresent(SkipFieldInContentValues.class)) continue;
                FieldType fieldType = null;
                // "[B" is the JVM name of byte[], handled apart because its canonical name
                // "byte[]" cannot be loaded by Class.forName.
                if (field.getType().isAssignableFrom(Class.forName("[B"))) {
                    fieldType = FieldType.fromClass(Class.forName("[B"));
                } else {
                    // For a primitive field such as long _id or serialVersionUID the canonical
                    // name is "long", Class.forName throws ClassNotFoundException and the empty
                    // catch drops the field, so primitives never reach ContentValues.
                    fieldType = FieldType.fromClass(Class.forName(field.getType().getCanonicalName()));
                }
                field.setAccessible(true);
                Object fieldValue = field.get(this);
                // A mapped field holding null, e.g. a Boolean deleted never set, becomes an
                // explicit NULL column; an unmapped type is only logged.
                if (fieldType != null && fieldValue != null) {
                    switch (fieldType) {
                        case INTEGER:
                            values.put(columnName, (Integer) fieldValue);
                            break;
                        case STRING:
                            values.put(columnName, (String) fieldValue);
                            break;
                        case BYTE:
                            values.put(columnName, (Byte) fieldValue);
                            break;
                        case SHORT:
                            values.put(columnName, (Short) fieldValue);
                            break;
                        case LONG:
                            values.put(columnName, (Long) fieldValue);
                            break;
                        case FLOAT:
                            values.put(columnName, (Float) fieldValue);
                            break;
                        case DOUBLE:
                            values.put(columnName, (Double) fieldValue);
                            break;
                        case BOOLEAN:
                            values.put(columnName, (Boolean) fieldValue);
                            break;
                        case BLOB:
                            values.put(columnName, (byte[]) fieldValue);
                            break;
                    }
                } else if (fieldType != null) {
                    values.putNull(columnName);
                } else {
                    L.d("BaseEntity.toContentValues", "Field: \"" + columnName +
                            "\" from entity: \"" + this.getClass().getSimpleName() + "\" not added to ContentValues");
                }
            } catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException  exception){
            }
        }
        return values;
    }

    public void setRandomUuid() {
        this.setId(UUID.randomUUID().toString());
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A null flag reads as false, so an entity never marked counts as not deleted.
     */
    public Boolean isDeleted() { return deleted == null ? false : deleted; }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }
}
