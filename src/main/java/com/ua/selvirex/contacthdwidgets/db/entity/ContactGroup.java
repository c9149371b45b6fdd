package com.ua.selvirex.contacthdwidgets.db.entity;

/**
 * A contacts group offered for import. Group id -1 stands for all contacts and -2 for favourites.
 */
public class ContactGroup {

    private final long groupId;
    private final String accountType;
    private final String title;

    public ContactGroup(long groupId, String accountType, String title) {
        this.groupId = groupId;
        this.accountType = accountType;
        this.title = title;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }
}
