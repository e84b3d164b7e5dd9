/*
 * Shows user tasks in a grid with the gift box cell layout and reports taps back through a
 * BaseListener. Each bind sets the cell icon from the task's finish flag and attaches fresh click
 * handlers that hand that task to the listener, so a recycled cell always reports the task it
 * currently shows.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.data.UserTask;
import com.ralsarex.mobile72.hjnew.data.listener.BaseListener;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<UserTask> items = new ArrayList<UserTask>();

    private BaseListener listener;

    public GridViewAdapter(Context context, ArrayList<UserTask> list, BaseListener listener) {
        this.context = context;
        this.listener = listener;
        // With a null list the adapter keeps its initial empty list, so getCount returns 0. A
        // non-null list is used by reference, not copied.
        if (list != null) {
            this.items = list;
        } else {
            ArrayList<UserTask> list2 = new ArrayList<UserTask>();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserTask getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_box_task_gridview, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.giftbox_imagview);// 初始化组件
            holder.tvName = (TextView) convertView.findViewById(R.id.giftbox_taskname_tv);
            holder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.gift_box_item_mll);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        final UserTask info = getItem(position);

        // Zero means uncompleted; every other finish value shows the completed icon.
        if (info.getFinish() == 0) {
            holder.ivImage.setBackgroundResource(R.drawable.icon_uncomplete);
        } else {
            holder.ivImage.setBackgroundResource(R.drawable.icon_complete);
        }
        holder.tvName.setText(info.getTaskName());// 获取组件对象并赋值
        // Both the whole cell and its icon report a tap as onResult(false, task). They are rebound
        // on every call because the cell may have shown another task before.
        holder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false, info);
            }
        });
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(false, info);
            }
        });
        return convertView;
    }

    private class viewHolder {

        private ImageView ivImage;
        private TextView tvName;
        private LinearLayout mLinearLayout;
    }
}
