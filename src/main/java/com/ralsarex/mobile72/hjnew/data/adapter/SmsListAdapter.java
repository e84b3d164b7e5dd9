package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.LocalSmsMeta;
import com.ralsarex.mobile72.hjnew.data.Sms;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Flat list of SMS rows. Each row is outgoing when a receiver is set, otherwise incoming.
 */
public class SmsListAdapter extends BaseAdapter {
	private static String TAG = "SmsListAdapter";
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<LocalSmsMeta> mData = new ArrayList<LocalSmsMeta>();
	
    /**
     * Read while the adapter is being constructed, so SchoolApp must already be initialised.
     */
    final DataSource dataSource = SchoolApp.getInstance().getDataSource();
	public SmsListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * With append false, the new data replaces the list. With append true, it is added after the
	 * existing rows.
	 */
	public void add(List<LocalSmsMeta> data, boolean append) {
		if (!append) {
			// 非追加时先清空原有数据
			mData.clear();
		}
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void add(List<LocalSmsMeta> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}
 
	 /**
	  * A null list clears the adapter. Each Sms is converted into a LocalSmsMeta row.
	  */
	 public void addSearchData(List<Sms> data){

		if(data != null){
			mData.clear();

			List<LocalSmsMeta> msms = new ArrayList<LocalSmsMeta>();
			for(int i = 0 ; i < data.size() ; i++){
				LocalSmsMeta mSms = new LocalSmsMeta();
				Sms mms_item = data.get(i);
				mSms.setId(mms_item.getId());
				mSms.setContent(mms_item.getContent());
				mSms.setReceiver(mms_item.getReceiver());
				mSms.setSender(mms_item.getSender());
				mSms.setSenderId(mms_item.getSenderId());
				mSms.setStudentId(mms_item.getSenderId());
				mSms.setTimestamp(mms_item.getTimestamp());
				mSms.setType(mms_item.getType());
				msms.add(mSms);
			}
			mData.addAll(msms);
			notifyDataSetChanged();
		}
		else
		{
			mData.clear();
			notifyDataSetChanged();
		}
		
	}
	
	
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Id of the last row, or 0 when the list is empty.
	 */
	public long getLastSmsId() {
		int count = mData.size();
		return count > 0 ? mData.get(count - 1).getId() : 0;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public LocalSmsMeta getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.sms_list_item,
					arg2, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.item_date);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.item_content);
			holder.unread_iv = (ImageView) convertView.findViewById(R.id.unread_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LocalSmsMeta item = getItem(position);
		String receiver = item.getReceiver();//联系人姓名
		String sender = item.getSender();//联系人姓名
		// 收件箱receiver 无值  /发件箱sender无值
		boolean isReceiveList = true;
		// A non-empty receiver marks an outgoing row and takes precedence over sender.
		// isReceiveList becomes false only for rows with a sender and no receiver.
		if (!TextUtils.isEmpty(receiver)) {
			holder.nameView.setText("发往:" + receiver);
		} 
		//收件箱情况
		else if (!TextUtils.isEmpty(sender)) {
			holder.nameView.setText("来自:" + sender);
			//不是发件箱 
			isReceiveList = false;
		}
		holder.dateView.setText(item.getTimestamp());
		holder.contentView.setText(item.getContent());
        // The unread icon is hidden on every row.
        holder.unread_iv.setVisibility(View.GONE);
        // 发件箱或已查看的短信使用普通样式
        if(isReceiveList || dataSource.getSMSNoticeCount(SchoolApp
					.getInstance().getAccountManager().getAccount()
					.getAccountName()+ "_" + Long.toString(item.getId())))
        {
        		// Plain gray style for outgoing rows, and for incoming rows whose key
        		// "<accountName>_<id>" is recorded, e.g. "abc_42". Other rows keep the style from
        		// the layout or the recycled view.
        		holder.contentView.setTextColor(Color.parseColor("#666666"));
				holder.nameView.setTextColor(Color.parseColor("#666666"));
				holder.contentView.getPaint().setFakeBoldText(false);
				holder.nameView.getPaint().setFakeBoldText(false);
        }
        
		return convertView;
	}

	/**
	 * Caches view lookups so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public TextView nameView;
		public TextView dateView;
		public TextView contentView;
		public ImageView unread_iv;
	}

	/**
	 * Returns the live list, so the caller's changes bypass notifyDataSetChanged().
	 */
	public List<LocalSmsMeta> getData() {
		return mData;
	}
}
