/*
 * Shows pushed news messages kept in the local "news_push" table as a list. On every resume a
 * worker thread reads each row, parses its "json" column into a NewsPushMessage with Gson, and
 * posts the list to the main-thread handler. The handler replaces newsList and sets a new
 * NewsAdapter on it. The adapter picks a layout by message type: one article, a lead article with
 * generated rows for the rest, plain text, or a tappable image; types 5 and 6 get empty views.
 * Taps open McWebViewActivity with the article's title and web URL, or ImagePagerActivity for an
 * image.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Image;
import com.ralsarex.mobile72.hjnew.datasource.database.SchoolDB;
import com.ralsarex.mobile72.hjnew.im.bean.News;
import com.ralsarex.mobile72.hjnew.im.bean.NewsPushMessage;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;

import java.util.ArrayList;
import java.util.List;

// 新闻资讯列表
public class NewsPushActivity2 extends SchoolActivity {
	private Context mContext;
	private ListView mListView;
	private NewsAdapter mAdapter;
	private static PreferencesService service;
	private static String TAG ="NewsPushActivity2==新闻资讯列表";
	private long mBuddyId = -1;
	private int mChatType = 0;
	private SQLiteDatabase db;
	private Cursor cursor;
	private List<NewsPushMessage> newsList = new ArrayList<NewsPushMessage>();

	/**
	 * The buddyId and groupName arguments are not used; the intent only names this activity and
	 * carries no extras.
	 */
	public static Intent getIntent(Context context, long buddyId, String groupName) {
		Intent intent = new Intent(context, NewsPushActivity2.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_push);
		mContext = this;
		mApp = SchoolApp.getInstance();

		service = SchoolApp.getInstance().getPreferencesService();
		// Sets the stored news-push state to false each time the screen is created; the log line
		// below reads the value back.
		service.saveNewsPushState(false);
		Log.e(TAG, "======NewsPushActivity2========"+service.getNewsPushState());
		setTitle(getResources().getString(R.string.news_push));

		initView();
	}


	private void initView() {

		mListView = (ListView) findViewById(R.id.news_push_listview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so rows stored while the screen was in the background show up
		// when it returns.
		whenResume();
	}

	private void whenResume() {
		startQuery();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs only when the app reports the chat service as connected; a RemoteException from the
		// call is printed and then ignored.
		if (mApp.serviceConnected()) {
			try {
				mApp.getChatService().setActiveBuddyId(-1, -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor field is null until the worker thread has run a query; after that it holds
		// the most recent cursor.
		if (cursor != null) {
			cursor.deactivate();
			cursor.close();
		}
	}

	private void startQuery() {
		// Runs off the main thread, so the table read and JSON parsing do not block the UI; the db
		// and cursor fields are written from this thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "开始查询====================");

				// Rows are read into a fresh list so that repeated resumes do not add the
				// same rows twice.
				final List<NewsPushMessage> loaded = new ArrayList<NewsPushMessage>();
				SchoolDB helperDb = new SchoolDB(mContext);
				db = helperDb.getReadableDatabase();
				try {
					// Any exception while querying or parsing, for example malformed JSON in one
					// row, ends the loop but keeps the rows already added to loaded, and that
					// partial list is still posted below.
					try {
						cursor = db.query("news_push", null, null, null, null, null, null);
						while (cursor.moveToNext()) {
							int columnindex = cursor.getPosition();
							Log.e(TAG, columnindex + "==cursor.getPosition()=");
							String json = cursor.getString(cursor.getColumnIndex("json"));
							Log.e(TAG, json + "============json====");
							Gson gson = new Gson();
							NewsPushMessage newsPushMessage = gson.fromJson(json, NewsPushMessage.class);
							loaded.add(newsPushMessage);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.close();
					db.close();
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// what = 0 is the only case the handler acts on; obj carries the freshly loaded
				// list.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = loaded;
				handler.sendMessage(msg);
			}
		}).start();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.e(TAG, newsList.size() + "==newsList.size()===");
				// Runs on the main thread, because the Handler was created there. newsList is
				// filled in place because the adapter's getCount and getItem read newsList
				// directly.
				newsList.clear();
				newsList.addAll((List<NewsPushMessage>) msg.obj);
				mAdapter = new NewsAdapter(newsList);
				mListView.setAdapter(mAdapter);
				break;
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Builds one row per NewsPushMessage. getCount and getItem read the outer newsList, while
	 * getView reads lists; the handler passes newsList as lists, so both refer to the same list.
	 */
	class NewsAdapter extends BaseAdapter {

		List<NewsPushMessage> lists;

		private static final int TYPE_MSG_SINGLE = 1;
		private static final int TYPE_MSG_LIST = 2;
		private static final int TYPE_MSG_TEXT = 3;
		private static final int TYPE_MSG_IMG = 4;
		private static final int TYPE_MSG_SOUND = 5;
		private static final int TYPE_MSG_VIDEO = 6;

		// RelativeLayout ID&&top
		private static final int id = 1;
		private static final int LLID = 2;

		public NewsAdapter(List<NewsPushMessage> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public NewsPushMessage getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Seven types cover the values 0 to 6 that getItemViewType can return: the six
			// constants plus 0, which BaseAdapter's default returns for any other msgtype. Each
			// returned type must be below this count.
			return 7;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps msgtype straight to the constant of the same number, e.g. msgtype 4 gives
			// TYPE_MSG_IMG (4), while msgtype 9 falls through to the BaseAdapter default of 0.
			return getItem(position).getMsgtype() == 1 ? TYPE_MSG_SINGLE
					: getItem(position).getMsgtype() == 2 
					? TYPE_MSG_LIST 
					: getItem(position).getMsgtype() == 3 ? TYPE_MSG_TEXT
							: getItem(position).getMsgtype() == 4 ? TYPE_MSG_IMG
									: getItem(position).getMsgtype() == 5 ? TYPE_MSG_SOUND
											: getItem(position).getMsgtype() == 6 ? TYPE_MSG_VIDEO
													: super.getItemViewType(position);
		}

		@SuppressLint("InlinedApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			getItem(position).getMsgtype();
			Log.e(TAG, "NewsAdapter  ===getView");
			// Every branch inflates a new view and ignores convertView, so rows are never
			// recycled. The view fields below only keep the views of the row built last.
			if (getItemViewType(position) == TYPE_MSG_SINGLE) {
				convertView = View.inflate(mContext, R.layout.news_item_single, null);
				datatime = (TextView) convertView.findViewById(R.id.ni_single_top_datetime_tv);
				title = (TextView) convertView.findViewById(R.id.ni_single_title_tv);

				img = (ImageView) convertView.findViewById(R.id.ni_single_iv);
				content = (TextView) convertView.findViewById(R.id.ni_single_content_tv);
				news_single_ll = (LinearLayout) convertView.findViewById(R.id.news_single_ll);
				datatime.setText(lists.get(position).getCreate_date());
				// The single-article layout uses only the first News entry of messageList for its
				// title, summary, image and link.
				title.setText(lists.get(position).getMessageList().get(0).getTitle());
				content.setText(lists.get(position).getMessageList().get(0).getSummary());
				ImageUtils.displayWebImageColor(lists.get(position).getMessageList().get(0).getFileurl(), img);
				news_single_ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						McWebViewActivity.launchActivity(mContext,lists.get(position).getMessageList().get(0).getTitle(),lists.get(position).getMessageList().get(0).getWeburl());
					}
				});

			} else if (getItemViewType(position) == TYPE_MSG_LIST) {
				convertView = View.inflate(mContext, R.layout.news_item_more, null);
				datatime_m = (TextView) convertView.findViewById(R.id.ni_more_top_datetime_tv);
				title_m = (TextView) convertView.findViewById(R.id.ni_more_top_title_tv);
				img_m = (ImageView) convertView.findViewById(R.id.ni_more_top_iv);
				add_Layout = (LinearLayout) convertView.findViewById(R.id.ni_more_add_item_ll);
				final List<News> news = lists.get(position).getMessageList();
				Log.e(TAG, news.size()+"======多图文 size=====");
				// Starts at index 1 because entry 0 fills the header views below; a message with 4
				// articles gets 3 generated rows.
				for (int i = 1; i < news.size(); i++) {
					LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					RelativeLayout newSingleRL = new RelativeLayout(mContext);
					
					// Replaces the RelativeLayout made just above with the row built by
					// generateSingleLayout.
					newSingleRL = generateSingleLayout(news.get(i).getId(),news.get(i).getTitle(),news.get(i).getFileurl(),news.get(i).getWeburl());
					
					add_Layout.addView(newSingleRL, LP_FW);
				}
				datatime_m.setText(lists.get(position).getCreate_date());			
				title_m.setText(news.get(0).getTitle());
				ImageUtils.displayWebImageColor(news.get(0).getFileurl(), img_m);
				img_m.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						McWebViewActivity.launchActivity(mContext, news.get(0).getTitle(), news.get(0).getWeburl());
					}
				});
			} else if (getItemViewType(position) == TYPE_MSG_TEXT) {
				convertView = View.inflate(mContext, R.layout.news_item_text, null);
				ni_text_date_tv = (TextView) convertView.findViewById(R.id.ni_text_top_datetime_tv);
				ni_text_content_tv = (TextView) convertView.findViewById(R.id.ni_text_tv);
				ni_text_date_tv.setText(lists.get(position).getCreate_date());
				ni_text_content_tv.setText(lists.get(position).getMessageList().get(0).getSummary());
			} else if (getItemViewType(position) == TYPE_MSG_IMG) {
				convertView = View.inflate(mContext, R.layout.news_item_img, null);			
				ni_pic_date_tv = (TextView) convertView.findViewById(R.id.ni_pic_top_datetime_tv);			
				ni_img = (ImageView) convertView.findViewById(R.id.ni_pic_iv);
				ni_pic_date_tv.setText(lists.get(position).getCreate_date());
				String imgurl = lists.get(position).getMessageList().get(0).getFileurl();
				ImageUtils.displayWebImageColor(lists.get(position).getMessageList().get(0).getFileurl(), ni_img);
				// Builds a one-image list with the same URL as head, large and tiny versions, and
				// the pager opens at index 0.
				final ArrayList<Image> images = new ArrayList<Image>();
				Image img = new Image();
				img.setUrl_head(imgurl);
				img.setUrl_large(imgurl);
				img.setUrl_tiny(imgurl);
				images.add(img);
				ni_img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						startActivity(ImagePagerActivity.getIntent(mContext, images,
								"图片", 0, -20247));
					}
				});
			} else if (getItemViewType(position) == TYPE_MSG_SOUND) {
				// Sound and video messages get an empty View with no content.
				return new View(mContext);
			} else if (getItemViewType(position) == TYPE_MSG_VIDEO) {
				return new View(mContext);
			}
			return convertView;
		}

		/**
		 * Shared by all getView calls and overwritten by each one; the click listeners capture
		 * position or final locals instead of these fields.
		 */
		private TextView datatime, title, content;
		private ImageView img;
		private TextView datatime_m, title_m;
		private ImageView img_m;
		private LinearLayout add_Layout;
		private TextView ni_text_date_tv,ni_text_content_tv;
		private TextView ni_pic_date_tv;
		private ImageView ni_img;
		private LinearLayout news_single_ll;
		/**
		 * 利用代码动态生成一个下边生成item segment
		 */
		private RelativeLayout generateSingleLayout(final long imageID,
				final String titleText, final String imgUrl, final String webUrl) {

			// Builds one row for the multi-article layout: a white frame holding a title of at
			// most two lines, placed left of a right-aligned image, with a 1-pixel dark line
			// aligned to the frame's top. Tapping anywhere in the row opens the article's web
			// page.
			RelativeLayout layout_root_relative = new RelativeLayout(mContext);
			Display mDisplay = getWindowManager().getDefaultDisplay();
			final int w = mDisplay.getWidth();
			final int h = mDisplay.getHeight();
			layout_root_relative.setPadding(10, 10, 10, 10);

			FrameLayout layout_sub_Lin = new FrameLayout(mContext);
			layout_sub_Lin.setBackgroundColor(getResources().getColor(
					R.color.white));
			layout_sub_Lin.setId(LLID);
			// The larger padding applies only when both sides exceed 540x960; a 720x1280 display
			// gets 20,30,20,5, while exactly 540x960 gets the smaller set.
			if (w > 540 && h > 960) {
				layout_sub_Lin.setPadding(20, 30, 20, 5);
			} else {
				layout_sub_Lin.setPadding(15, 20, 15, 5);
			}

			FrameLayout.LayoutParams LP_WW = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			TextView title = new TextView(mContext);
			title.setText(titleText);
			title.setTextColor(getResources().getColor(R.color.black));
			title.setTextSize(16);
			title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			title.setMaxLines(2);// 最多显示两行
			title.setLayoutParams(LP_WW);
			layout_sub_Lin.addView(title);

			RelativeLayout.LayoutParams RL_MW = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			RL_MW.setMargins(0, 0, 10, 10);
			// The frame is placed left of the image by the image's view id, imageID cast to int,
			// which is set on the image further down. LLID is the frame's id, used by the line's
			// ALIGN_TOP rule. Both ids only need to be unique within this row's RelativeLayout.
			RL_MW.addRule(RelativeLayout.LEFT_OF, (int) imageID);
			layout_root_relative.addView(layout_sub_Lin, RL_MW);

			RelativeLayout.LayoutParams RL_LINE = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 1);
			RL_LINE.setMargins(0, 0, 0, 0);
			RL_LINE.addRule(RelativeLayout.ALIGN_TOP, LLID);
			// 设置line
			TextView line = new TextView(mContext);
			line.setBackgroundColor(getResources()
					.getColor(R.color.gray_dark));
			line.setLayoutParams(RL_LINE);
			layout_root_relative.addView(line);

			ImageView imageView = new ImageView(mContext);

			RelativeLayout.LayoutParams RL_WW = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	
			
			imageView.setPadding(1, 1, 1, 1);
			
			RL_WW.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(RL_WW);

			imageView.setClickable(true);
			imageView.setId((int) imageID);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// params is the same RL_WW object set just above, so the margins set on RL_WW and the
			// size set on params end up on one object. Example: a 1080-pixel-wide display falls in
			// the 960 to 1280 band and gets a 120x120 image with margins 0,20,20,20.
			LayoutParams params = imageView.getLayoutParams();
			 
			if (w <= 540) {
				RL_WW.setMargins(0, 15, 5, 10);
				params.height = 70;
				params.width = 70;
			} else if (w > 540 && w <= 720) {
				Log.e(TAG+"===新闻  屏幕分辨率","540 < w <=720");
				RL_WW.setMargins(0, 20, 15, 10);
				params.height = 100;
				params.width = 100;
			} else if (w > 720 && w <= 960) {
				Log.e(TAG+"=屏幕分辨率==", " 720< w <=960 ");
				RL_WW.setMargins(0, 20, 20, 10);
				params.height = 110;
				params.width = 110;
			} else if (w > 960 && w <= 1280) {
				Log.e(TAG+"=屏幕分辨率==", " 960< w <=1280 ");
				RL_WW.setMargins(0, 20, 20, 20);
				params.height = 120;
				params.width = 120;
			} else {
				Log.e(TAG+"=屏幕分辨率==", "  w > 1280 ");
				RL_WW.setMargins(0, 20, 20, 10);
				params.height = 140;
				params.width = 140;
			}
			Log.e("Main", "Width = " + w);
			Log.e("Main", "Height = " + h);

			imageView.setLayoutParams(params);

			imageView.setBackgroundColor(getResources().getColor(
					R.color.gray_bg));

			ImageUtils.displayWebImageColor(imgUrl, imageView);
			
			layout_root_relative.addView(imageView);

			layout_root_relative.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					McWebViewActivity.launchActivity(mContext,
							titleText, webUrl);
				}
			});
			return layout_root_relative;
		}

	}
}
