/*
 * Shows the teacher's family numbers. onCreateView builds a list with an add row as its footer,
 * and onResume asks TaskManager for the numbers. onUpdate takes a successful task 70 result into
 * mNumbers, refreshes the adapter and shows how many edits are left this month. Both the footer
 * and a row tap open FamiliarityNumEditActivity with an action and the number as the "number"
 * extra, and the list reloads on the next resume.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.FamiliarityNumEditActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListTeacherFamiliarityNumberResult;
import com.ralsarex.mobile72.hjnew.data.TeacherFamiliarityNumber;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动 - 亲情号码页签（老师）：列出老师的亲情号码和本月剩余修改次数；点一项编辑，点最后一行添加。
 * The list is loaded again on every resume, so it shows an edit once the edit screen closes (the
 * host activity keeps activity results to itself).
 */
public class TabFamiliarityNumberFragment extends SchoolFragment {

	private TextView mLeftTimeTv;
	private NumberAdapter mAdapter;
	/**
	 * Starts empty so the adapter can count before the first result arrives. onUpdate replaces the
	 * whole list rather than filling it.
	 */
	private List<TeacherFamiliarityNumber> mNumbers = new ArrayList<TeacherFamiliarityNumber>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interaction_layout_03, container, false);
		mLeftTimeTv = (TextView) view.findViewById(R.id.tab_familiarity_number_lefttime_tv);
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		// Inflated against the list with attachToRoot false, so it takes the list's layout params
		// but is added only through addFooterView.
		View addView = inflater.inflate(R.layout.list_item_fn_add_layout, listView, false);
		addView.findViewById(R.id.fn_list_add_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new number takes the position after the last one.
				TeacherFamiliarityNumber number = new TeacherFamiliarityNumber();
				// For example, with three numbers shown the new one gets position 4. The size is
				// read at click time, so it follows the latest result.
				number.setNumber(mNumbers.size() + 1);
				edit(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_ADD, number);
			}
		});
		// Added before setAdapter, which ListView required for footer views before KitKat.
		listView.addFooterView(addView);
		mAdapter = new NumberAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer's position equals mNumbers.size(), so this check keeps a tap on it
				// from reaching mNumbers.get. Adds go through the footer's own click listener.
				if (position < mNumbers.size()) {
					edit(FamiliarityNumEditActivity.ACTION_FAMILIARITYNUM_UPDATE, mNumbers.get(position));
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the edit screen, so edits appear without
		// an activity result.
		getTaskManager().QueryFamiliarityNumberRequest();
	}

	private void edit(String action, TeacherFamiliarityNumber number) {
		Intent intent = new Intent(getActivity(), FamiliarityNumEditActivity.class);
		intent.setAction(action);
		intent.putExtra("number", number);
		startActivity(intent);
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Only a successful task 70 is taken. A null mAdapter means onCreateView has not run, and
		// then the result is ignored.
		if (what == 70 && successed && mAdapter != null) {
			ListTeacherFamiliarityNumberResult result = (ListTeacherFamiliarityNumberResult) data;
			// The list object is swapped, not copied. The adapter reads mNumbers on each call, so
			// it sees the new list.
			mNumbers = result.getList();
			mAdapter.notifyDataSetChanged();
			mLeftTimeTv.setText("本月剩余修改次数：" + result.getLeftTime());
		}
	}

	private class NumberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNumbers.size();
		}

		@Override
		public TeacherFamiliarityNumber getItem(int position) {
			return mNumbers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; nothing here relies on stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a passed-in convertView is reused, and only its three texts are
			// reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_familiarity_number_layout, parent, false);
			}
			TeacherFamiliarityNumber item = getItem(position);
			((TextView) convertView.findViewById(R.id.fn_indext_tv)).setText(String.valueOf(item.getNumber()));
			((TextView) convertView.findViewById(R.id.fn_name_tv)).setText(item.getRelation());
			((TextView) convertView.findViewById(R.id.fn_num_tv)).setText(item.getDn());
			return convertView;
		}
	}
}
