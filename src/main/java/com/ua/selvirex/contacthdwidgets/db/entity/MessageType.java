package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A kind of last message the widget shows (0 latest, 1 SMS, 2 Facebook, 3 VK), with the editor's
 * icon and text.
 */
public class MessageType {

    private final int id;
    private final int imageResId;
    private final int textResId;

    public MessageType(int id, int imageResId, int textResId) {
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
