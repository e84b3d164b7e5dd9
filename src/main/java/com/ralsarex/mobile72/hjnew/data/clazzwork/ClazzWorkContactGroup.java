package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.utils.CursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat group. GetGroupTask fills it from the group list and SchoolDB stores it in the
 * clazzwork_contact_group table. type 0 is a class group, 1 a group the user made, 2 a school
 * group. group_members starts empty.
 */
public class ClazzWorkContactGroup extends BaseData {

    private static final long serialVersionUID = -644862580950283453L;

    public long group_id;

    public String group_name;

    public int group_members_count;

    public String desc;

    public int role;

    public int classid;

    public int type;

    public List<ClazzWorkContact> group_members = new ArrayList<ClazzWorkContact>();

    /**
     * Reads a row of the clazzwork_contact_group table; the members stay empty.
     */
    public static ClazzWorkContactGroup fromCursorHelper(CursorHelper helper) {
        ClazzWorkContactGroup group = new ClazzWorkContactGroup();
        group.group_id = helper.getLong("id");
        group.group_name = helper.getString("name");
        group.group_members_count = helper.getInt("member_count");
        group.desc = helper.getString("desc");
        group.role = helper.getInt("role");
        group.type = helper.getInt("type");
        return group;
    }
}
