/*
 * Fixes the row layout and holder type for list adapters whose rows share a profile image, prefix,
 * title, date, content, comment and share counts and a reply icon, so that each subclass only has
 * to supply the bindView step.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

public abstract class CommonListAdapter<T> extends
		AbstractStreamAdapter<T, CommonListAdapter.CommonViewHolder> {

    /**
     * Set from outside and readable by subclasses; this class itself never calls it.
     */
    protected onCommentCountClickListener<T> mOnCommentCountClickListener;

    public CommonListAdapter(Activity ctx) {
        super(ctx);
    }

    public onCommentCountClickListener<T> getOnCommentCountClickListener() {
        return mOnCommentCountClickListener;
    }

    public void setOnCommentCountClickListener(
            onCommentCountClickListener<T> mOnCommentCountClickListener) {
        this.mOnCommentCountClickListener = mOnCommentCountClickListener;
    }

    /**
     * Redeclared abstract to narrow the holder type to CommonViewHolder for subclasses.
     */
    @Override
    abstract public void bindView(int position, CommonViewHolder holder,
            T item);

    @Override
    public int getItemLayoutId() {
        return R.layout.base_listview_item;
    }

    /**
     * Runs once per inflated row; a view id absent from base_listview_item leaves its field null.
     */
    @Override
    public CommonViewHolder createHolder(View view) {
        CommonViewHolder holder = new CommonViewHolder();
        holder.profileView = (ImageView) view.findViewById(R.id.profile_image);
        holder.prefixView = (TextView) view.findViewById(R.id.prefix_text);
        holder.titleView = (TextView) view.findViewById(R.id.title_text);
        holder.dateView = (TextView) view.findViewById(R.id.date_text);
        holder.contentView = (TextView) view.findViewById(R.id.content_text);
        holder.commentCountView = (TextView) view.findViewById(R.id.comment_count);
        holder.shareCountView = (TextView) view.findViewById(R.id.share_count);
        holder.replyIcon = (TextView) view.findViewById(R.id.reply_icon);
        return holder;
    }

    /**
     * Static and public so subclasses in any package can read its view fields.
     */
    public static class CommonViewHolder {
        public ImageView profileView;
        public TextView prefixView;
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;
        public TextView commentCountView;
        public TextView shareCountView;
        public TextView replyIcon;
    }

    /**
     * Callback handed one item of type T; how and when it fires is up to subclasses.
     */
    public interface onCommentCountClickListener<T> {
        public void OnClick(T data);
    }
}
