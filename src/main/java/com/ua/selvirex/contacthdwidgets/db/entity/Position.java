package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A name position on the widget (0 bottom, 1 centre, 2 top), with the editor's icon and text.
 */
public class Position {

    private final int id;
    private final int imageResId;
    private final int textResId;

    public Position(int id, int imageResId, int textResId) {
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
