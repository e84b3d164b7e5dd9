package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;

/**
 * A group in an invitation or search list, bound by gson: the JSON keys are the field names
 * "id", "name" and "role". role -1 waits for verification, 0 awaits the user's answer, 1000,
 * 2000 and 3000 mean already a member, -2 means the user may apply.
 */
public class ContactGroup extends BaseData {

    private static final long serialVersionUID = -2592307519101426049L;

    public int id;

    public String name;

    public int role;
}
