/*
 * Entity for one SIM card: its slot, identifier strings and operator name, plus a lookup key and
 * phone number. fromCursor rebuilds it from a database row, and the inherited toContentValues
 * turns its fields back into columns named after them.
 */
package com.ua.selvirex.contacthdwidgets.db.entity;

import android.database.Cursor;

public class SimCardPhone extends BaseEntity {
    private static final long serialVersionUID = -1537667565877207552L;

    private Integer slotId;
    private String lookupKey;
    private String phoneNumber;
    private String imeiSim;
    private String operatorName;
    private String simNumber;

    public SimCardPhone(){

    }

    /**
     * Leaves lookupKey, phoneNumber and the inherited ids unset.
     */
    public SimCardPhone(Integer slotId, String imeiSim, String operatorName, String simNumber){
        this.slotId = slotId;
        this.imeiSim = imeiSim;
        this.operatorName = operatorName;
        this.simNumber = simNumber;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor there
     * first. Columns are taken by index in the order _id, id, slotId, imeiSim, operatorName,
     * simNumber, lookupKey, so a query with another column order fills the wrong fields, and
     * phoneNumber is never read. An empty cursor yields an entity with every field unset, not
     * null.
     */
    public static SimCardPhone fromCursor(Cursor cursor) {
        SimCardPhone simCardPhone = new SimCardPhone();
        if(cursor.getCount() > 0){
            // getInt's value is widened to the long _id.
            simCardPhone.set_id(cursor.getInt(0));
            simCardPhone.setId(cursor.getString(1));
            simCardPhone.setSlotId(cursor.getInt(2));
            simCardPhone.setImeiSim(cursor.getString(3));
            simCardPhone.setOperatorName(cursor.getString(4));
            simCardPhone.setLookupKey(cursor.getString(6));
            simCardPhone.setSimNumber(cursor.getString(5));

        }
        return simCardPhone;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public String getImeiSim() {
        return imeiSim;
    }

    public void setImeiSim(String imeiSim) {
        this.imeiSim = imeiSim;
    }

    public Integer getSlotId() {
        return slotId;
    }

    public void setSlotId(Integer slotId) {
        this.slotId = slotId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }
}
