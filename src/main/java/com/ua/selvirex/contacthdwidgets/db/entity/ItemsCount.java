package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * How many last items a list widget shows, and its type, 1 free or 2 paid.
 */
public class ItemsCount {

    private final int id;
    private final int count;
    private final int type;

    public ItemsCount(int id, int count, int type) {
        this.id = id;
        this.count = count;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    /**
     * 1 free, 2 paid (usable only when licensed).
     */
    public int getType() {
        return type;
    }
}
