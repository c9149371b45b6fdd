package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A visibility choice of the widget editor (0 visible, 1 hidden) with its text.
 */
public class Visibility {

    private final int id;
    private final int textResId;

    public Visibility(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }
}
