package com.ua.selvirex.contacthdwidgets.db.entity;

import android.graphics.Bitmap;

/**
 * One piece of a contact offered for import into a profile. Items start unselected; free items
 * may be taken without the paid version.
 */
public class ImportedContactData {

    public enum ImportedDataType {
        name, photo, phone, email, skype, gp, whatsapp, telegram, viber, linkedin, vk
    }

    private final ImportedDataType dataType;
    private final Bitmap bitmap;
    private final String text;
    private final boolean free;
    private boolean selected;

    public ImportedContactData(ImportedDataType dataType, Bitmap bitmap, String text, boolean isFree) {
        this.dataType = dataType;
        this.bitmap = bitmap;
        this.text = text;
        this.free = isFree;
    }

    public ImportedDataType getDataType() {
        return dataType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getText() {
        return text;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
