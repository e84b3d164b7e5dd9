/*
 * Lists groups fetched from the server, each with buttons matching its role, and lets the user
 * accept or reject an invitation or apply to join. onCreate builds the list with an adapter that
 * wraps the same mGroups list, then calls getGroup, whose AuditGroupListTask replaces the adapter
 * contents on success. Accepting or rejecting calls AuditFriend, which on success runs
 * GetGroupTask, stores the returned groups under the current account via mDataSource and calls
 * getGroup again to reload the rows. Applying calls AddGroup, which only shows a toast with the
 * outcome and does not reload the list.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.activity.base.SearchEditText;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ContactGroup;
import com.ralsarex.mobile72.hjnew.data.utils.CharacterParser;
import com.ralsarex.mobile72.hjnew.task.clazzwork.AddGroupTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.AuditGroupListTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.AuditGroupMemberTask;
import com.ralsarex.mobile72.hjnew.task.clazzwork.GetGroupTask;
import com.ralsarex.mobile72.hjnew.task.network.RequestUtils;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的群组
 */

public class NewGroupAct extends SchoolActivity {
    private int mScreentWidth;
    /**
     * The adapter is built on this same list object, and setIMFriendsDatas clears and refills it
     * in place, so this field and the adapter's rows always hold the same entries.
     */
    private List<ContactGroup> mGroups = new ArrayList<ContactGroup>();
    private PullToRefreshListView mListView;
    private ChatFriendsDataAdapter mAdapter;
    protected TextView mEmpty;
    private TextView title_name;
    private ImageButton title_btn_left;
    private AuditGroupMemberTask auditGroupMemberTask;
    private AuditGroupListTask auditGroupListTask;

    private SearchEditText mSearchEditText;
    private CharacterParser characterParser;
    private AddGroupTask addGroupTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_pull_load_list_search_group_layout);

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setVisibility(View.VISIBLE);
        getIntent().getStringExtra("username");
        title_name.setText("新的群组");
        mEmpty = (TextView) findViewById(android.R.id.empty);

        mListView = (PullToRefreshListView) findViewById(R.id.base_pull_list);
        // Pulling down does nothing; the rows change only when getGroup's task succeeds.
        mListView.setPullToRefreshEnabled(false);

        DisplayMetrics dm = new DisplayMetrics();
        characterParser = CharacterParser.getInstance();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreentWidth = dm.widthPixels;

        LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);
        // Both the search row and the search field are hidden, so the text watcher below sits on a
        // field the user does not see.
        ll_search.setVisibility(View.GONE);
        mSearchEditText = (SearchEditText) findViewById(R.id.filter_search);
        mSearchEditText.setVisibility(View.GONE);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter starts empty because mGroups is still empty here; rows appear once
        // getGroup's request completes.
        mAdapter = new ChatFriendsDataAdapter(mGroups);
        mListView.getRefreshableView().setAdapter(mAdapter);

        // Runs on every creation of the screen, not in onResume, so returning to this screen does
        // not reload the list.
        getGroup();
    }

    private void getGroup() {
        // Nothing is put into this bundle, so the list request carries no values from this screen.
        Bundle bundle = new Bundle();
        auditGroupListTask = new AuditGroupListTask(bundle) {
            @Override
            protected void onFailed(Exception e) {
                Toast.makeText(NewGroupAct.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSucceed(CommonRet<List<ContactGroup>> result) {
                // A null list and an empty list are handled alike: both clear every row. On
                // failure only a toast is shown and the current rows stay.
                if (result.list != null && result.list.size() != 0) {
                    mAdapter.setIMFriendsDatas(result.list);
                } else {
                    mAdapter.setIMFriendsDatas(new ArrayList<ContactGroup>());
                }
            }

        };
        auditGroupListTask.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    class ChatFriendsDataAdapter extends BaseAdapter {
        private List<ContactGroup> groups;
        private HorizontalScrollView hSView_tmp = null;

        private ChatFriendsDataAdapter(List<ContactGroup> groups) {
            super();
            this.groups = groups;
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {

            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the group's own id, not the position.
            return groups.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // An existing row view is reused; a new one is inflated only when the list has none to
            // recycle.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contact_address_item, parent, false);
            }
            // A new holder is built on every call and stored as the view's tag, so the click
            // listeners below always capture the group shown at this position.
            final ViewHolder holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.friend_name);
            final ContactGroup data = (ContactGroup) getItem(position);
            // This writes into the shared ContactGroup object itself, so a group without a name
            // shows as "群组(null)邀请" and keeps the text "null" afterwards.
            if (data.name == null) {
                data.name = "null";
            }
            // For a group named Math the text reads "群组(Math)邀请", that is group (Math) invitation.
            holder.tvContent.setText("群组" + "(" + data.name + ")" + "邀请");
            holder.tvContent.setTextColor(Color.rgb(84, 148, 28));
            holder.btOne = (Button) convertView.findViewById(R.id.onebt);
            holder.btTwo = (Button) convertView.findViewById(R.id.twobt);
            holder.btThree = (Button) convertView.findViewById(R.id.threebt);
            holder.ontBt = (LinearLayout) convertView.findViewById(R.id.ll_onebt);
            holder.twoBt = (LinearLayout) convertView.findViewById(R.id.ll_towbt);
            holder.data = data;
            convertView.setTag(holder);
            holder.data = data;
            // The role chooses which button row is shown: ll_onebt holds one button and ll_towbt
            // holds two. For example, role 0 shows 同意 and 拒绝 (agree, reject), -1 shows a disabled
            // 等待验证 (awaiting verification), 1000, 2000 and 3000 show a disabled 已添加 (added), -2
            // shows an enabled 申请加入 (apply to join), and any other value hides both rows.
            switch (data.role) {
                case -1:
                    holder.ontBt.setVisibility(View.VISIBLE);
                    holder.twoBt.setVisibility(View.GONE);
                    holder.btOne.setText("等待验证");
                    holder.btOne.setEnabled(false);
                    break;
                case 0:

                    holder.ontBt.setVisibility(View.GONE);
                    holder.twoBt.setVisibility(View.VISIBLE);
                    holder.btTwo.setText("同意");
                    holder.btTwo.setEnabled(true);
                    holder.btThree.setText("拒绝");
                    holder.btThree.setEnabled(true);
                    holder.btTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Agreeing sends state "1" with the group id and an empty user id; the
                            // reject button below sends "2" for the same group.
                            AuditFriend(holder.data.id + "", "", "1");
                        }

                    });
                    holder.btThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AuditFriend(holder.data.id + "", "", "2");
                        }

                    });
                    break;
                case 1000:
                case 2000:
                case 3000:
                    holder.ontBt.setVisibility(View.VISIBLE);
                    holder.twoBt.setVisibility(View.GONE);
                    holder.btOne.setText("已添加");
                    holder.btOne.setEnabled(false);
                    break;
                case -2:
                    holder.ontBt.setVisibility(View.VISIBLE);
                    holder.twoBt.setVisibility(View.GONE);
                    holder.btOne.setText("申请加入");
                    holder.btOne.setEnabled(true);
                    // Only the -2 case sets a listener on this single button; in the other cases
                    // it is disabled.
                    holder.btOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddGroup(holder.data.id + "");
                        }
                    });
                    break;
                default:
                    holder.ontBt.setVisibility(View.GONE);
                    holder.twoBt.setVisibility(View.GONE);
                    break;
            }
            return convertView;
        }

        /**
         * Callers in this file always pass a list other than this.groups: either the task's result
         * list or a new empty list.
         */
        public void setIMFriendsDatas(List<ContactGroup> groups) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }

    }

    /**
     * 审核群组成员
     */
    private void AuditFriend(String group_id, String user_id, String seletstate) {
        // The group id, user id and chosen state are passed as strings to RequestUtils, which
        // builds the request parameters for the audit task.
        auditGroupMemberTask = new AuditGroupMemberTask(RequestUtils.creatAuditGroupMemberParms(group_id, user_id, seletstate)) {
            @Override
            protected void onFailed(Exception e) {

                Toast.makeText(getApplicationContext(), "审核失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSucceed(Result result) {

                // After the audit succeeds, the group list is fetched again with two empty strings
                // and "0" as parameters, so the local copy matches the server.
                GetGroupTask getGroupTask = new GetGroupTask(RequestUtils.createGetGroupParams("", String.valueOf(0), "")) {
                    @Override
                    protected void onFailed(Exception e) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    protected void onSucceed(CommonRet<List<ClazzWorkContactGroup>> data) {
                        // The groups are stored under the current account first, and only then is
                        // the screen's list reloaded. The success toast appears only when this
                        // second request also succeeds; if it fails, nothing is shown and the rows
                        // are not reloaded.
                        mDataSource.insertContact(getAccountName(), data.list);
                        getGroup();
                        Toast.makeText(getApplicationContext(), "审核成功", Toast.LENGTH_SHORT).show();
                    }
                };
                getGroupTask.execute();
            }
        };
        auditGroupMemberTask.execute();
    }

    /**
     * 申请加群
     */
    private void AddGroup(String group_id) {
        // On success only a toast is shown; the row keeps showing 申请加入 until the list is loaded
        // again.
        addGroupTask = new AddGroupTask(RequestUtils.creatAddGroupTask(group_id)) {
            @Override
            protected void onFailed(Exception e) {
                Toast.makeText(NewGroupAct.this, "申请发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onSucceed(Result result) {
                Toast.makeText(NewGroupAct.this, "申请发送成功", Toast.LENGTH_SHORT).show();
            }
        };
        addGroupTask.execute();
    }


    class EntityHolder {
        TextView nameView;
        ImageView avatarView;
    }

    class LabelHolder {
        TextView nameView;
        TextView numView;

    }

    /**
     * Holds one row's views and the ContactGroup last bound to it; the button listeners read the
     * group id from data when clicked.
     */
    class ViewHolder {
        public View content;
        public View action;
        public TextView tvContent;
        public HorizontalScrollView hSView;
        public Button btOne;
        public Button btTwo;
        public Button btThree;
        public LinearLayout ontBt;
        public LinearLayout twoBt;
        public ContactGroup data;
    }

    /**
     * Closes this screen by calling finish.
     */
    private View.OnClickListener mOnClickTitleLeft = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
