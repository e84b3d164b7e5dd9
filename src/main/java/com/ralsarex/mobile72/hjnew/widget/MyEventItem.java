/*
 * A list row for a UserTask. onFinishInflate finds the child views once the layout is inflated,
 * and setData, which needs those views, fills in the task name, a progress text and the award
 * amount, choosing the icon and background by award size.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.UserTask;

public class MyEventItem extends LinearLayout {
	private static final String TAG = "MyEventItem";
	private TextView task_name, task_action, award_num;
	private Context mContext;
	private ImageView imageView;
	int finish;
	private TextView award_big_num;
	private LinearLayout event_LL;
	private LinearLayout event_ll;

	public MyEventItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		task_name = (TextView) findViewById(R.id.widget_event_title_tv);
		task_action = (TextView) findViewById(R.id.widget_event_action_tv);
		award_num = (TextView) findViewById(R.id.widget_event_awardnum_tv);
		award_big_num = (TextView) findViewById(R.id.widget_event_awardnum_tv2);
		imageView = (ImageView) findViewById(R.id.widget_event_imageView1);
		event_ll = (LinearLayout) findViewById(R.id.widget_event_ll);

	}

	public void setData(UserTask userTask) {
		// Only type 2 awards change the icon and background; other types keep whatever drawables
		// the row already has.
		if (userTask.getAwardType() == 2) {
			// 1为话费，2为流量
			int an = userTask.getAwardNum();
			// Above 30, for example 50, gets the big icon and the second background; 1 to 30 gets
			// the small pair; zero or less changes nothing.
			if (an > 30) {
				award_num.setText(userTask.getAwardNum() + "MB");
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_big_red));
				event_ll.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.list_item_task_bg2));
			} else if (an > 0 && an <= 30) {
				award_num.setText(userTask.getAwardNum() + "MB");
				imageView.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.icon_small_red));
				event_ll.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.list_item_task_bg));
			}
		}
		if (finish == 1) {
		}

		task_name.setText(userTask.getTaskName());
		// Shows done and total actions, so 3 of 5 reads 完成进度[3/5].
		task_action.setText("完成进度[" + userTask.getFinishActionNum() + "/"
				+ userTask.getTotalActionNum() + "]");
		finish = userTask.getFinish();
		award_big_num.setText(userTask.getAwardNum() + "MB");

	}

}
