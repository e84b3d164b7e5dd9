/*
 * Shows a grid of user tasks, each cell holding the task name and a completed or uncompleted icon
 * chosen from the task's finish flag. The list passed to the constructor is kept by reference, and
 * cell views are reused through a ViewHolder stored in the view tag.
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
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftBoxGridViewAdapter extends BaseAdapter {

    private List<UserTask> list;

    private Context context;

    public GiftBoxGridViewAdapter(Context context, List<UserTask> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_box_task_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.topImg = (ImageView) convertView.findViewById(R.id.giftbox_imagview);// 初始化组件
            viewHolder.taskName = (TextView) convertView.findViewById(R.id.giftbox_taskname_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int finish = list.get(position).getFinish();
        viewHolder.taskName.setText(list.get(position).getTaskName());
        // A finish value of 0 loads the uncompleted icon and 1 loads the completed one, both
        // scaled to 87 by 92. Any other value leaves whatever image the reused cell already had.
        if (finish == 0) {
            Picasso.with(context).load(R.drawable.icon_uncomplete).resize(87, 92).into(viewHolder.topImg);
        } else if (finish == 1) {
            Picasso.with(context).load(R.drawable.icon_complete).resize(87, 92).into(viewHolder.topImg);
        }
        return convertView;
    }

    /**
     * Cached child views, found once per inflated cell and read back from the tag on reuse.
     */
    static class ViewHolder {
        ImageView topImg;
        TextView taskName;
    }
}
