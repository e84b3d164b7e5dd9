package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * android.widget.ArrayAdapter that gives subclasses the list and an inflater; subclasses build
 * their rows in getView. mObjects is the caller's list itself, the one the platform adapter works
 * on, so clear, addAll, replaceAll and changes made through mObjects all act on the same list.
 * Without a list (null) the adapter starts on an empty one of its own.
 */
public class ArrayAdapter<T> extends android.widget.ArrayAdapter<T> {

	protected List<T> mObjects;

	protected LayoutInflater mInflater;

	public ArrayAdapter(Context context, List<T> objects) {
		this(context, 0, objects != null ? objects : new ArrayList<T>());
	}

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		mObjects = objects;
		mInflater = LayoutInflater.from(context);
	}

	public void replaceAll(Collection<? extends T> items) {
		clear();
		addAll(items);
	}
}
