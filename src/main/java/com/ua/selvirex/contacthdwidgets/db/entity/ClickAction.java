package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A widget click action: its id is the ContactType type id (0 shows all buttons), with the
 * editor's icon and text.
 */
public class ClickAction {

    private final int id;
    private final int imageResId;
    private final int textResId;

    public ClickAction(int id, int imageResId, int textResId) {
        this.id = id;
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
