/*
 * Shows the chat thread list, with a search box and an advertisement carousel above it. The rows
 * come from the ThreadsManager singleton. onResume copies its thread list into displayThreadList,
 * which the adapter wraps. Later changes arrive through updated(), which refills that same list
 * and pushes the unread count to the tab pager. Typing in the search editor refilters
 * displayThreadList in place by substring match on each thread's keyword. The carousel starts
 * empty; LoadTask fetches advertisements off the main thread and then either fills the
 * advertisements list or hides the pager.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.McWebViewActivity;
import com.ralsarex.mobile72.hjnew.data.Advertisement;
import com.ralsarex.mobile72.hjnew.data.adapter.ThreadListAdapter;
import com.ralsarex.mobile72.hjnew.data.model.ThreadItem;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.task.ThreadsManager;
import com.ralsarex.mobile72.hjnew.task.network.GetAdvertisementTask;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.widget.SchoolTabPager;
import com.xintong.android.school.ext.exception.SchoolException;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天历史列表
 * 
 */
public class ChatsFragment extends SchoolFragment implements
		ThreadsManager.ThreadsUpdateListener {
	private static final String TAG = "ChatsFragment";

	/**
	 * Static, so every instance shares this one reference, and it points at whichever instance ran
	 * initView last.
	 */
	public static ViewPager mViewPager;
	private TextView mViewPagerInfo;
	public static int pos;
	private ImagePagerAdapter advAdapter;

	private EditText searchEditor;
	/**
	 * Both ImagePagerAdapter and the page-change listener read this list. It is changed in place
	 * and never replaced, so both always see the current items.
	 */
	private List<Advertisement> advertisements = new ArrayList<Advertisement>();
	private SchoolApp mApp;
	private View convertView;
	private static Context mContext;

	private ThreadsManager mThreadsManager;
	/**
	 * The list the adapter renders. onResume creates it, and the search watcher, the toggle
	 * listener and updated() each clear and refill it before calling notifyDataSetChanged. It
	 * stays null until the first onResume, which is also where the watcher and the update listener
	 * get attached.
	 */
	private ArrayList<ThreadItem> displayThreadList;
	private PreferencesService service;
	private View closeAdv;
	private View advFrame;

	private LinearLayout set_network_ll;
	private int unReadCount;
	float startY;
	float endY;
	int itemnum;
	private ListView mListView;
	private ThreadListAdapter mAdapter;

	public static ChatsFragment newInstance() {
		ChatsFragment fragment = new ChatsFragment();
		return fragment;
	}

	private View.OnClickListener mOnClickTitleLeft = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so fields such as advertisements
		// survive while onCreateView rebuilds the views.
		this.setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		convertView = inflater.inflate(R.layout.chat_history_list, container,
				false);
		// This context is used for the ThreadsManager lookups, the preferences service and the
		// intent built when an advertisement is tapped.
		mContext = this.getApplicationContext();
		service = new PreferencesService(mContext);
		mApp = SchoolApp.getInstance();
		initView();
		return convertView;
	}

	public void onResume() {
		super.onResume();
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.hideSoftInputFromWindow(convertView.getWindowToken(), 0);
		// Each resume starts with an empty search, so the full thread list is shown.
		searchEditor.setText("");
		displayThreadList = new ArrayList<ThreadItem>();
		displayThreadList.addAll(ThreadsManager.getInstance(mContext)
				.getThreadList());
		// onResume runs on every return to the fragment, so removing the watcher first keeps it
		// attached only once.
		searchEditor.removeTextChangedListener(searchTextWatcher);
		searchEditor.addTextChangedListener(searchTextWatcher);
		// A fresh adapter over a fresh copy of the manager's list on each resume.
		mAdapter = new ThreadListAdapter(getActivity(), displayThreadList);
		mListView.setAdapter(mAdapter);

		mThreadsManager = ThreadsManager.getInstance(SchoolApp.getInstance()
				.getApplicationContext());
		if (mThreadsManager != null) {
			mThreadsManager.addThreadsUpdateListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views that updated fills are gone; onResume registers the fragment again.
		if (mThreadsManager != null) {
			mThreadsManager.removeThreadsUpdateListener(this);
		}
	}

	/**
	 * Binds the views inside convertView, so it must run after onCreateView inflates the layout.
	 * It ends by starting LoadTask, so each new view hierarchy starts a new advertisement fetch.
	 */
	private void initView() {
		Log.e("聊天", "initView");
		searchEditor = (EditText) convertView.findViewById(R.id.search_editor);
		closeAdv = convertView.findViewById(R.id.adv_close);
		advFrame = convertView.findViewById(R.id.adv_frame);
		closeAdv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				advFrame.setVisibility(View.GONE);
			}
		});

		mListView = (ListView) convertView.findViewById(R.id.list);

		mViewPager = (ViewPager) convertView.findViewById(R.id.main_carousel);
		mViewPagerInfo = (TextView) convertView
				.findViewById(R.id.main_carousel_info);
		mViewPagerInfo.setVisibility(View.GONE);
		// Because the instance is retained, advertisements from an earlier fetch can still be here
		// when the view is rebuilt, so the first title can be set at once.
		if (advertisements != null && advertisements.size() > 0) {
			mViewPagerInfo.setText(advertisements.get(0).getTitle());
		}
		advAdapter = new ImagePagerAdapter();
		mViewPager.setAdapter(advAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page positions map straight to list indices, because getCount returns
				// advertisements.size().
				if (advertisements != null && advertisements.size() > 0) {
					mViewPagerInfo.setText(advertisements.get(position)
							.getTitle());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		new LoadTask().execute();

	}

	/**
	 * Provides one page per advertisement, read live from the advertisements list; LoadTask calls
	 * notifyDataSetChanged after refilling that list.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		ImagePagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return advertisements.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// Each page is inflated fresh and inserted at index 0 of the pager.
			View inView = inflater
					.inflate(R.layout.single_imageview, null, false);
			ImageView imageView = (ImageView) inView
					.findViewById(R.id.single_imageview);

			ImageUtils.displayWebImage(advertisements.get(position).getImage(),
					imageView);
			// position is captured as a final value, so a tap reads whatever advertisement sits at
			// that index at tap time and opens McWebViewActivity with its url and title.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							McWebViewActivity.class);
					intent.putExtra("weburl", advertisements.get(position)
							.getUrl());
					intent.putExtra("title", advertisements.get(position)
							.getTitle());
					startActivity(intent);
				}
			});
			((ViewPager) view).addView(inView, 0);
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the pager saves no adapter state to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * 搜索框绑定事件
	 */
	CompoundButton.OnCheckedChangeListener searchCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// When checked, the editor is shown and focused, and the keyboard is toggled only if
			// the window's soft input mode is unspecified. When unchecked, the editor is hidden,
			// its text cleared and the full thread list restored.
			if (isChecked) {
				searchEditor.setVisibility(View.VISIBLE);
				if (((Activity) mContext).getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				searchEditor.requestFocus();
			} else {
				searchEditor.setVisibility(View.GONE);
				searchEditor.setText("");
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
				displayThreadList.clear();
				displayThreadList.addAll(ThreadsManager.getInstance(mContext)
						.getThreadList());
				mAdapter.notifyDataSetChanged();
			}
		}
	};

	private TextWatcher searchTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// An empty key restores the full list. Otherwise only matching threads stay: for
			// example, the key "ab" keeps a thread whose keyword is "cabin".
			String searchKey = editable.toString();
			displayThreadList.clear();
			if (searchKey.length() > 0) {
				ArrayList<ThreadItem> resultList = searchThread(searchKey);
				displayThreadList.addAll(resultList);
			} else {
				displayThreadList
						.addAll(ThreadsManager.getInstance(mContext)
								.getThreadList());
			}
			mAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Does a case-sensitive substring match against each thread's keyword. Threads with a null or
	 * empty keyword never match, and an empty key returns an empty list.
	 */
	private ArrayList<ThreadItem> searchThread(String searchKey) {
		ArrayList<ThreadItem> resultList = new ArrayList<ThreadItem>();
		ArrayList<ThreadItem> threadList = ThreadsManager.getInstance(mContext)
				.getThreadList();
		if (!TextUtils.isEmpty(searchKey)) {
			for (ThreadItem threadItem : threadList) {
				String threadKey = threadItem.getKeyword();
				if (!TextUtils.isEmpty(threadKey) && threadKey.indexOf(searchKey) > -1) {
					resultList.add(threadItem);
				}
			}
		}
		return resultList;
	}

	/**
	 * Runs the fetch on a background thread. A SchoolException is printed and yields null, which
	 * onPostExecute treats the same as no advertisements.
	 */
	private class LoadTask extends
			AsyncTask<Integer, Void, List<Advertisement>> {
		public LoadTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Advertisement> doInBackground(Integer... arg0) {
			List<Advertisement> result = null;
			try {
				result = SchoolApp.getInstance().mXxtApisExt
						.getAdvertisementList(new GetAdvertisementTask());
			} catch (SchoolException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Advertisement> result) {
			// A null or empty result hides the pager and leaves advertisements and the adapter as
			// they were.
			if (result == null || result.size() < 1) {
				mViewPager.setVisibility(View.GONE);
			} else {
				// The contents are replaced in place, because the adapter and the page listener
				// hold this same list object.
				advertisements.clear();
				advertisements.addAll(result);
				advAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Writes the count onto tab 0 of the current SchoolTabPager.
	 */
	public void setUnRead(int unRead) {
		SchoolTabPager tabPager = SchoolTabPager.getCurrentInstance();
		Log.e(TAG, "=========setUnRead=====");
		tabPager.setNumAt(0, unRead);
	}

	@Override
	public void updated(ArrayList<ThreadItem> arrayList) {
		displayThreadList.clear();
		displayThreadList.addAll(arrayList);
		mThreadsManager.getThreadList();
		mAdapter.notifyDataSetChanged();// 刷新ui

		unReadCount = mThreadsManager.getUnreadMessageCount();
		setUnRead(unReadCount);
	}

}
