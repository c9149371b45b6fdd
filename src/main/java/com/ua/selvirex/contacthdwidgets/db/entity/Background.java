package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A widget background picked in the editor: the key stored in Widget's background ids and the
 * drawable shown for it. type is 1 (free) for every background.
 */
public class Background {

    private final int id;
    private final int resId;
    private final int type;

    public Background(int id, int resId, int type) {
        this.id = id;
        this.resId = resId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    /**
     * A drawable resource id.
     */
    public int getResId() {
        return resId;
    }
}
