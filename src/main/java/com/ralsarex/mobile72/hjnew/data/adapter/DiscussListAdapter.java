/*
 * Renders a discussion feed: each row shows the poster's avatar, name, relative date, text with
 * faces replaced, an optional image, the source, and forward and comment counts, plus an optional
 * nested block for the discussion it forwards. Views are looked up once per inflated row and kept
 * in a ViewHolder in the row's tag, and tapping either image opens it full size through
 * BigImageActivity. add replaces the data list wholesale, and getMinId reports the last item's id.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.BigImageActivity;
import com.ralsarex.mobile72.hjnew.data.Discuss;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.FaceUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscussListAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading resources, replacing faces and starting BigImageActivity.
     */
    private Context mContext;
    private List<Discuss> mData = new ArrayList<Discuss>();
    private LayoutInflater mLayoutInflater;

    public DiscussListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces rather than appends, so passing only a new page drops the items shown before.
     */
    public void add(List<Discuss> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives the id of the last discuss in list order, or 0 when empty, e.g. ids 90, 71, 40 give
     * 40; unlike AlbumListAdapter, the empty value here is 0, not -1.
     */
    public long getMinId() {
        return mData.size() > 0 ? getItem(getCount() - 1).getId() : 0;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Discuss getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use of this row, inflate it and look up every view once; the forwarded block's
        // views are searched inside forwardView only.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.discuss_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.avatar_image);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.name_text);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.date_text);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.content_text);
            holder.contentImageView = (ImageView) convertView
                    .findViewById(R.id.content_image);
            holder.sourceView = (TextView) convertView
                    .findViewById(R.id.source_text);
            holder.forwardCountView = (TextView) convertView
                    .findViewById(R.id.forward_count_text);
            holder.commentCountView = (TextView) convertView
                    .findViewById(R.id.comment_count_text);
            holder.forwardView = convertView
                    .findViewById(R.id.forward_area);
            holder.forwardAvatarView = (ImageView) holder.forwardView
                    .findViewById(R.id.forward_avatar_image);
            holder.forwardNameView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_name_text);
            holder.forwardDateView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_date_text);
            holder.forwardContentTextView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_content_text);
            holder.forwardContentImageView = (ImageView) holder.forwardView
                    .findViewById(R.id.forward_content_image);
            holder.forwardSourceView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_source_text);
            holder.forwardCommentCountView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_comment_count_text);
            holder.forwardForwardCountView = (TextView) holder.forwardView
                    .findViewById(R.id.forward_forward_count_text);
            // Storing the holder in the tag lets a recycled row skip all the lookups above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Discuss item = getItem(position);
        // The avatar URL is passed through AvatarUrlUtils.getSmallAvatarUrl before loading.
        ImageUtils.displayAvatar(
                AvatarUrlUtils.getSmallAvatarUrl(item.getAvatarUrl()),
                holder.avatarView);
        holder.nameView.setText(item.getUserName());
        holder.dateView.setText(DateUtils.getRelativeDate(item.getCreatedAt()));
        holder.contentTextView.setText(FaceUtils.replaceFace(mContext,
                item.getContent()));
        final String imageUrl = item.getImageUrl();
        // Both branches set visibility because rows are recycled: without the GONE branch, a row
        // reused for an item without an image would still show the previous item's picture.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.contentImageView.setVisibility(View.VISIBLE);
            ImageUtils.displayWebImage(imageUrl, holder.contentImageView);
            // The listener captures this item's imageUrl and is replaced on each bind, so a
            // recycled row opens the right image; in the empty case the old listener stays, but
            // the view is GONE.
            holder.contentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewBigImage(imageUrl);
                }
            });
        } else {
            holder.contentImageView.setVisibility(View.GONE);
        }

        holder.sourceView.setText(item.getSource());
        // Counts are formatted through the number_format string resource, with the count as its
        // argument.
        holder.forwardCountView.setText(mContext.getResources().getString(
                R.string.number_format, item.getForwardCount()));
        holder.commentCountView.setText(mContext.getResources().getString(
                R.string.number_format, item.getCommentCount()));

        final Discuss forwardItem = item.getForwardedDiscuss();
        // A forwarded discuss with id 0 is treated like no forward at all, so the nested block is
        // hidden in both cases.
        if (forwardItem == null || forwardItem.getId() == 0) {
            holder.forwardView.setVisibility(View.GONE);
        } else {
            // Fills the nested block the same way as the main row, again setting every field so
            // that recycled rows carry nothing over.
            holder.forwardView.setVisibility(View.VISIBLE);
            ImageUtils.displayAvatar(
                    AvatarUrlUtils.getSmallAvatarUrl(forwardItem.getAvatarUrl()),
                    holder.forwardAvatarView);
            holder.forwardNameView.setText(forwardItem.getUserName());
            holder.forwardDateView.setText(DateUtils
                    .getRelativeDate(forwardItem.getCreatedAt()));
            holder.forwardContentTextView.setText(FaceUtils.replaceFace(mContext, forwardItem.getContent()));
            final String imageUrl2 = forwardItem.getImageUrl();
            // Applies the same empty-URL rule as the main image, with the check inverted.
            if (TextUtils.isEmpty(imageUrl2)) {
                holder.forwardContentImageView.setVisibility(View.GONE);
            } else {
                holder.forwardContentImageView.setVisibility(View.VISIBLE);
                ImageUtils.displayWebImage(imageUrl2,
                        holder.forwardContentImageView);
                holder.forwardContentImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                viewBigImage(imageUrl2);
                            }
                        });
            }

            holder.forwardSourceView.setText(forwardItem.getSource());
            holder.forwardForwardCountView.setText(mContext.getResources()
                    .getString(R.string.number_format,
                            forwardItem.getForwardCount()));
            holder.forwardCommentCountView.setText(mContext.getResources()
                    .getString(R.string.number_format,
                            forwardItem.getCommentCount()));
        }

        return convertView;
    }

    /**
     * Caches one row's views; the forward fields all sit inside forwardView.
     */
    private class ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView dateView;
        TextView contentTextView;
        ImageView contentImageView;
        TextView sourceView;
        TextView forwardCountView;
        TextView commentCountView;
        View forwardView;
        ImageView forwardAvatarView;
        TextView forwardNameView;
        TextView forwardDateView;
        TextView forwardContentTextView;
        ImageView forwardContentImageView;
        TextView forwardSourceView;
        TextView forwardForwardCountView;
        TextView forwardCommentCountView;
    }

    /**
     * Parses the URL into a Uri and starts the view intent that BigImageActivity.getViewIntent
     * builds.
     */
    private void viewBigImage(String url) {
        mContext.startActivity(BigImageActivity.getViewIntent(mContext,
                Uri.parse(url)));
    }
}
