/*
 * Lists the users who can be invited to a group. onCreate takes the group id from the "buddyid"
 * extra, binds an adapter over mGroups to a list with pull-to-refresh turned off, and requests the
 * invitable members through the task manager. onUpdate code 239 replaces the adapter's contents
 * with the returned GroupMemberList. Each row's button sends an invite, and onUpdate code 240
 * shows the outcome and reloads the list on success. AuditFriend instead runs an
 * AuditGroupMemberTask directly and reloads the list when it succeeds.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.GroupMemberList;
import com.ralsarex.mobile72.hjnew.task.clazzwork.AuditGroupMemberTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InviteGroupMemberListActivity extends SchoolListActivity {
    private static String TAG = "InviteMemberListActivity";
    protected View mProgressBar;
    private AuditGroupMemberTask auditGroupMemberTask;
    private Context mContext;
    private int width;
    private int height;

    protected TextView mEmpty;
    private PullToRefreshListView mListView;
    private ChatFriendsDataAdapter mAdapter;
    /**
     * Shared with the adapter, which wraps this same list, so setIMFriendsDatas changes it in
     * place.
     */
    private List<ClazzWorkContact> mGroups = new ArrayList<ClazzWorkContact>();
    private String group_id;
    ArrayList<ClazzWorkContact> cwc = new ArrayList<ClazzWorkContact>();

    /**
     * buddyid carries the group id used for loading and inviting.
     */
    public static Intent getIntent(Context from, int role, long buddyid) {
        Intent intent = new Intent(from, InviteGroupMemberListActivity.class);
        intent.putExtra("role", role);
        intent.putExtra("buddyid", buddyid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_pull_load_list_search_group_layout);
        mContext = this;
        Display mDisplay = getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        height = mDisplay.getHeight();
        mApp = SchoolApp.getInstance();
        setTitle("可邀请的成员列表");
        // getLongExtra defaults to 0, so a missing extra makes the group id "0".
        group_id = String.valueOf(getIntent().getLongExtra("buddyid", 0));
        mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        // With pulling disabled, the list reloads only after a successful invite or audit.
        mListView.setPullToRefreshEnabled(false);
        mAdapter = new ChatFriendsDataAdapter(mGroups);
        mListView.getRefreshableView().setAdapter(mAdapter);
        loadcaninvitmember(group_id);

    }

    /**
     * Builds the request from the three ids. Success reloads the list and then shows a toast;
     * failure only shows a toast. A duration of 0 is Toast.LENGTH_SHORT.
     */
    private void AuditFriend(final String group_id, final String user_id,
            final String seletstate) {
        auditGroupMemberTask = new AuditGroupMemberTask(
                RequestUtils.creatAuditGroupMemberParms(group_id, user_id,
                        seletstate)) {
            @Override
            protected void onFailed(Exception e) {
                Toast.makeText(
                        InviteGroupMemberListActivity.this.getApplicationContext(),
                        "审核失败", 0).show();
            }

            @Override
            protected void onSucceed(com.ralsarex.mobile72.hjnew.data.Result result) {
                loadcaninvitmember(group_id);
                Toast.makeText(
                        InviteGroupMemberListActivity.this.getApplicationContext(),
                        "审核成功", 0).show();
            }
        };
        auditGroupMemberTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The reply is handled in onUpdate as code 240; userName is passed along with the ids.
     */
    private void InviteGroup(final String group_id, final String user_id,
            final String userName) {

        getTaskManager().getInviteResultTask(group_id, user_id, userName);
    }

    // 查询可邀请成员list
    private void loadcaninvitmember(String group_id) {
        showProgressBar(true);
        getTaskManager().getInviteMemberListTask(group_id);
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        super.onUpdate(what, data, successed);
        // Hidden for every update code, including the invite reply.
        showProgressBar(false);
        // The instanceof check also rejects null. An empty list empties the adapter and shows the
        // empty message.
        if (what == 239 && successed
                && data instanceof GroupMemberList) {
            GroupMemberList result = (GroupMemberList) data;
            if ((result != null)) {
                if ((result.list.size() != 0)) {
                    mAdapter.setIMFriendsDatas(result.list);
                } else {
                    mAdapter.setIMFriendsDatas(result.list);
                    setEmpty("亲，木有可邀请的成员哟！");

                }
            } else {
                setEmpty("亲，木有可邀请的成员哟！");
            }
        }

        // Code 240 is the invite reply; success fetches the list again from the server.
        if (what == 240) {
            if (successed) {
                loadcaninvitmember(group_id);
                UIUtilities.showToast(mContext, "邀请成功");
            } else {
                UIUtilities.showToast(mContext, "邀请失败");
            }
        }
    }

    /**
     * Rows for invitable contacts, backed by the list given to the constructor; each row has an
     * avatar, a name and an invite button.
     */
    class ChatFriendsDataAdapter extends BaseAdapter {
        private List<ClazzWorkContact> groups;

        private ChatFriendsDataAdapter(List<ClazzWorkContact> groups) {
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public ClazzWorkContact getItem(int position) {

            return groups.get(position);

        }

        @Override
        public long getItemId(int position) {
            // The row id comes from the contact's id field, not from its position.
            return groups.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a row only when there is no recycled view; otherwise it reuses the
            // ViewHolder stored in the view's tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.list_item_invite_member, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView
                        .findViewById(R.id.item_invite_name_tv);
                holder.avatar = (ImageView) convertView
                        .findViewById(R.id.item_invite_avatar_img);
                holder.button = (Button) convertView
                        .findViewById(R.id.item_invite_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ClazzWorkContact data = getItem(position);

            holder.name.setText(data.getname());
            // A new listener is attached on every bind so that a recycled row invites its current
            // contact, not the one it showed before.
            holder.button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InviteGroup(String.valueOf(group_id),
                            String.valueOf(data.userid), data.name);
                }
            });
            long userId = data.getUserid();
            String teacheravaterUrl;
            // Avatar size follows the screen width: 720 or narrower gives small, exactly 960 or
            // 1080 gives middle, and wider than 1080 gives large. Other widths, such as 800 or
            // 1000, fall to middle.
            if (width == 720) {

                teacheravaterUrl = AvatarUrlUtils.getSmallAvatarUrl(userId);
            } else if (width < 720) {
                teacheravaterUrl = AvatarUrlUtils.getSmallAvatarUrl(userId);
            } else if (width == 1080 || width == 960) {
                teacheravaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
            } else if (width > 1080) {
                teacheravaterUrl = AvatarUrlUtils.getLargeAvatarUrl(userId);
            } else {
                teacheravaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(userId);
            }
            ImageUtils.displayAvatarTeacher(teacheravaterUrl, holder.avatar);

            return convertView;
        }

        /**
         * Clears before copying, so passing in the adapter's own list would leave it empty.
         */
        public void setIMFriendsDatas(List<ClazzWorkContact> groups) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }

    }

    /**
     * Caches a row's views in the row's tag so getView does not look them up again on each bind.
     */
    class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public Button button;
        public ClazzWorkContact data;
    }

    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    class EntityHolder {
        ImageView avatarView;
        TextView nameView;
    }

}
