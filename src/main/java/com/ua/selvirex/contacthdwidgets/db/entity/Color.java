package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A palette colour of the widget editor: the key stored in Widget's colour ids and the colour
 * resource id (resolve it with Resources.getColor). type is 1 (free) for every colour.
 */
public class Color {

    private final int id;
    private final int resId;
    private final int type;

    public Color(int id, int resId, int type) {
        this.id = id;
        this.resId = resId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    /**
     * A colour resource id, not a colour value.
     */
    public int getResId() {
        return resId;
    }
}
