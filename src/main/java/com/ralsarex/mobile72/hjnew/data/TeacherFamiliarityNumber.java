/*
 * Holds one number record with a relation, a dn string and an int count, and restores it from a
 * serialized blob in a database row; it implements Serializable directly rather than extending
 * BaseData.
 */
package com.ralsarex.mobile72.hjnew.data;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.utils.SerializableUtils;

import java.io.Serializable;

public class TeacherFamiliarityNumber implements Serializable
{

    private static final long serialVersionUID = 3557889990667182361L;

    private String relation;

    private String dn;

    private int number;

    /**
     * Joins the fields as label:value pairs, each followed by a space, e.g. relation:x dn:y
     * number:3 with a trailing space.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("relation:").append(relation).append(" ");
        sb.append("dn:").append(dn).append(" ");
        sb.append("number:").append(number).append(" ");
        return sb.toString();
    }

    public String getRelation()
    {
        return relation;
    }

    public void setRelation(String relation)
    {
        this.relation = relation;
    }

    public String getDn()
    {
        return dn;
    }

    public void setDn(String dn)
    {
        this.dn = dn;
    }

    public int getNumber()
    {
        return number;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    /**
     * Passes the teacherfnum column's blob to SerializableUtils.formBytes and casts the result;
     * getColumnIndexOrThrow throws IllegalArgumentException if that column is absent.
     */
    public static TeacherFamiliarityNumber fromCursor(Cursor cursor)
    {
        return (TeacherFamiliarityNumber) SerializableUtils.formBytes(cursor
                .getBlob(cursor
                        .getColumnIndexOrThrow("teacherfnum")));
    }

}
