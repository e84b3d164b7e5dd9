/*
 * Serializable album record whose public fields are assigned directly; it has no methods of its
 * own.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.io.Serializable;

public class Album_sq implements Serializable{
	public long aid;
    public String description;
    public int comment_count;
    public String create_time;
    public String update_time;
    public String url;
    public int size;
    public String name;
    public long uid;
}
