/*
 * Lists sent SMS batches, each row showing the recipient count, timestamp and content. Rows come
 * from LocalOutSmsMeta lists, which add stores directly as OutSmsTask, or from OutSmsTask search
 * results, which addSearchData copies field by field into new LocalOutSmsMeta objects. Every
 * change is followed by notifyDataSetChanged.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.LocalOutSmsMeta;
import com.ralsarex.mobile72.hjnew.data.OutSmsTask;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;

import java.util.ArrayList;
import java.util.List;

public class SendSmsListAdapter extends BaseAdapter{

	private Context mContext;
	private static String TAG = "SmsListAdapter";
	private List<OutSmsTask> mData = new ArrayList<OutSmsTask>();
	final DataSource dataSource = SchoolApp.getInstance().getDataSource();
	
	private LayoutInflater mLayoutInflater;
	
	public SendSmsListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * With append true the new rows go after the current ones. False replaces the list, the same
	 * as the one-argument add.
	 */
	public void add(List<LocalOutSmsMeta> newData, boolean append){
		if(!append) mData.clear();
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	public void add(List<LocalOutSmsMeta> newData){
		mData.clear();
		mData.addAll(newData);
		notifyDataSetChanged();
	}
	/**
	 * A null argument empties the list. Otherwise only count, content, timestamp and message id
	 * are copied, and other fields keep the defaults of a new LocalOutSmsMeta.
	 */
	public void addSearchData(List<OutSmsTask> newData){
		if(newData != null){
			mData.clear();
			List<LocalOutSmsMeta> data = new ArrayList<LocalOutSmsMeta>();
			for(int i=0; i< newData.size(); i++){
				OutSmsTask ob = newData.get(i);
				LocalOutSmsMeta meta = new LocalOutSmsMeta();
				meta.setCnt(ob.getCnt());
				meta.setContent(ob.getContent());
				meta.setTimestamp(ob.getTimestamp());
				meta.setMsg_id(ob.getMsg_id());				
				data.add(meta);
			}
			mData.addAll(data);
			notifyDataSetChanged();
		}else{
			mData.clear();
			notifyDataSetChanged();
		}
	}
	
	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 列表中最后一条短信的id
	 * @return null if 列表无元素
	 */
	public String getLastSmsId() {
		// This is the size, not an index: with three rows it reads element 2.
		int pos = mData.size();
		if (pos > 0) {
			return mData.get(pos - 1).getMsg_id();
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public OutSmsTask getItem(int pos) {
		return mData.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.send_sms_list_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.send_item_name_tv);
			holder.dateView = (TextView) convertView.findViewById(R.id.send_item_time_tv);
			holder.contentView = (TextView) convertView.findViewById(R.id.send_item_content_tv);
			convertView.setTag(holder);
		}else{	
			holder = (ViewHolder) convertView.getTag();
		}	
		OutSmsTask itemData = getItem(pos);
		// Shows, for example, "发送5人" for a count of 5.
		holder.nameView.setText("发送" + itemData.getCnt() + "人");
		holder.dateView.setText(itemData.getTimestamp());
		holder.contentView.setText(itemData.getContent());						
		return convertView;
	}
	
	/**
	 * Returns the live list itself. Changing it skips notifyDataSetChanged, so the list view is
	 * not told.
	 */
	public List<OutSmsTask> getData() {
		return mData;
	}

	static class ViewHolder{
		public TextView nameView;//列表下的发送人数
		public TextView dateView;//列表下的时间
		public TextView contentView;//列表下面的内容
	}
	
}
