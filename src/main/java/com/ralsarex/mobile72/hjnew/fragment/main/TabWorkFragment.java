/*
 * Teacher's work-message tab. Three buttons open the inbox, outbox and favorites. Each goes
 * through a getIntent factory with 1 as its first and last argument and 4, 5 or 6 in the middle.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.SendSmsBoxActivity;
import com.ralsarex.mobile72.hjnew.activity.SmsBoxActivity;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

/**
 * 互动 - 工作短信页签（老师）：工作短信的收件箱、发件箱和收藏夹，sms type 1.
 */
public class TabWorkFragment extends SchoolFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interaction_layout_02, container, false);
		view.findViewById(R.id.interaction1_work_01).setOnClickListener(this);
		view.findViewById(R.id.interaction1_work_02).setOnClickListener(this);
		view.findViewById(R.id.interaction1_work_03).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interaction1_work_01:
			startActivity(SmsBoxActivity.getIntent(getActivity(), 1, 4, 1));
			break;
		case R.id.interaction1_work_02:
			startActivity(SendSmsBoxActivity.getIntent(getActivity(), 1, 5, 1));
			break;
		case R.id.interaction1_work_03:
			// The favorites open in SmsBoxActivity like the inbox, told apart only by the middle
			// argument 6 instead of 4.
			startActivity(SmsBoxActivity.getIntent(getActivity(), 1, 6, 1));
			break;
		}
	}
}
