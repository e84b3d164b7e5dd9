package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

/**
 * A chat contact. GetGroupTask fills id, name, type, userType and remoteId from a group's member
 * list, and SchoolDB stores those in the clazzwork_contact table. A member list bound by gson
 * (GroupMemberList) fills the fields of the same names as its keys: "userid", "name", "role" and
 * "userType".
 */
public class ClazzWorkContact extends BaseData {

    private static final long serialVersionUID = 3304788549693484858L;

    public long id;

    public long remoteId;

    public String name;

    public int type;

    public int userType;

    public int role;

    public long userid;

    public static ClazzWorkContact fromCursorHelper(CursorHelper helper) {
        ClazzWorkContact contact = new ClazzWorkContact();
        contact.id = helper.getLong("id");
        contact.remoteId = helper.getLong("remote_id");
        contact.name = helper.getString("name");
        contact.type = helper.getInt("type");
        contact.userType = helper.getInt("usertype");
        return contact;
    }

    public String getname() {
        return name;
    }

    public long getUserid() {
        return userid;
    }

    public int getUserType() {
        return userType;
    }
}
