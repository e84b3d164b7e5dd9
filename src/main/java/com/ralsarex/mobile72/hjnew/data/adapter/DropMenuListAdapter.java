/*
 * Backs a drop-down menu list with two kinds of row: a header row showing the signed-in account's
 * avatar, name and account name, and plain rows with an icon and a label. Callers replace the
 * whole list through addData. getView picks the layout from each item's type, and getItemViewType
 * reports that same type, so recycled rows come back with the right layout.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DropMenuListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;

	public DropMenuListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	/**
	 * A menu entry. The no-argument constructor builds the account header row, and the
	 * two-argument one builds a normal icon row.
	 */
	public static class DropMenuItem {
		/**
		 * These type values are also used as view type indexes, so they must stay below
		 * getViewTypeCount, which is 2.
		 */
		public static final int TYPE_ITEM = 1;
		public static final int TYPE_INFO = 0;
		public int iconResId;
		public String itemName;
		public int type;

		public DropMenuItem() {
			this(0, null, TYPE_INFO);
		}

		public DropMenuItem(int iconResId, String itemName) {
			this(iconResId, itemName, TYPE_ITEM);
		}

		public DropMenuItem(int iconResId, String itemName, int type) {
			this.iconResId = iconResId;
			this.itemName = itemName;
			this.type = type;
		}

	}

	private List<DropMenuItem> mData = new ArrayList<DropMenuItem>();

	/**
	 * Replaces rather than appends: existing entries are dropped before the new ones are copied
	 * in.
	 */
	public void addData(List<DropMenuItem> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DropMenuItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DropMenuItem item = getItem(position);
		View view = null;
		switch (item.type) {
		case DropMenuItem.TYPE_INFO:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.drop_menu_item_userinfo, parent, false);
			}
			view = convertView;
			// Account data is read from the app-wide account manager on every bind, so the header
			// shows the current account, not the item's own fields.
			Account account = SchoolApp.getInstance().getAccountManager().getAccount();
			String url = account.getMidAvatarUrl();
			ImageView userAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
			ImageUtils.displayWebImage(url, userAvatar);
			TextView userName = (TextView) convertView.findViewById(R.id.user_name);
			userName.setText(account.getUserName());
			TextView userAccount = (TextView) convertView.findViewById(R.id.user_account);
			userAccount.setText("账号：" + account.getAccountName());
			break;
		case DropMenuItem.TYPE_ITEM:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.drop_menu_item, parent, false);
			}
			view = convertView;
			ImageView iconView = (ImageView) convertView.findViewById(R.id.item_icon);
			iconView.setImageDrawable(mContext.getResources().getDrawable(item.iconResId));
			TextView nameView = (TextView) convertView.findViewById(R.id.item_name);
			View firstspace = convertView.findViewById(R.id.firstspace);
			// Only the row at position 0 shows the top spacer. It is set back to GONE elsewhere
			// because a recycled row may have had it shown.
			firstspace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
			nameView.setText(item.itemName);
			break;
		}
		return view;
	}

}
