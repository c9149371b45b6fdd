package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A photo or folder-image mask: the key stored in Widget's mask ids, the mask drawable, the frame
 * drawable laid over the masked photo (0 for none) and the type, 1 free or 2 paid.
 */
public class Mask {

    private final int id;
    private final int resId;
    private final int frameResId;
    private final int type;

    public Mask(int id, int resId, int frameResId, int type) {
        this.id = id;
        this.resId = resId;
        this.frameResId = frameResId;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return resId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    /**
     * 1 free, 2 paid (usable only when licensed).
     */
    public int getType() {
        return type;
    }
}
