package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import java.util.List;

/**
 * A group's member list, bound by gson from the reply's "list" array.
 */
public class GroupMemberList extends BaseData {

    private static final long serialVersionUID = -8101893416390963624L;

    public List<ClazzWorkContact> list;
}
