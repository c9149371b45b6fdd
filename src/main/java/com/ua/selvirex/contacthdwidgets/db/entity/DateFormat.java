/*
 * Serializable holder pairing an int id with a preview string, which default to 0 and an empty
 * string when a constructor leaves them unset.
 */
package com.ua.selvirex.contacthdwidgets.db.entity;

import java.io.Serializable;

public class DateFormat implements Serializable {
    private static final long serialVersionUID = -1537667565877207552L;

    private int id = 0;
    private String datePreview = "";

    public DateFormat(){
    }

    public DateFormat(int id){
        this.id = id;
    }

    public DateFormat(int id, String datePreview){
        this.id = id;
        // Goes through the setter, so a null argument replaces the empty-string default with null.
        setDatePreview(datePreview);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDatePreview() {
        return datePreview;
    }

    public void setDatePreview(String datePreview) {
        this.datePreview = datePreview;
    }
}
