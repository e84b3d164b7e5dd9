/*
 * Shows the account's contacts in a two-group expandable list, teachers and parents, with a search
 * box, pull-to-refresh and a group-chat entry. Views are bound the first time the tab becomes
 * visible, and loadGroupList then requests the contacts. onUpdate with code 402 stores them
 * through mDataSource, reads them back, splits them by userType and hands them to the inner
 * adapter. Typing in the search editor filters the cached lists into the search lists, which
 * replace the adapter's content. Tapping a contact opens its personal page or, while newInstance
 * text is pending, asks to forward that text, sends it through the chat service and records it as
 * a message row.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.ChatGroupActivity1;
import com.ralsarex.mobile72.hjnew.activity.IndividualCenterActivity;
import com.ralsarex.mobile72.hjnew.activity.NewChatActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.im.bean.SendAction;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactExpandableListFragment extends SchoolFragment {
	private static String TAG = "联系人 ChatContactExpandableListFragment";
    /**
     * Static, so it is shared by every instance; ChatClickListener sets it on each click and
     * saveMessage reads it as the buddy_id of the stored row.
     */
    private static long mBuddyId;

	protected TextView mEmpty = null;
	private PullToRefreshExpandableListView mEPListView;
	private ExpandableListView mEList;
	protected View mProgressBar;

	private ChatContactPersonAdapter2 mAdapter;
	/**
	 * Full contact lists from the last 402 update; filterPerson reads these and never changes
	 * them.
	 */
	private List<ClazzWorkContact> mTeachers = new ArrayList<ClazzWorkContact>();
	private List<ClazzWorkContact> mParents = new ArrayList<ClazzWorkContact>();
	/**
	 * Scratch lists that each filterPerson call refills and hands to the adapter.
	 */
	private List<ClazzWorkContact> mSearchTeachers = new ArrayList<ClazzWorkContact>();
	private List<ClazzWorkContact> mSearchParents = new ArrayList<ClazzWorkContact>();
	private View mMassChat;
	protected SchoolApp mApp;
	private EditText mSearchEditor;
	/**
	 * Static text to forward, set by newInstance and shared by all instances; while it is
	 * non-empty, tapping a contact asks to forward it instead of opening a page or chat.
	 */
	private static String mRewardContent;
	/**
	 * Screen width in pixels from onCreateView; getChildView and AvatarClickListener pick the
	 * small avatar at 960 or less and the middle one above that.
	 */
	private int width;
	private int height;
	private String avaterUrl;
	/**
	 * Root view from onCreateView; initView looks up every child view in it, so initView must run
	 * after onCreateView.
	 */
	private View convertView;

	/**
	 * The text goes into a static field rather than the fragment's arguments, so creating another
	 * instance replaces the pending text for all of them.
	 */
	public static ChatContactExpandableListFragment newInstance(String textContent) {
		ChatContactExpandableListFragment fragment = new ChatContactExpandableListFragment();
		mRewardContent = textContent;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = SchoolApp.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mc_contact_expandable_list,
				container, false);
		convertView =view;
		// Display.getWidth gives the width in pixels; for example, 1080 selects middle avatars and
		// 720 selects small ones.
		Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		height = mDisplay.getHeight();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs from setUserVisibleHint the first time the tab is shown, and a null mEmpty marks that
	 * it has not run yet. Progress is shown before loadGroupList starts the request, and onUpdate
	 * hides it again.
	 */
	private void initView() {
		Log.e("联系人", "initView");
		mEmpty = (TextView) convertView.findViewById(android.R.id.empty);
		mEPListView = (PullToRefreshExpandableListView) convertView
				.findViewById(R.id.base_pull_expandablelist);
		mEPListView.setLoadingDrawable(getResources().getDrawable(
				R.drawable.icon_refresh));
		mEPListView.getRefreshableView().setDividerHeight(0);

		mProgressBar = convertView.findViewById(R.id.progress_container);
		showProgressBar(true);
		
		mMassChat = convertView.findViewById(R.id.massChat);
		mSearchEditor = (EditText) convertView.findViewById(R.id.contact_search_editor);
		mSearchEditor.addTextChangedListener(searchTextWatcher);

		// The adapter starts with empty teacher and parent lists and zero header counts until the
		// first 402 update arrives.
		mAdapter = new ChatContactPersonAdapter2();
		
		mEPListView.setOnRefreshListener(mOnRefreshListener);

		mEPListView.getRefreshableView().setAdapter(mAdapter);
		loadGroupList();
		mEPListView.setPullToRefreshEnabled(true);
		mMassChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChatGroupActivity1.class));
			}
		});
	}
	
	/**
	 * Requires onCreateView to have run, because initView and doWhileFragResume both use views
	 * found in convertView.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (mEmpty == null) initView();
			doWhileFragResume();
		}
	}

	/**
	 * Clearing the text fires the watcher, so filterPerson("") restores the full lists each time
	 * the tab is shown. Removing the watcher before adding it keeps a single watcher registered
	 * instead of adding another copy on each visit.
	 */
	private void doWhileFragResume() {
		mSearchEditor.setText("");
		mSearchEditor.removeTextChangedListener(searchTextWatcher);
		mSearchEditor.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Pull-to-refresh repeats the same request as the first load, and onUpdate stops the refresh
	 * indicator.
	 */
	private PullToRefreshBase.OnRefreshListener<ExpandableListView> mOnRefreshListener = 
			new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
			syncSmsContact();
		}
	};

	public PullToRefreshExpandableListView getList() {
		return mEPListView;
	}

	public void setEmpty(int resId) {
		mEmpty.setText(resId);
	}

	public void showProgressBar(boolean show) {
		mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		mEPListView.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	public void showList(boolean show) {
		mEPListView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showEmpty(boolean show) {
		mEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private void showProgressIfNeed() {
		if (mAdapter != null && mAdapter.isEmpty()) {
			showList(false);
			showProgressBar(true);
			showEmpty(false);
		}
	}

	/**
	 * Shows the list, hides the progress bar and shows the empty text only when the adapter
	 * reports empty, then stops the pull-to-refresh indicator.
	 */
	public void onSyncEnd() {
		showList(true);
		showProgressBar(false);
		showEmpty(mAdapter.isEmpty());
		mEPListView.onRefreshComplete();
	}

	private void syncSmsContact() {
		loadGroupList();
	}

	@Override
	public void onUpdate(int what, BaseData date, boolean successed) {
		// Progress is hidden for any 402 update, even when the payload is not a CommonRet. Before
		// the tab is first shown its views do not exist yet; initView loads the list then.
		if (what == 402 && mAdapter != null) {
			if (date instanceof CommonRet) {
				// The unchecked cast relies on a 402 CommonRet carrying a list of contact groups.
				CommonRet<List<ClazzWorkContactGroup>> cwcgs = (CommonRet<List<ClazzWorkContactGroup>>) date;
				mTeachers.clear();
				mParents.clear();
				listSize.clear();
				// Contacts are written through mDataSource and read back for the account, so the
				// lists hold what the data source returns rather than cwcgs.list itself.
				mDataSource.insertContact(getAccountName(), cwcgs.list);
				List<ClazzWorkContact> mcs = mDataSource.getContacts(getAccount().getAccountName(), false);
				// userType 0 or 1 goes to teachers and 2 goes to parents; any other value is left
				// out of both. The adapter gets the growing list at each match, so it ends up
				// holding the complete lists.
				for (ClazzWorkContact cc : mcs) {
					if (cc.userType == 0 || cc.userType == 1) {
						mTeachers.add(cc);
						mAdapter.addTeachers(mTeachers);
					} else if (cc.userType == 2) {
						mParents.add(cc);
						mAdapter.addParents(mParents);
					}
				}

				// listSize holds [teacher count, parent count], for example [3, 25].
				listSize.add(mTeachers.size());
				listSize.add(mParents.size());
				
				// Clearing the search text fires searchTextWatcher, which filters with an empty
				// key so the adapter shows every contact.
				mSearchEditor.setText("");
				mEPListView.onRefreshComplete();// 刷新数据之后停止刷新的状态
			}

			showProgressBar(false);
		}
	}

	// 过滤查找后的数据，null 表示不过滤
	public void filterPerson(String prefix) {
		// Matching is a case-sensitive substring test anywhere in the name, not only at its start;
		// for example, the key "明" keeps both "王明" and "明华". An empty key keeps everyone, and each
		// getname() must be non-null for the contains call.
		if (prefix == null) {
			prefix = "";
		}
		mSearchTeachers.clear();
		mSearchParents.clear();

		for (int i = 0; i < mTeachers.size(); i++) {
			String name = mTeachers.get(i).getname();
			if (name.contains(prefix)) {
				mSearchTeachers.add(mTeachers.get(i));
				
			}
		}
		// Teachers pass through addTeachers, which reorders them by userType, while parents keep
		// their stored order.
		mAdapter.addTeachers(mSearchTeachers);

		for (int i = 0; i < mParents.size(); i++) {
			String name = mParents.get(i).getname();
			if (name.contains(prefix)) {
				mSearchParents.add(mParents.get(i));
			}
		}
		mAdapter.addParents(mSearchParents);
	}

	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Runs on every edit, so each keystroke filters both lists again from the full ones.
			String searchKey = editable.toString();
			filterPerson(searchKey);
		}
	};

	/**
	 * When checked, shows and focuses the search editor and asks for the keyboard. When unchecked,
	 * hides and clears it, restores the full lists and hides the keyboard if the input method is
	 * active.
	 */
	private CompoundButton.OnCheckedChangeListener searchCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			InputMethodManager imm = (InputMethodManager) getSystemService(getActivity().INPUT_METHOD_SERVICE);
			if (isChecked) {
				mSearchEditor.setVisibility(View.VISIBLE);
				mSearchEditor.requestFocus();
				imm.showSoftInput(mSearchEditor, InputMethodManager.SHOW_IMPLICIT);
			} else {
				mSearchEditor.setVisibility(View.GONE);
				mSearchEditor.setText("");
				filterPerson(null);
				mAdapter.notifyDataSetChanged();
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	};

	/**
	 * Sizes recorded by onUpdate, teachers first and then parents.
	 */
	private List<Integer> listSize = new ArrayList<Integer>();
	public interface ViewControllDelegate {
		public void onClick();
	};

	/**
	 * The default delegate does nothing on click.
	 */
	public ViewControllDelegate viewControllDelegate = new ViewControllDelegate() {
		@Override
		public void onClick() {
		}
	};

	/**
	 * Parallel arrays indexed by group position, with 0 for teachers and 1 for parents; the
	 * adapter's getters and getGroupView rely on this order.
	 */
	private String[] groups = { "教师", "家长" };
	private int[] gIcons = { R.drawable.icon_teacher, R.drawable.icon_parent };

	/**
	 * Holds its own lists to show; getChild and getChildrenCount map group 0 to teachers, 1 to
	 * parents, and any other position to null or 0.
	 */
	class ChatContactPersonAdapter2 extends BaseExpandableListAdapter {
		private int[] s;
		List<ClazzWorkContact> teachers = new ArrayList<ClazzWorkContact>();
		List<ClazzWorkContact> parents = new ArrayList<ClazzWorkContact>();
		/**
		 * Counts shown in the group headers, updated by addTeachers and addParents.
		 */
		int tSize;
		int pSize;
		List<List<Integer>> count = new ArrayList<List<Integer>>();

		// 获取指定组位置、指定子列表项处的子列表项数据
		public ClazzWorkContact getChild(int groupPosition, int childPosition) {
			return groupPosition == 0 ? teachers.get(childPosition) : groupPosition == 1 ? parents.get(childPosition) : null;
		}

		// 获取指定组的子列表项数量
		public int getChildrenCount(int groupPosition) {
			return groupPosition == 0 ? teachers.size() : groupPosition == 1 ? parents.size() : 0;
		}

		// 获取指定组位置处的组数据
		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		// 获取组的个数
		public int getGroupCount() {
			return groups.length;
		}

		// 获取子列表项ID
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		// 联系人用Adapter赋值前先排序 由于mTeachers，mParents里都是同一组的联系人，所以又分别再分一下，这样增加了一下代码量
		public void addTeachers(List<ClazzWorkContact> t) {
			// Builds the teacher list with every userType 0 contact first and then every userType
			// 1 contact, each in input order; other types are dropped. For example, input [A:1,
			// B:0, C:1] gives [B, A, C]. Each entry is a new object carrying only name, userType,
			// id, remoteId, role and type.
			teachers.clear();
			for (int i = 0; i < t.size(); i++) {
				if (t.get(i).userType == 0) {
					ClazzWorkContact p1 = new ClazzWorkContact();
					p1.name = t.get(i).name;
					p1.userType = t.get(i).userType;
					p1.id = t.get(i).id;
					p1.remoteId = t.get(i).remoteId;
					p1.role = t.get(i).role;
					p1.type = t.get(i).type;
					teachers.add(p1);
				}
			}
			for (int i = 0; i < t.size(); i++) {
				if (t.get(i).userType == 1) {
					ClazzWorkContact p2 = new ClazzWorkContact();
					p2.name = t.get(i).name;
					p2.userType = t.get(i).userType;
					p2.id = t.get(i).id;
					p2.remoteId = t.get(i).remoteId;
					p2.role = t.get(i).role;
					p2.type = t.get(i).type;
					teachers.add(p2);
				}
			}
			notifyDataSetChanged();

			// getGroupView reads tSize to show the header count.
			tSize = teachers.size();
		}

		/**
		 * Parents keep their input order, and the list holds the same objects that were passed in.
		 */
		public void addParents(List<ClazzWorkContact> p) {
			parents.clear();
			parents.addAll(p);
			notifyDataSetChanged();
			pSize = parents.size();
		}

		// 获取组view
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Reuses the holder of a recycled row, so each group row is inflated once and its
			// three views are looked up once.
			GroupHolder groupHolder;
			// 如果没有缓存的view则新建
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.mc_contact_group_item, parent, false);
				groupHolder = new GroupHolder();
				groupHolder.gHeaderImg = (ImageView) convertView.findViewById(R.id.mc_contact_group_avatar_img);
				groupHolder.gImg = (ImageView) convertView.findViewById(R.id.mc_contact_group_indicator_img);
				groupHolder.gName = (TextView) convertView.findViewById(R.id.mc_contact_group_name_tv);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			// The header shows the group name plus the current count, for example "教师 (3)".
			if (groupPosition == 0) {
				groupHolder.gName.setText(groups[groupPosition] + " (" + tSize + ")");
			} else if (groupPosition == 1) {
				groupHolder.gName.setText(groups[groupPosition] + " (" + pSize+ ")");
			}

			groupHolder.gHeaderImg
					.setBackgroundDrawable(getResources().getDrawable(gIcons[groupPosition]));

			// The indicator is set on every bind, because a recycled row may still show the other
			// expansion state.
			if (isExpanded) {
				groupHolder.gImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_indicator_pressed_e));
			} else {
				groupHolder.gImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_indicator_normal_e));
			}

			return convertView;
		}

		// 获取子列表view
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder childHolder;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.mc_contact_list_item, parent, false);
				childHolder = new ChildHolder();
				childHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
				childHolder.nameView = (TextView) convertView.findViewById(R.id.name_text);
				childHolder.contactChatLayout = convertView.findViewById(R.id.contact_chat_layout);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}
		   // Each bind sets a new listener tied to this row's contact; a recycled row would
		   // otherwise keep the previous contact.
		   if (groupPosition == 0) {
				ClazzWorkContact tc = teachers.get(childPosition);
				childHolder.nameView.setText(tc.name);
				childHolder.contactChatLayout.setOnClickListener(new AvatarClickListener(tc));
				String teacheravaterUrl;
				// A width of 960 or less picks the small avatar; anything wider, including 961 to
				// 1079, picks the middle one.
				if (width <= 960) {
					teacheravaterUrl = AvatarUrlUtils.getSmallAvatarUrl(tc.id);
				} else if (width >= 1080) {
					teacheravaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(tc.id);
				} else {
					teacheravaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(tc.id);
				}
				ImageUtils.displayAvatarTeacher(teacheravaterUrl, childHolder.avatarView);
			} else if (groupPosition == 1) {
				ClazzWorkContact pc = parents.get(childPosition);
				childHolder.nameView.setText(pc.name);
				childHolder.contactChatLayout.setOnClickListener(new AvatarClickListener(pc));

				// Unlike the teacher branch, the URL goes into the field avaterUrl.
				if (width <= 960) {
					avaterUrl = AvatarUrlUtils.getSmallAvatarUrl(pc.id);
				} else if (width >= 1080) {
					avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(pc.id);
				} else {
					avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(pc.id);
				}
				ImageUtils.displayAvatarParent(avaterUrl, childHolder.avatarView);
			}
		   
			
			return convertView;
		}

		/**
		 * Captures the contact at bind time, so a click acts on the contact that row showed.
		 */
		class AvatarClickListener implements View.OnClickListener {
			private ClazzWorkContact contact;

			public AvatarClickListener(ClazzWorkContact contact) {
				this.contact = contact;
			}

			@Override
			public void onClick(View v) {
				// A pending forward text is handled by ChatClickListener; otherwise opens the
				// personal page of the contact bound to this row, with that contact's avatar URL.
				if (mRewardContent != null && !mRewardContent.isEmpty()) {
					new ChatClickListener(contact).onClick(v);
					return;
				}
				// Uses the same width rule as getChildView: 960 or less gives the small avatar,
				// otherwise the middle one.
				String contactAvaterUrl = width <= 960 ? AvatarUrlUtils.getSmallAvatarUrl(contact.id)
						: AvatarUrlUtils.getMiddleAvatarUrl(contact.id);
				startActivity(IndividualCenterActivity.getIntent(getActivity(), 
						String.valueOf(contact.id), contact.name,
						contact.type, contactAvaterUrl));
			}
		}

		// 指定位置处的子列表项是否可选中
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ChildHolder {
			ImageView avatarView;
			TextView nameView;
			View contactChatLayout;
		}

		class GroupHolder {
			TextView gName;
			ImageView gHeaderImg;
			ImageView gImg;
		}

		/**
		 * Every group reports id 0, as getChildId does for children.
		 */
		public long getGroupId(int groupPosition) {
			return 0;
		}

		public boolean hasStableIds() {
			return true;
		}
	}

	/**
	 * Sends the request with an empty string, "0" and an empty string; the lists are filled again
	 * only when onUpdate receives a 402.
	 */
	public void loadGroupList() {
		getTaskManager().getGroupList("", String.valueOf(0), "");
	}

	/**
	 * AvatarClickListener uses this when there is text to forward; with no text, it opens a
	 * one-to-one chat.
	 */
	class ChatClickListener implements View.OnClickListener {
		private ClazzWorkContact contact;

		public ChatClickListener(ClazzWorkContact contact) {
			this.contact = contact;
		}

		@Override
		public void onClick(View v) {
			// Stored in the static field so that saveMessage can record the receiver.
			mBuddyId = contact.id;
			if (mRewardContent != null && !mRewardContent.isEmpty()) {
				new AlertDialog.Builder(getActivity())
						.setTitle("确定转发:")
						.setMessage(contact.getname())
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The send is wrapped in a Runnable and handed to
								// callWhenServiceConnected rather than called directly.
								mApp.callWhenServiceConnected(new Runnable() {
									@Override
									public void run() {
										try {
											mApp.getChatService()
													.send(SendAction.sendText(contact.id, mRewardContent));
											// Clearing the text ends forward mode, so later taps
											// open pages again.
											mRewardContent = null;
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}
								});
								saveMessage(mRewardContent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								// Cancel also drops the text, so the next tap opens the contact
								// instead of asking again.
								mRewardContent = null;
							}
						}).show();
			} else {
				Intent intent = NewChatActivity.getIntent(getActivity(),contact.id);
				startActivity(intent);
			}
		}
	}

	/**
	 * Stores an outbound text row for mBuddyId in the message table. outbound_status is 0 when the
	 * chat service is ready and -1 otherwise, and sender_name uses the account name.
	 */
	private void saveMessage(String message) {
		ContentValues cv = new ContentValues();
		cv.put("buddy_id", mBuddyId);
		cv.put("sender_id", getAccount().getUserId());
		cv.put("body", message);
		cv.put("is_inbound", 0);
		cv.put("type", 1);
		cv.put("sent_time", System.currentTimeMillis());
		cv.put("account_name", getAccountName());
		cv.put("chat_type", 0);
		cv.put("outbound_status", mApp.chatServiceReady() ? 0 : -1);
		cv.put("sender_name", getAccountName());
		getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
	}
}
