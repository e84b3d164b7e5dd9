/*
 * Binds each ShuoShuo post into the shared row holder of CommonListAdapter: sender avatar and
 * name, the message passed through FaceUtils.replaceFace, a relative time and the comment count.
 * Tapping the count hands the post to the inherited comment-count listener when one is set.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;
import com.ralsarex.mobile72.hjnew.data.shequ.User;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.DateUtils;
import com.ralsarex.mobile72.hjnew.utils.FaceUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

import java.text.MessageFormat;

public class ShuoshuoListAdapter extends CommonListAdapter<ShuoShuo> {
	
	private User mUser;
	
    public ShuoshuoListAdapter(User user, Activity ctx) {
        super(ctx);
        mUser = user;
    }

    @Override
    public void bindView(int position, CommonListAdapter.CommonViewHolder holder, final ShuoShuo data) {
    	Log.d("bindView===", "AvatarUrlUtils.smallAvatarUrl():"+AvatarUrlUtils.getLargeAvatarUrl(data.sender_id));
        // The avatar always comes from the large URL for the sender id and is drawn using the type
        // of the user given to the constructor.
        ImageUtils.displayAvatar(AvatarUrlUtils.getLargeAvatarUrl(data.sender_id), holder.profileView, mUser.type);
        holder.titleView.setText(data.sender);
        holder.contentView.setText(FaceUtils.replaceFace(mCtx, data.message));
        holder.dateView.setText(DateUtils.getRelativeDate(data.time));
        holder.commentCountView.setText(MessageFormat.format("评论({0})", data.comment_count));
        // The handler is reset on every bind so a recycled row reports the post it now shows. With
        // no listener set, the tap does nothing.
        holder.commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCommentCountClickListener != null) {
                	mOnCommentCountClickListener.OnClick(data);
                }
            }
        });
    }
}
