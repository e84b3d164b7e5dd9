/*
 * Shows the user's gift-box data balance, a grid of data-exchange options and a paged strip of
 * user tasks. onCreate builds the views and sends three task-manager requests, and their results
 * come back through onUpdate, which switches on a numeric code and the result type. Tapping an
 * option reads the balance labels back into fields, and a confirmed exchange sends one more
 * request whose result updates those labels. Tapping a task in the pager reaches the listener
 * field, which opens a detail screen for it.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.DataConfigResult;
import com.ralsarex.mobile72.hjnew.data.EventTask;
import com.ralsarex.mobile72.hjnew.data.GiftResult;
import com.ralsarex.mobile72.hjnew.data.ListDataConfigResult;
import com.ralsarex.mobile72.hjnew.data.ListUserTaskResult;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.ralsarex.mobile72.hjnew.topic.ArrayAdapter;
import com.ralsarex.mobile72.hjnew.data.adapter.ViewPagerAdapter;
import com.ralsarex.mobile72.hjnew.data.listener.BaseListener;
import com.ralsarex.mobile72.hjnew.topic.ScrollLayout;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.dialog.Effectstype;

import java.util.ArrayList;
import java.util.List;

public class MyGiftsActivity extends SchoolListActivity implements
		View.OnClickListener {
	private TextView flow_all_tv, flow_exchanged_tv, flow_residue_tv;
	private GridView mGridView;
	private Button exchange_record_btn;
	private ViewPager pager;
	private ViewGroup group;
	private ImageView imageView;
	private ImageView[] imageViews;
	/**
	 * Set from the clicked option and the balance labels on every option tap, then read when the
	 * exchange result arrives, so the result is shown against the latest tap.
	 */
	private int residueMb, exchangedMb;
	private int user_data;
	private LinearLayout.LayoutParams param;
	/**
	 * Tasks shown on each pager page; it is static and not final, so any change alters the page
	 * count worked out in onUpdate.
	 */
	public static int NUM_PREPAGE = 3;

	private Context context;
	private Effectstype effect;
	private long taskId;
	private ArrayList<ArrayList<UserTask>> listPrePage;
	private List<EventTask> taskList = new ArrayList<EventTask>();

	private ScrollLayout scrolllayout;
	private int position, current = 0;
	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private ConfigAdapter cAdapter;
	private int remain = 0;
	/**
	 * Award type sent with the gift-box request in onCreate.
	 */
	private static int AWARD_TYPE_2 = 2;// 礼品箱奖励的类型
	/**
	 * Page size sent as text with both task requests.
	 */
	private int page_size = 100;
	private List<UserTask> userTasks = new ArrayList<UserTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygift);
		context = this;
		setTitle("我的礼品");
		initView();

		// 获得签到任务
		getUserTask();

		// The requests run separately and their results reach onUpdate in any order; the progress
		// bar shown below is hidden only by case 230.
		getTaskManager().getGetConfigListTask();
		getTaskManager().getGiftBox(AWARD_TYPE_2);
		showProgressBar(true);

	}

	private void initView() {
		flow_all_tv = (TextView) findViewById(R.id.gift_flow_all_tv);
		flow_exchanged_tv = (TextView) findViewById(R.id.gift_flow_exchanged_tv);
		flow_residue_tv = (TextView) findViewById(R.id.gift_flow_residue_tv);
		mGridView = (GridView) findViewById(R.id.data_confit_gridView1);
		exchange_record_btn = (Button) findViewById(R.id.gift_exchange_button);
		pager = (ViewPager) findViewById(R.id.viewpager);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		exchange_record_btn.setOnClickListener(this);

	}

	/**
	 * Each case checks the result type before casting, so an unexpected type is skipped; every
	 * call, handled or not, is passed on to the superclass at the end.
	 */
	public void onUpdate(int what, BaseData data, boolean successed) {
		switch (what) {

		// 礼品箱流量
		case 230:
			if (data instanceof GiftResult) {
				GiftResult result = (GiftResult) data;
				flow_all_tv.setText(result.getData() + "MB");
				flow_exchanged_tv.setText(result.getData_usage() + "MB");
				remain = result.getData_remaining();
				flow_residue_tv.setText(result.getData_remaining() + "MB");

			}

			// Runs even when the data is not a GiftResult, so the progress bar goes away on any
			// 230 update.
			showProgressBar(false);
			break;
		// 兑换配置列表
		case 233:
			if (data instanceof ListDataConfigResult) {

				ListDataConfigResult dcr = (ListDataConfigResult) data;
				List<DataConfigResult> dcrLists = dcr.getUserTask();

				// No options means no adapter is set. One or two options give 2 columns, as does
				// exactly 4. Every other count of 3 or more gives 3, e.g. 6 meets the first test
				// and 5 falls to the last else.
				if (dcrLists.size() != 0) {
					if (dcrLists.size() >= 3) {
						if (dcrLists.size() % 2 == 0
								&& dcrLists.size() % 3 == 0) {
							mGridView.setNumColumns(3);
						} else if (dcrLists.size() == 4) {
							mGridView.setNumColumns(2);
						} else if (dcrLists.size() > 6) {
							mGridView.setNumColumns(3);
						} else {
							mGridView.setNumColumns(3);
						}
					} else {
						mGridView.setNumColumns(2);
					}
					
					// A new adapter is built for each result and keeps a reference to this list.
					cAdapter = new ConfigAdapter(context, dcrLists);
					mGridView.setAdapter(cAdapter);
				}
			}
			break;

		// 兑换结果
		case 227:
			if (data instanceof Result) {
				Result result = (Result) data;
				String desc = result.getDesc();
				UIUtilities.showToast(context, desc + "");
				// These labels use the figures captured at the last click. For example, 500MB left
				// and a 100MB exchange show 400MB left. They change only when the exchange succeeds.
				if (successed) {
					flow_residue_tv.setText((residueMb - user_data) + "MB");
					flow_exchanged_tv.setText(exchangedMb + user_data + "MB");
				}

			}
			break;
		// 获取所有签到任务
		case 225:
			if (data instanceof ListUserTaskResult) {
				ListUserTaskResult result = (ListUserTaskResult) data;
				userTasks = result.getUserTask();
				int size = userTasks.size();
				int pageSize;
				Log.e("size", size + "");
				// Page count is size divided by NUM_PREPAGE, rounded up, with at least one page: 7
				// tasks at 3 per page give 7/3 = 2 plus 1 = 3 pages, and 0 tasks give one empty
				// page.
				if (userTasks.size() < NUM_PREPAGE) {
					pageSize = 1;
				} else if (userTasks.size() % NUM_PREPAGE == 0) {
					pageSize = userTasks.size() / NUM_PREPAGE; // 计算页数
				} else {
					pageSize = userTasks.size() / NUM_PREPAGE + 1;
				}

				listPrePage = new ArrayList<ArrayList<UserTask>>();
				for (int i = 0; i < pageSize; i++) {
					ArrayList<UserTask> mlist = new ArrayList<UserTask>();
					// Each page takes indexes from i*NUM_PREPAGE up to the smaller of
					// (i+1)*NUM_PREPAGE and the size; with 7 tasks the third page gets index 6
					// only.
					for (int j = i * NUM_PREPAGE; j < ((i + 1) * NUM_PREPAGE < userTasks
							.size() ? ((i + 1) * NUM_PREPAGE) : userTasks
							.size()); j++) {
						mlist.add(userTasks.get(j));
						System.out.println(userTasks.get(j).getTaskName());

					}
					listPrePage.add(mlist);
				}

				// One indicator dot per page; the group is emptied first so a repeated result does
				// not add dots after the old ones, and the first dot starts as selected.
				imageViews = new ImageView[listPrePage.size()];
				group.removeAllViews();
				for (int i = 0; i < listPrePage.size(); i++) {
					ImageView imageView = new ImageView(this);
					imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));
					imageView.setPadding(10, 3, 10, 3);
					imageViews[i] = imageView;
					if (i == 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.icon_point_pressed18);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.icon_point_normal18);
					}

					group.addView(imageViews[i]);
				}

				// The listener lets a tap on a task inside a page call back into this activity.
				ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
						listPrePage, context, listener);

				pager.setAdapter(viewPagerAdapter);
				pager.setCurrentItem(0);
				pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrollStateChanged(int arg0) {
						int i = arg0 % listPrePage.size();

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int arg0) {
						// 改变点背景
						int i = arg0 % listPrePage.size();
						for (int j = 0; j < listPrePage.size(); j++) {
							imageViews[i]
									.setBackgroundResource(R.drawable.icon_point_pressed18);
							if (i != j) {
								imageViews[j]
										.setBackgroundResource(R.drawable.icon_point_normal18);
							}
						}

					}
				});

			}
			break;
		}
		super.onUpdate(what, data, successed);
	}

	// 获取所有签到任务
	private void getUserTask() {

		// Asks for the first page, starting from offset 0.
		getTaskManager().getUserTask(String.valueOf(page_size),
				String.valueOf(0));
	}

	private void getMoreUserTask() {

		getTaskManager().getMoreUserTask(String.valueOf(page_size),
				String.valueOf(taskId));
	}

	/**
	 * Only the exchange-record button is handled; it opens the exchange history screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_exchange_button:// 兑换记录
			startActivity(new Intent(MyGiftsActivity.this,
					ExchangeRecordActivity.class));
			break;
		}

	}

	/**
	 * Marks the dot for the selected page and stores the page in current; it indexes imageViews
	 * directly, so selectItem must be below its length.
	 */
	private final class GuidePageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int selectItem) {
			current = selectItem;
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[selectItem]
						.setBackgroundResource(R.drawable.icon_point_pressed18);
				if (selectItem != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.icon_point_normal18);
				}
			}
		}

	}

	/**
	 * Binds one exchange button per option; the layout passed to the superclass is not used,
	 * because getView inflates its own item layout.
	 */
	class ConfigAdapter extends ArrayAdapter<DataConfigResult> {

		private List<DataConfigResult> dcrLists;
		private Context mContext;

		public ConfigAdapter(Context context, List<DataConfigResult> config) {
			super(context, android.R.layout.simple_list_item_1, config);
			this.dcrLists = config;
			this.mContext = context;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			if (view == null) {
				// The item is inflated once and its button is cached in a ViewHolder stored as the
				// view's tag, so recycled views skip findViewById.
				view = View.inflate(context, R.layout.list_item_config, null);
				holder = new ViewHolder();
				holder.mButton = (Button) view
						.findViewById(R.id.config_button1);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Every row gets a label and a colour for its own option, so a reused view never
			// keeps an earlier row's. Even positions are green and odd positions are blue.
			holder.mButton.setText("兑换" + dcrLists.get(position).getData()
					+ "MB");
			if (position == 0) {
				holder.mButton
						.setBackgroundResource(R.drawable.btn_exchange_green_bg);
			} else if (position == 1) {
				holder.mButton
						.setBackgroundResource(R.drawable.btn_exchange_blue_bg);
			} else if (position % 2 == 0) {
				holder.mButton
						.setBackgroundResource(R.drawable.btn_exchange_green_bg);
			} else {
				holder.mButton
						.setBackgroundResource(R.drawable.btn_exchange_blue_bg);
			}

			// A new listener is set on each bind and captures this position, so a recycled button
			// acts on the row it now shows.
			holder.mButton.setOnClickListener(new View.OnClickListener() {

				// 可以兑换的逻辑

				@Override
				public void onClick(View v) {

					int pos = position;
					user_data = dcrLists.get(pos).getData();
					// The balance comes from the label text with "MB" removed; any other
					// non-numeric text makes Integer.valueOf throw NumberFormatException.
					residueMb = Integer.valueOf(flow_residue_tv.getText()
							.toString().replace("MB", "").trim());
					exchangedMb = Integer.valueOf(flow_exchanged_tv.getText()
							.toString().replace("MB", "").trim());

					// A request equal to the balance is allowed. For example, with 50MB left a
					// 100MB option only shows a toast, and no dialog opens.
					if (residueMb < user_data) {
						UIUtilities.showToast(context, "亲，当前条件不足兑换"
								+ dcrLists.get(pos).getData() + "MB哟>.<！");
					} else {
						final CustomDialog dia = new CustomDialog(context);
						dia.setTitle(R.string.message_alter);
						dia.setMessage("是否立即兑换？");
						dia.setPositiveButton("兑换",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Sends the exchange request with this option's id; its
										// Result returns to onUpdate case 227, where the labels
										// change only on success.
										if (dia != null) {
											getTaskManager()
													.getUserExchangeTask(
															dcrLists.get(
																	position)
																	.getId());
										}
										dia.dismiss();
									}
								});
						dia.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										if (dia != null) {
											dia.dismiss();
										}
									}
								});
						dia.show();
						// The dialog is shown first and then animated with the slide-right effect
						// held in the field.
						effect = Effectstype.SlideRight;
						dia.start(effect);
					}

				}
			});

			return view;
		}

		class ViewHolder {

			Button mButton;

		}

	}

	/**
	 * Casts the object from the pager adapter to the tapped UserTask and passes its finish flag,
	 * description, name and id as extras. The finish flag and id are turned into strings, and the
	 * keys come from MyEventListActivity.
	 */
	BaseListener listener = new BaseListener() {
		@Override
		public void onResult(boolean successed, Object obj) {
			UserTask info = (UserTask) obj;
			Intent intent = new Intent(MyGiftsActivity.this,
					MyEventDetailActivity.class);
			intent.putExtra(MyEventListActivity.TASK_FINISH_EXTRA,
					String.valueOf(info.getFinish()));
			intent.putExtra(MyEventListActivity.TASK_DESCRIBE_EXTRA,
					info.getDescribe());
			intent.putExtra(MyEventListActivity.TASK_TASKNAME_EXTRA,
					info.getTaskName());
			intent.putExtra(MyEventListActivity.TASK_TASKID_EXTRA,
					String.valueOf(info.getTaskid()));
			startActivity(intent);

		}
	};
}
