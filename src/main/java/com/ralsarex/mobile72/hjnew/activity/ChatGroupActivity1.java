package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.fragment.main.ChatContactGroupFragment;

/**
 * The group chats screen opened from the contacts tab: it hosts ChatContactGroupFragment, which
 * draws its own title bar and finishes this activity from its back button.
 */
public class ChatGroupActivity1 extends SchoolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new ChatContactGroupFragment()).commit();
		}
	}
}
