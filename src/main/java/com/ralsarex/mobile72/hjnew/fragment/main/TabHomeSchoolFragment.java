/*
 * Home-school tab for parents and teachers. Each of three buttons starts one screen: the inbox and
 * outbox through their getIntent factories with fixed numeric arguments, and the favorites list
 * with the account's im id as a string.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.FavoriteListActivity;
import com.ralsarex.mobile72.hjnew.activity.SendSmsBoxActivity;
import com.ralsarex.mobile72.hjnew.activity.SmsBoxActivity;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

/**
 * 互动 - 家校互动页签：收件箱、发件箱和我的收藏。Parents and teachers both see it.
 */
public class TabHomeSchoolFragment extends SchoolFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interaction_layout_01, container, false);
		// All three buttons share this fragment as their listener, and onClick tells them apart by
		// view id.
		view.findViewById(R.id.interaction1_send_01).setOnClickListener(this);
		view.findViewById(R.id.interaction1_send_02).setOnClickListener(this);
		view.findViewById(R.id.interaction1_send_03).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interaction1_send_01:
			// 家校收件箱 (home-school messages, request type 2)
			startActivity(SmsBoxActivity.getIntent(getActivity(), 2, 1, 2));
			break;
		case R.id.interaction1_send_02:
			// 互动发件箱, whose button writes a new message
			startActivity(SendSmsBoxActivity.getIntent(getActivity(), 2, 2, 2));
			break;
		case R.id.interaction1_send_03:
			// getAccount throws IllegalStateException when no account is set, so this tap fails
			// instead of opening the list.
			startActivity(FavoriteListActivity.getIntent(getActivity(), String.valueOf(getAccount().getimId())));
			break;
		}
	}
}
