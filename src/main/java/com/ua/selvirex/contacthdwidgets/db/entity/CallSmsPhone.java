package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * One phone number of a contact and its badge count (missed calls or unread messages).
 */
public class CallSmsPhone {

    private final String phone;
    private final int count;

    public CallSmsPhone(String phone, int count) {
        this.phone = phone;
        this.count = count;
    }

    public String getPhone() {
        return phone;
    }

    public int getCount() {
        return count;
    }
}
