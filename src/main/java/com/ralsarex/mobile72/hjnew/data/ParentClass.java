/*
 * Holds one child of a parent account with the child's id and name and the class's id and name.
 * fromJsonObject fills it from a reply entry, plain getters and setters read or replace each
 * value, and toString joins all four with labels.
 */
package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parent's child and the class the child is in.
 */
public class ParentClass extends BaseData {

    /**
     * Changing this value stops ParentClass objects serialized earlier from deserializing.
     */
    private static final long serialVersionUID = -1101532713573575418L;

    private long childId;

    private String childName;

    private long classId;

    private String className;

    /**
     * Reads one "parentclazz" entry of the login reply: "childid", "childname", "classid" and
     * "classname". A missing key throws JSONException.
     */
    public static ParentClass fromJsonObject(JSONObject json) throws JSONException {
        ParentClass pc = new ParentClass();
        // Both ids are read with getLong, so a value that is not numeric throws JSONException and
        // the whole entry is rejected.
        pc.childId = json.getLong("childid");
        pc.childName = json.getString("childname");
        pc.classId = json.getLong("classid");
        pc.className = json.getString("classname");
        return pc;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        // For example, childId 5, childName "x", classId 12 and className "y" give "childId:5
        // childName:x classId:12 className:y". A null name prints as "null".
        return "childId:" + childId + " childName:" + childName + " classId:" + classId
                + " className:" + className;
    }
}
