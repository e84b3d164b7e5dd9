/*
 * Adapter for a grid of topics, in which a null entry draws an "add topic" cell. For other
 * entries, the title and background icon come from TopicIconUtil, looked up by the topic id, with
 * a default icon and a prefixed title when the id is unknown. Each cell's height is a third of the
 * grid height minus 20. exchange swaps two entries in the backing list mObjects.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.xintong.android.school.ext.model.Topic;

import java.util.List;

public class TopicGridviewAdapter extends ArrayAdapter<Topic> {
	private TopicIconUtil iconUtil;
	private GridView mGgridview;

	public TopicGridviewAdapter(Context ctx, List<Topic> l, GridView gridview) {
		super(ctx, l);
		iconUtil = TopicIconUtil.getinstance(ctx);
		mGgridview = gridview;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes after exchange moves it.
		return position;
	}

	/**
	 * 调换item的显示位置
	 */
	public void exchange(int startPos, int endPos) {
		// Both items are read before any edit. Each add-then-remove-next pair replaces one slot in
		// place: swapping 0 and 2 in [A,B,C] gives [C,A,B,C], then [C,B,C], then [C,B,A,C], then
		// [C,B,A]. No notifyDataSetChanged is called here.
		Topic endObject = getItem(endPos);
		Topic startObject = getItem(startPos);
		mObjects.add(startPos, endObject);
		mObjects.remove(startPos + 1);
		mObjects.add(endPos, startObject);
		mObjects.remove(endPos + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh cell.
		View v = mInflater.inflate(R.layout.topicgridview_item, null);
		TextView title = (TextView) v.findViewById(R.id.main_item_title);
		ImageView icon = (ImageView) v.findViewById(R.id.main_item_icon);
		Topic topic = mObjects.get(position);

		if (topic == null) {
			// 显示出添加专题标识
			icon.setBackgroundResource(R.drawable.topicgrid_add_bg2);
			icon.setImageResource(R.drawable.topicgrid_add2);
			title.setVisibility(View.GONE);
		} else {
			icon.setImageResource(R.drawable.transparent);
			TopicIconUtil.TopicIcon i = iconUtil.getTopicIcon(String.valueOf(topic.getId()));
			if (i != null) {
				title.setText(i.title);
				icon.setBackgroundResource(i.iconid);
			} else {
				title.setText("Item" + topic.getTitle());
				icon.setBackgroundResource(R.drawable.home_icon_cyzn);
			}
			title.setVisibility(View.VISIBLE);
		}
		v.setTag(position);

		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, (mGgridview.getHeight() - 20) / 3);
		v.setLayoutParams(param);
		return v;
	}
}
