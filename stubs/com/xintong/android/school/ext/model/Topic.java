// Stand-in for the Topic model of the xintong school library (com.xintong.android.school.ext), which no repository serves.
package com.xintong.android.school.ext.model;

import java.io.Serializable;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String desc;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
