/*
 * Lets the user pick one contact from a two-group expandable list and returns it to the caller.
 * LoadTask runs getContacts off the UI thread, which reads the current account's contact rows and
 * splits them into friends (type 1) and classes (type 2). Within each group the rows are flattened
 * into a label for each group name followed by its contacts. The adapter draws labels and contacts
 * as two child view types, and tapping a contact finishes with RESULT_OK.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.im.bean.Contact;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFriendsActivity extends SchoolActivity {

	private ExpandableListView mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_contact_friends);
		setTitle(R.string.contact);
		mList = (ExpandableListView)findViewById(R.id.expandable_list);
		// Label rows are not selectable, and a tap that reaches here on a label returns false.
		// Only contact rows end the activity.
		mList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Item i = (Item) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				if(i instanceof EntityItem) {
					EntityItem ei = (EntityItem) i;
					Contact contact = ei.contact;
					Intent data = new Intent();
					// putExtra accepts a Contact here only because it is Parcelable or
					// Serializable. The caller reads it under the key "contact".
					data.putExtra("contact", contact);
					setResult(RESULT_OK, data);
					finish();
					return true;
				}
				return false;
			}
		});
		
		// The query runs on the AsyncTask's background thread. The adapter is set only in
		// onPostExecute, so the list is empty until loading finishes.
		new LoadTask().execute();
	}
	
	private List<Group> getContacts() {
		List<Group> groups = new ArrayList<Group>();
		
		List<Contact> contacts = new ArrayList<Contact>();
		Cursor c =null;
		// Reads only rows whose account_name equals the signed-in account, with all columns and
		// the default order.
		c = getContentResolver().query(Ws.ContactTable.CONTENT_URI, null, "account_name=?", 
				new String[]{getAccountName()}, null);
		int n = c.getCount();
		Log.d(getClass().getSimpleName(), "contents result = " + n);
		// The loop counts down the row count n rather than testing moveToNext's return, so zero
		// rows skip the body. For 3 rows it reads after moveToFirst and then after two moveToNext
		// calls.
		for(c.moveToFirst(); n > 0; n--, c.moveToNext()) {
			final Contact contact = Contact.fromCursor(c);
			contacts.add(contact);
		}
		c.close();
		List<Contact> friendsContact = new ArrayList<Contact>();
	
		// contact type 1: friend
		for(Contact contact : contacts) {
			// Contacts of any other type are dropped and appear in neither group.
			if(contact.getContactType() == 1) {
				friendsContact.add(contact);
			}
		}
		
		// Contacts are bucketed by group name. HashMap iteration order means label order within a
		// group is not fixed, while contacts under one label keep cursor order.
		Map<String, List<Contact>> map = new HashMap<String, List<Contact>>();
		for(Contact contact : friendsContact) {
			if(map.containsKey(contact.getGroupName())) {
				List<Contact> list = map.get(contact.getGroupName());
				list.add(contact);
			} else {
				List<Contact> list = new ArrayList<Contact>();
				map.put(contact.getGroupName(), list);
				list.add(contact);
			}
		}
		
		Group group = new Group();
		group.name = getString(R.string.friends);
		group.groups = new ArrayList<Item>();
		
		// Each label is added before its contacts, and its count is filled in afterwards. A name
		// "A" with two contacts gives [label A (2), c1, c2].
		for(String key : map.keySet()) {
			LabelItem li = new LabelItem(key);
			group.groups.add(li);
			List<Contact> list = map.get(key);
			for(Contact contact : list) {
				group.groups.add(new EntityItem(contact));
			}
			li.num = list.size();
		}
		
		// The friends group is added even when it has no friends, so the list always has exactly
		// two groups: friends first, then classes.
		groups.add(group);
		
		List<Contact> classContact = new ArrayList<Contact>();

		// contact type 2: class
		for(Contact contact : contacts) {
			if(contact.getContactType() == 2) {
				classContact.add(contact);
			}
		}
		
		map = new HashMap<String, List<Contact>>();
		for(Contact contact : classContact) {
			if(map.containsKey(contact.getGroupName())) {
				List<Contact> list = map.get(contact.getGroupName());
				list.add(contact);
			} else {
				List<Contact> list = new ArrayList<Contact>();
				map.put(contact.getGroupName(), list);
				list.add(contact);
			}

		}
		
		group = new Group();
		group.name = getString(R.string.classes);
		group.groups = new ArrayList<Item>();
		
		for(String key : map.keySet()) {
			LabelItem li = new LabelItem(key);
			group.groups.add(li);
			List<Contact> list = map.get(key);
			for(Contact contact : list) {
				group.groups.add(new EntityItem(contact));
			}
			li.num = list.size();
		}
		
		groups.add(group);

		return groups;
	}	
	
	/**
	 * Top-level row: a display name plus the flat child list of labels and contacts, which is held
	 * in the field named groups.
	 */
	static class Group {
		String name;
		List<Item> groups;
	}	
	
	/**
	 * Base for child rows. Its type is LABEL (0) or ENTITY (1), and getChildType returns it
	 * directly, so it must stay below getChildTypeCount().
	 */
	static class Item {
		static int LABEL = 0;
		static int ENTITY = 1;
		int type;
		public Item(int type) {
			this.type = type;
		}
	}
	
	/**
	 * num starts at 0 and is set to the bucket size only after all of its contacts have been
	 * added.
	 */
	static class LabelItem extends Item {
		String name;
		int num;
		public LabelItem(String name) {
			super(LABEL);
			this.name = name;
		}
	}
	/**
	 * Caches a label row's views in the row's tag so recycled rows skip findViewById.
	 */
	class LabelHolder {
		TextView nameView;
		TextView numView;
	}
	
	static class EntityItem extends Item {
		Contact contact;
		public EntityItem(Contact contact) {
			super(ENTITY);
			this.contact = contact;
		}
	}
	class EntityHolder {
		TextView nameView;
		ImageView avatarView;
	}
	
	class ChatFriendsAdapter extends BaseExpandableListAdapter {

		private List<Group> mGroups;
		
		ChatFriendsAdapter(List<Group> groups) {
			mGroups = groups;
		}
		
		@Override
		public int getGroupCount() {
			return mGroups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mGroups.get(groupPosition).groups.size();
		}

		@Override
		public Group getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public Item getChild(int groupPosition, int childPosition) {
			return mGroups.get(groupPosition).groups.get(childPosition);
		}

		/**
		 * Every id is 0 and hasStableIds is false, so the list cannot use ids to track rows across
		 * data changes.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			// Group rows use no holder, so the name view is looked up on every bind.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.chat_contact_group_item, parent, false);
			}
			
			Group group = getGroup(groupPosition);
			TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
			nameView.setText(group.name);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			Item i = getChild(groupPosition, childPosition);
			if(getChildType(groupPosition, childPosition) == Item.LABEL) {
				LabelItem li = (LabelItem) i;
				LabelHolder holder = null;
				// A recycled view is reused only if its tag holds the matching holder type.
				// Otherwise a new row is inflated, so a contact view is never rebound as a label.
				if(convertView != null && convertView.getTag() instanceof LabelHolder) {
					holder = (LabelHolder) convertView.getTag();
				} else {
					convertView = getLayoutInflater().inflate(R.layout.chat_contact_label_item, parent, false);
					holder = new LabelHolder();
					holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
					holder.numView = (TextView) convertView.findViewById(R.id.num_text);
					convertView.setTag(holder);
				}
				holder.nameView.setText(li.name);
				// The label's count fills number_format; for example, 2 contacts pass 2 as its
				// argument.
				holder.numView.setText(getString(R.string.number_format, li.num));
			} else if(getChildType(groupPosition, childPosition) == Item.ENTITY) {
				EntityItem ei = (EntityItem) i;
				EntityHolder holder = null;
				if(convertView != null && convertView.getTag() instanceof EntityHolder) {
					holder = (EntityHolder) convertView.getTag();
				} else {
					convertView = getLayoutInflater().inflate(R.layout.chat_contact_item, parent, false);
					holder = new EntityHolder();
					holder.nameView = (TextView) convertView.findViewById(R.id.name_text);
					holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
					convertView.setTag(holder);
				}
				holder.nameView.setText(ei.contact.getName());
				// The avatar URL is handed to ImageUtils.displayAvatar together with the holder's
				// image view.
				ImageUtils.displayAvatar(ei.contact.getAvatarUrl(), holder.avatarView);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return getChild(groupPosition, childPosition).type != Item.LABEL;
		}

		@Override
		public int getChildTypeCount() {
			// Must equal the number of distinct Item type values (LABEL and ENTITY), since each is
			// returned as a view type.
			return 2;
		}
		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return getChild(groupPosition, childPosition).type;
		}
	}
	
	class LoadTask extends AsyncTask<Void, Void, List<Group>> {

		@Override
		protected List<Group> doInBackground(Void... params) {
			return getContacts();
		}

		@Override
		protected void onPostExecute(List<Group> result) {
			// A new adapter is built from the loaded groups when the task completes on the UI
			// thread.
			mList.setAdapter(new ChatFriendsAdapter(result));
		}
	}
}
