/*
 * Lists class names from either a parent's or a teacher's classes. Both array types are converted
 * into the shared UserClass pair of id and name. The converted list replaces the whole list and
 * triggers a redraw. Each row shows only the name, and the id stays on the item for callers that
 * use getItem.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.TeacherClass;

import java.util.ArrayList;
import java.util.List;

public class UserClassListAdapter extends BaseAdapter {
	private List<UserClass> mData = new ArrayList<UserClass>();
	private LayoutInflater mInflater;

	public UserClassListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the contents instead of appending. An empty list clears the adapter, and a null
	 * list throws at addAll.
	 */
	public void addData(List<UserClass> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(ParentClass[] array) {
		addData(toUserClassList(array));
	}

	public void addData(TeacherClass[] array) {
		addData(toUserClassList(array));
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public UserClass getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart; read getItem(position).id
		// instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_list_item, parent, false);
		}
		UserClass item = getItem(position);
		TextView nameView = (TextView) convertView.findViewById(R.id.item_text);
		// Selection is what lets a marquee ellipsize scroll, if the layout's text view uses one.
		nameView.setSelected(true);
		nameView.setText(item.name);
		return convertView;
	}

	/**
	 * A null array throws, and an empty array yields an empty list. Parent classes supply
	 * getClassId and getClassName, while teacher classes below use getId and getName.
	 */
	static List<UserClass> toUserClassList(ParentClass[] array) {
		List<UserClass> list = new ArrayList<UserClass>(array.length);
		for (int i = 0; i < array.length; i++) {
			UserClass uc = new UserClass();
			uc.id = array[i].getClassId();
			uc.name = array[i].getClassName();
			list.add(uc);
		}
		return list;
	}

	static List<UserClass> toUserClassList(TeacherClass[] array) {
		List<UserClass> list = new ArrayList<UserClass>(array.length);
		for (int i = 0; i < array.length; i++) {
			UserClass uc = new UserClass();
			uc.id = array[i].getId();
			uc.name = array[i].getName();
			list.add(uc);
		}
		return list;
	}

	public static class UserClass {
		public long id;
		public String name;
	}
}
