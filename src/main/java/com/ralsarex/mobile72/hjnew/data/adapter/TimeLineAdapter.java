package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.ExchangeRecordTask;

import java.util.List;

/**
 * Exchange records as a time line (layout time_line_item): date and time on the left, then the
 * award and its traffic, e.g. "流量 100MB". The list is held by reference, so records the caller
 * adds show after notifyDataSetChanged.
 */
public class TimeLineAdapter extends BaseAdapter {
	private List<ExchangeRecordTask> mRecords;
	private Context mContext;

	public TimeLineAdapter(List<ExchangeRecordTask> records, Context context) {
		mRecords = records;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mRecords.size();
	}

	@Override
	public ExchangeRecordTask getItem(int position) {
		return mRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.time_line_item, parent, false);
			holder = new ViewHolder();
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.numTv = (TextView) convertView.findViewById(R.id.time_line_num_textView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExchangeRecordTask record = getItem(position);
		holder.dateTv.setText(record.getExchange_date());
		holder.timeTv.setText(record.getExchange_time());
		holder.numTv.setText(record.getAward_name() + " " + record.getData_usage() + "MB");
		return convertView;
	}

	private static class ViewHolder {
		TextView dateTv;
		TextView timeTv;
		TextView numTv;
	}
}
