/*
 * Backs a two-level expandable list of SMS contact groups and their contacts, and tracks which
 * contacts are chosen as message recipients. Selection is stored on the SmsContact and
 * SmsContactGroup objects themselves, and only contacts whose isOrdered() is true can be toggled,
 * one at a time in RADIO mode or many in MULTI mode. Group-checkbox and row clicks flip these
 * flags. isSelectedAllNum then rebuilds the selected-name list and writes a count into the
 * select-all checkbox and the WriteSmsActivity receiver view before the list is redrawn.
 * getSelectedContactName and getSelectedContactIds read the same flags back out.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.WriteSmsActivity;
import com.ralsarex.mobile72.hjnew.data.SmsContact;
import com.ralsarex.mobile72.hjnew.data.SmsContactGroup;

import java.util.ArrayList;
import java.util.List;

public class SmsContactListAdapter extends BaseExpandableListAdapter{
	
	private Context mContext;
	private LayoutInflater mInflater;

	private ChooseMode mChooseMode;

	/**
	 * Select-all checkbox supplied by the caller. isSelectedAllNum rewrites its label with the
	 * selected count on every run, so it must not be null.
	 */
	private CheckBox mCheckBoxAll;
	
	private ShowMode mShowMode;

	/**
	 * The adapter's own list. setSmsContactGroups copies the caller's groups into it instead of
	 * keeping the caller's list.
	 */
	private List<SmsContactGroup> mGroups = new ArrayList<SmsContactGroup>();

	private SmsContact sms_item ;
	
	private boolean mCanChooseGroup;
	
	/**
	 * Names of every selected contact, rebuilt from scratch by isSelectedAllNum. The field is
	 * public and is also returned by getAllSelectedList, so callers see the same live list.
	 */
	public List<String> isSelectNames = new ArrayList<String>();
	/**
	 * The single choice in RADIO mode. It is cleared when that contact is unchecked or when newly
	 * set groups no longer contain it.
	 */
	private SmsContact mCheckedContact;

	private OnContactSelectedChangedListener mListener;
	private static final String TAG = "SmsContactListAdapter";
	
	private boolean checkAll;
	public enum ShowMode {
		ONLY_GROUP, All
	}

	/**
	 * 单选--radio,多选--MULTI
	 */
	public enum ChooseMode {
		RADIO,MULTI
	}
    
	/**
	 * mode decides whether children are shown at all, since ONLY_GROUP reports zero children.
	 * chooseMode picks single or multiple selection and whether the group checkbox is visible.
	 */
	public SmsContactListAdapter(final Context context,
			final ShowMode mode, final ChooseMode chooseMode, final boolean canChooseGroup,final CheckBox CheckBoxAll) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mShowMode = mode;
		mChooseMode = chooseMode;
		mCanChooseGroup = canChooseGroup;
		mCheckBoxAll = CheckBoxAll;
		//初始全选状态为 false 
        checkAll = false;	
	}

	/**
	 * Convenience form that defaults to multi-select with group choosing allowed.
	 */
	public SmsContactListAdapter(final Context context,
			final ShowMode mode, final CheckBox CheckBoxAll) {
		this(context, mode, ChooseMode.MULTI, true ,CheckBoxAll);
	}

	public List<SmsContactGroup> getSmsContactGroups(){
		return mGroups;
	}	

	public void setShowMode(final ShowMode mode) {
		mShowMode = mode;
		notifyDataSetChanged();
	}

	public void setChooseMode(final ChooseMode chooseMode) {
		mChooseMode = chooseMode;
		notifyDataSetChanged();
	}
	
	public int  getSendMode(){
		return 0;

	}

	public boolean isEmpty(){
		return mGroups.isEmpty();
	}
	

	/**
	 * In RADIO mode this returns just the checked contact's name. In MULTI mode it appends each
	 * ordered and selected name with no separator, then a count suffix: selected A and B give
	 * "AB等2人". With nothing selected it returns an empty string.
	 */
	public String getSelectedContactName() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		int number = 0;
		if (mChooseMode == ChooseMode.RADIO ) {
			if (mCheckedContact != null) {
				sb.append(mCheckedContact.getName());
			}
		} else if (mChooseMode == ChooseMode.MULTI) {
			for (final SmsContactGroup group : mGroups) {
				for (final SmsContact contact : group.getContact()) {
					if (contact.isOrdered() && contact.isSelected()) {
						if (first) {
							first = false;
						} number++;
						//不用+连接每个联系人的显示名，所以直接appen
						    sb.append(contact.getName());
						}
				}
			}
			if (number > 0) {
				sb.append("等"+number+"人");
			}
			
		}
		return sb.toString();
	}

	/**
	 * Uses the same selection rules as getSelectedContactName but joins ids with commas. The first
	 * flag suppresses the leading comma, so ids 3, 7 and 9 yield "3,7,9".
	 */
	public String getSelectedContactIds() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		if (mChooseMode == ChooseMode.RADIO) {
			if (mCheckedContact != null) {
				sb.append(mCheckedContact.getId());
			}
		} else if (mChooseMode == ChooseMode.MULTI) {
			for (final SmsContactGroup group : mGroups) {
				for (final SmsContact contact : group.getContact()) {
					if (contact.isOrdered() && contact.isSelected()) {
						if (first) {
							first = false;
						} else {
							sb.append(",");
						}
						sb.append(contact.getId());
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Clearing and refilling keeps the same list instance. A RADIO choice that is not found in the
	 * new groups is dropped, so the getters stop reporting it.
	 */
	public void setSmsContactGroups(final List<SmsContactGroup> groups) {
		mGroups.clear();
		mGroups.addAll(groups);
		if (mCheckedContact != null && !containsContact(mCheckedContact)) {
			mCheckedContact = null;
		}
		notifyDataSetChanged();
	}

	/**
	 * Skips groups whose contact list is null. Matching relies on the list's contains, so it
	 * follows SmsContact equality.
	 */
	private boolean containsContact(final SmsContact contact) {
		for (final SmsContactGroup group : mGroups) {
			if (group.getContact() != null && group.getContact().contains(contact)) {
				return true;
			}
		}
		return false;
	}

	public void setOnContactSelectedChangedListener(final OnContactSelectedChangedListener listener) {
		mListener = listener;
	}

	//全部选择
	public void selecteAllContact(boolean selecte){

		int groupNum = mGroups.size();
		int totalNum = 0;
		for(int i = 0 ;i < groupNum ;i++){
			//获取组
			SmsContactGroup group=mGroups.get(i);
			// 用于显示点击任意一个checkbox后的选择或去除选择组包括该组下的所有联系人
            group.setSelected(selecte);
            for(SmsContact item : mGroups.get(i).getContact()){
            	if(item.isOrdered()){
            		totalNum ++ ;
            		item.setSelected(selecte);
            	}

            }
			
		}
		
		isSelectedAllNum();
		checkAll = selecte;
		notifyDataSetChanged();
		
		
	}
	//选择组下全部状态 ,位置
	public void selecteGroupContact(boolean selecte,int count){
		
		SmsContactGroup group=mGroups.get(count);
		
		group.setSelected(selecte);
        for(SmsContact item : mGroups.get(count).getContact()){
        	if(item.isOrdered()){
        		item.setSelected(selecte);
        		
        	}
        }

        isSelectedAllNum();
		notifyDataSetChanged();
		
	}
	
	
	/**
	 * Returns true only when every ordered contact in every group is selected. Unordered contacts
	 * are ignored, and an empty group list gives true.
	 */
	private boolean isSelectedAll(){
		
		int groupNum = mGroups.size();
		
		for(int i = 0 ;i < groupNum ;i++){
			//获取组
			
			List<SmsContact> bb = mGroups.get(i).getContact();
			
			for(int j = 0 ; j < bb.size();j++){
				
				SmsContact item = bb.get(j);
				
				if(item.isOrdered()){
					if(!item.isSelected()){
						return false;
					}
				}
				
			}
			
		}
		
		return true;
		
	}
	
	// 获取全部选择人数
	private void isSelectedAllNum(){
		
		int groupNum = mGroups.size();
		int totalNum = 0;
		isSelectNames.clear();
		for(int i = 0 ;i < groupNum ;i++){
			//获取组
			for(SmsContact item : mGroups.get(i).getContact()){
				
				if(item.isSelected()){
					String son_name = item.getName();
					isSelectNames.add(son_name);
				    totalNum ++;
				}

			}
			
		}
		
		mCheckBoxAll.setText("  全选（已选择 " + totalNum + "人 ）");

		if(totalNum == 0)
		{
			WriteSmsActivity.mSmsReceiversNameView.setText("无收件人");
			
		}
		else
		{  StringBuilder builder = new StringBuilder();
				if(isSelectNames.size() > 9){
					
					for(int i = 0 ;i < 9 ;i++){
						String son_name = isSelectNames.get(i);
						builder.append(son_name+";");
						
					}
					
				}
				else
				{
					for(int i = 0 ;i < isSelectNames.size() ;i++)
					{
						String son_name = isSelectNames.get(i);
						builder.append(son_name+";");
						
					}
				}
//	        拼接选中收件人（最多显示9个）
			WriteSmsActivity.mSmsReceiversNameView.setText(builder+" (等"+isSelectNames.size()+"人) ");

		}
		
		
		
		
	}
	
	//将拼接选中数据重点出来。
	public List<String> getAllSelectedList(){
		
		return isSelectNames;
	}
	
	// 获取组中选择人数
		private String isSelectedGroupNum(int groupNum){
			 int totalNum = 0;
			for(SmsContact item : mGroups.get(groupNum).getContact()){
				if(item.isSelected()){
				    totalNum ++;
				}

			}
			
			String bb = totalNum+"/"+mGroups.get(groupNum).getContact().size();
			
			return bb;
			
		}
	
	
	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// In ONLY_GROUP mode every group reports no children, so the list shows only group rows.
		if (mShowMode == ShowMode.ONLY_GROUP) {
			return 0;
		} else {
			return mGroups.get(groupPosition).getContact() != null ?mGroups.get(
					groupPosition).getContact().size() : 0;
		}
	}

	@Override
	public SmsContactGroup getGroup(final int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public SmsContact getChild(final int groupPosition, final int childPosition) {
		return mGroups.get(groupPosition).getContact().get(childPosition);
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	/**
	 * The child id is only the child position, so children in different groups share ids, and
	 * hasStableIds reports false.
	 */
	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	//判断分组是否全部选中
	public boolean isGroupSelectedAll(int groupPosition){
     
		 // Loops through getChildrenCount, so in ONLY_GROUP mode it checks nothing and returns
		 // true.
		 final int childCount = this.getChildrenCount(groupPosition);
		  for (int i = 0; i < childCount; i++) {
			  SmsContact item = getChild(groupPosition, i);
			if(item.isOrdered()){
			  if(!item.isSelected()){
				  return false;
			  }
			}
		  }
		return true;
	}
	
	/**
	 * Returns true when no child is ordered, which includes empty groups and every group in
	 * ONLY_GROUP mode.
	 */
	public boolean isAllNoOrder(int groupPosition){
		boolean flag = true;
		final int childCount = this.getChildrenCount(groupPosition);
		 for (int i = 0; i < childCount; i++) {
			 SmsContact item = getChild(groupPosition, i);
			 if(item.isOrdered()){
				 flag = false;
				 break;
			 }
		 }
		return flag;
	}
	
	/**
	 * Only ordered children change, and the group's own flag is left untouched.
	 */
	private void chooseGroup(int groupPosition,boolean choose){
		 final int childCount = this.getChildrenCount(groupPosition);
		  for (int i = 0; i < childCount; i++) {
			  SmsContact item = getChild(groupPosition, i);
			  if(item.isOrdered()){
				  item.setSelected(choose);
			  }
		  } 
	}
	
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sms_contact_group_item,
					parent, false);
		}
		final SmsContactGroup item = getGroup(groupPosition);

		final TextView nameView = (TextView) convertView
				.findViewById(R.id.group_name);
		
		final TextView choose_number = (TextView) convertView
				.findViewById(R.id.choose_number);
		
		nameView.setText(item.getName());
		final CheckBox ck = (CheckBox) convertView
				.findViewById(R.id.check_box);
		
		String num = isSelectedGroupNum(groupPosition);
		choose_number.setText("  选择   "+num+" 人");
		
		if (mChooseMode == ChooseMode.MULTI) {

			// The listener is told the inverse of the current group flag before
			// selecteGroupContact applies that same state. Each bind sets a new click listener,
			// which replaces the one left on a recycled view.
			ck.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(mListener != null){
						mListener.onContactGroupSelectedChanged((!item.isSelected()),groupPosition);
						
					}
					// 组选择
					selecteGroupContact(!item.isSelected(),groupPosition);
					
					isSelectedAllNum();
					
				}
			});
			
			
			// The checkbox shows the group flag, not whether all of its children happen to be
			// selected.
			if (item.isSelected()) {
				ck.setChecked(true);
			} else {
				ck.setChecked(false);
			}
		} else if (mChooseMode == ChooseMode.RADIO) {
			ck.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Sets ordered children to the inverse of the group flag but does not change the group flag
	 * itself.
	 */
	private void onGroupCheckBoxClick(final int groupPosition, final SmsContactGroup item) {
		//同时设置子列表为选择状态
		chooseGroup(groupPosition,!item.isSelected());
		notifyDataSetChanged();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			final boolean isLastChild, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sms_contact_item, parent,
					false);
		}
		final SmsContact item = getChild(groupPosition, childPosition);
		final TextView nameView = (TextView) convertView
				.findViewById(R.id.contact_name);
		nameView.setText(item.getName());

		final TextView orderDescView = (TextView) convertView
				.findViewById(R.id.contact_order_desc);
		orderDescView.setText(item.getOrderDes());

		final CheckBox ck = (CheckBox) convertView
				.findViewById(R.id.check_box);

		// Only ordered contacts show their selection and get a click handler. Other rows are shown
		// unchecked and have their handler cleared, because a recycled row may still carry one
		// from an ordered contact.
		if (item.isOrdered()) {

			ck.setChecked(item.isSelected());

			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.sms_contact_order));
			// The whole row handles the click, not only the checkbox.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onChildCheckBoxClick(item);
					isSelectedAllNum();
				}
			});
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.sms_contact_no_order));
			convertView.setOnClickListener(null);
			ck.setChecked(false);
		}

		return convertView;
	}

	/**
	 * In MULTI mode a click just flips the flag. In RADIO mode mCheckedContact keeps at most one
	 * contact selected: clicking the checked contact clears it, and clicking another first
	 * unchecks the previous choice.
	 */
	private void onChildCheckBoxClick(final SmsContact item) {
		if (mChooseMode == ChooseMode.MULTI) {
			item.setSelected(!item.isSelected());
			isSelectedAllNum();
			notifyDataSetChanged();
		} else if (mChooseMode == ChooseMode.RADIO ) {
			if (item.isSelected()) { // its checked try to uncheck
				Log.e(TAG, item.getName()+"=====ChooseMode.RADIO===");
				item.setSelected(false);
				mCheckedContact = null;
				notifyDataSetChanged();
			} else {
				if (mCheckedContact != null) {
					mCheckedContact.setSelected(false);
				}

				item.setSelected(true);
				mCheckedContact = item;
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
			final int childPosition) {
		return true;
	}

	/**
	 * Receives a group checkbox click, with the group's intended new state and its position.
	 */
	public interface OnContactSelectedChangedListener{
		public void onContactGroupSelectedChanged(boolean checked,int groupPosition);
	}
}
