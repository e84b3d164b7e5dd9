/*
 * Holds one contact group's id, name and member count, plus an optional list of member contacts.
 * fromCursorHelper builds the group from a stored row, and the member list is attached later
 * through setContact.
 */
package com.ralsarex.mobile72.hjnew.data;

import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

import java.util.List;

/**
 * A group of message contacts. fromCursorHelper reads a row of the sms_contact_group table and
 * leaves the contact list null; SchoolDB fills it when members are asked for.
 */
public class SmsContactGroup extends BaseData {

    private static final long serialVersionUID = 4415370420826394757L;

    private long id;

    private String name;

    /**
     * Comes from the member_count column and is kept apart from the contact list: nothing here
     * keeps it equal to that list's size, which may be null.
     */
    private int memberNum;

    private List<SmsContact> contact;

    private boolean selected;

    /**
     * Only id, name and member_count are read, and selected stays false.
     */
    public static SmsContactGroup fromCursorHelper(CursorHelper helper) {
        SmsContactGroup group = new SmsContactGroup();
        group.id = helper.getLong("id");
        group.name = helper.getString("name");
        group.memberNum = helper.getInt("member_count");
        return group;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public List<SmsContact> getContact() {
        return contact;
    }

    public void setContact(List<SmsContact> contact) {
        this.contact = contact;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
