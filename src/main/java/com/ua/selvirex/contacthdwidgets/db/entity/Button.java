package com.ua.selvirex.contacthdwidgets.db.entity;

import com.ua.selvirex.contacthdwidgets.enums.ContactType;

/**
 * A widget button: its id is the ContactType type id. A button made from an id alone carries no
 * images, texts or type.
 */
public class Button {

    private int id;
    private int imageResId;
    private int textResId;
    private ContactType type;

    public Button(int id) {
        this.id = id;
    }

    public Button(int id, int imageResId, int textResId, ContactType type) {
        this.id = id;
        this.imageResId = imageResId;
        this.textResId = textResId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A drawable resource id, 0 for none.
     */
    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public ContactType getType() {
        return type;
    }
}
