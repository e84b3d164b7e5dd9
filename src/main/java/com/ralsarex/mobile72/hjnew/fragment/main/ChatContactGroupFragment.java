/*
 * Shows the account's chat groups in a list. Tapping a group opens its chat or, when a forward
 * text was supplied, sends that text to the group after a confirm dialog. On each start the task
 * manager is asked for the group list, and the reply arrives in onUpdate with code 402. The reply
 * is written to the local data source, and a LoadContacts background task reads the groups back
 * into the mGroups list the adapter shows. Progress, list and empty views are toggled around each
 * load. The forward text and the tapped group id are static, so every instance shares them.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.NewChatActivity;
import com.ralsarex.mobile72.hjnew.activity.NewGroupAct;
import com.ralsarex.mobile72.hjnew.activity.NewGroupInfo;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;
import com.ralsarex.mobile72.hjnew.im.bean.SendAction;
import com.ralsarex.mobile72.hjnew.im.provider.Ws;
import com.ralsarex.mobile72.hjnew.task.ThreadsManager;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ChatContactGroupFragment extends SchoolFragment {

    private static String TAG = "ChatContactGroupFragment";

    /**
     * The adapter receives this same list object in onActivityCreated, and setIMContactGroups
     * refills it in place, so the fragment and the adapter always see the same rows.
     */
    private List<ClazzWorkContactGroup> mGroups = new ArrayList<ClazzWorkContactGroup>();
    private PullToRefreshListView mListView;
    protected TextView mEmpty;
    protected TextView mNewGroup;

    protected View mProgressBar;
    protected SchoolApp mApp;
    private ChatContactGroupAdapter mAdapter;

    /**
     * Static, so newInstance sets it for every instance. A non-empty value makes item taps forward
     * this text instead of opening a chat.
     */
    private static String mRewardContent;
    /**
     * Group id of the last tapped row, stored here so the dialog's confirm handler and saveMessage
     * can read it after the tap handler returns.
     */
    private static long mBuddyId;
    /**
     * Holds the tapped group's member count plus one, the same figure the row label shows, and is
     * passed on to NewChatActivity.
     */
    private int mGMCount;
    /**
     * Overwritten with each row's desc whenever getView binds a row, so it holds the value of the
     * last row drawn.
     */
    private String mGroupDesc = "";

    /**
     * Stores rewardContent in the static field, so it applies to every instance; passing null or
     * an empty string turns forwarding off.
     */
    public static ChatContactGroupFragment newInstance(String rewardContent) {
        ChatContactGroupFragment f = new ChatContactGroupFragment();
        mRewardContent = rewardContent;
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requests the group list each time the fragment starts; the result comes back later
        // through onUpdate.
        loadGroupList();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = SchoolApp.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mc_group_list1, container, false);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // title
        TextView title = (TextView) view.findViewById(R.id.title_name);
        title.setText("群聊");
        TextView left = (TextView) view.findViewById(R.id.title_btn_left);
        left.setText(R.string.back);
        TextView new_contact = (TextView) view.findViewById(R.id.textView1);
        new_contact.setVisibility(View.GONE);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mEmpty = (TextView) view.findViewById(android.R.id.empty);
        // Refers to the same textView1 view that is hidden above.
        mNewGroup = (TextView) view.findViewById(R.id.textView1);
        mListView = (PullToRefreshListView) view.findViewById(R.id.base_pull_list);
        mListView.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        mProgressBar = view.findViewById(R.id.progress_container);
        TextView right = (TextView) view.findViewById(R.id.title_btn_right_text);
        right.setText(" ");
        right.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.group_create_selector));
        right.setVisibility(View.VISIBLE);
        // The title bar's right button shows a toast and opens NewGroupInfo.
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                UIUtilities.showToast(getActivity(), "创建群组");
                intent.setClass(getActivity(), NewGroupInfo.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onViewCreated, so the views used below are already set.
        mAdapter = new ChatContactGroupAdapter(mGroups);

        mNewGroup.setOnClickListener(mOnNewGroupListenner);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.getRefreshableView().setAdapter(mAdapter);
        // Pull gestures are turned off; the list is filled by loadGroupList and LoadContacts
        // instead.
        mListView.setPullToRefreshEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public PullToRefreshListView getList() {
        return mListView;
    }

    /**
     * Only calls syncSmsContact, which toggles progress views and sends no request.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            syncSmsContact();
        }
    };

    public void setEmpty(int resId) {
        mEmpty.setText(resId);
    }

    public void showProgressBar(boolean isShow) {
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showList(boolean isShow) {
        mListView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showEmpty(boolean isShow) {
        mEmpty.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The spinner replaces the list only when there are no rows yet, so reloading a populated list
     * keeps it on screen.
     */
    private void showProgressIfNeed() {
        if (mAdapter.isEmpty()) {
            showList(false);
            showProgressBar(true);
        }
    }

    /**
     * Ends a load: shows the list, hides the spinner, shows the empty text when the adapter has no
     * rows, and resets the pull-to-refresh state.
     */
    private void onSyncEnd() {
        showList(true);
        showProgressBar(false);
        showEmpty(mAdapter.isEmpty());
        mListView.onRefreshComplete();
    }

    private View.OnClickListener mOnNewGroupListenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), NewGroupAct.class));
        }
    };

    /**
     * Only toggles the views through showProgressIfNeed.
     */
    private void syncSmsContact() {
        showProgressIfNeed();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // the list has a header row, so item positions are shifted by one
            ClazzWorkContactGroup contact = (ClazzWorkContactGroup) mAdapter.getItem(position - 1);
            // Tapping the first group row gives position 1, which maps to item 0.
            mBuddyId = contact.group_id;
            mGMCount = contact.group_members_count + 1;
            // A non-empty forward text turns the tap into a confirm-and-send dialog; otherwise the
            // group chat opens.
            if (mRewardContent != null && !mRewardContent.isEmpty()) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("确定转发:").setMessage(contact.group_name)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The values are copied when the user confirms, because the
                                // Runnable may run later, once the service connects, and the
                                // static fields can change by then.
                                final long buddyId = mBuddyId;
                                final String content = mRewardContent;
                                mApp.callWhenServiceConnected(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A RemoteException is only printed, and the local
                                            // message row below is inserted either way.
                                            mApp.getChatService().send(
                                                    SendAction.sendTextToGroup(buddyId, content));
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Runs right after the send is scheduled, not after it finishes,
                                // so the message is stored locally even before the service
                                // connects.
                                saveMessage(mRewardContent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                Intent intent = NewChatActivity.getIntent(getActivity(), contact.group_id, contact.group_name,
                        contact.role, mGMCount, contact.desc);
                startActivity(intent);

            }
        }
    };

    @Override
    public void onUpdate(int what, BaseData result, boolean successed) {
        // Only code 402 is handled, and its result is treated as the group list.
        if (what == 402) {
            showProgressBar(false);
            if (result instanceof CommonRet) {
                CommonRet<List<ClazzWorkContactGroup>> cwcgs =
                        (CommonRet<List<ClazzWorkContactGroup>>)result;
                for (int i=0;i<cwcgs.list.size();i++) {
                }
                // The groups are written to local storage first; when insertContact returns true,
                // the chat threads are fetched again.
                if (mDataSource.insertContact(getAccount().getAccountName(), cwcgs.list)) {
                    ThreadsManager.getInstance(getSchoolActivity()).fetchThreads();
                }
                // The UI always reloads from the database rather than from the reply. Passing
                // false means an empty table ends the load instead of starting another refresh.
                loadLocalContacts(false);
            } else {
                Toast.makeText(getSchoolActivity(), "获取群组失败", Toast.LENGTH_SHORT).show();
                onSyncEnd();
            }
        }
    }

    private void syncContactsSucced(BaseData result) {
        // Reloads from the database; the result argument is not read.
        loadLocalContacts(false);
    }

    private void loadLocalContacts(boolean firstload) {
        L.d(this, "loadLocalContacts");
        // With firstload true, an empty table makes LoadContacts start the refresh indicator
        // instead of ending the load.
        new LoadContacts(firstload).execute();
    }

    class EntityHolder {
        ImageView avatarView;
        TextView nameView;
    }

    /**
     * Shows the fragment's shared mGroups list; getItemId returns each row's group_id.
     */
    class ChatContactGroupAdapter extends BaseAdapter {

        private List<ClazzWorkContactGroup> mGroups;

        ChatContactGroupAdapter(List<ClazzWorkContactGroup> groups) {
            mGroups = groups;
        }

        @Override
        public int getCount() {
            return mGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mGroups.get(position).group_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.chat_contact_list_group_item, parent,
                        false);
            }
            ClazzWorkContactGroup group = (ClazzWorkContactGroup) getItem(position);
            ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar_image);
            // Type 1, 0 and 2 each get their own avatar; any other type value falls back to the
            // generic one.
            if (group.type == 1) {
                avatarView.setImageResource(R.drawable.group_avatar_self);
            } else if(group.type == 0) {
                avatarView.setImageResource(R.drawable.group_avatar_class);
            } else if (group.type == 2) {
                avatarView.setImageResource(R.drawable.group_avatar_school);
            } else {
                avatarView.setImageResource(R.drawable.group_avatar_other);
            }
            TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
            // The count shown is group_members_count plus one, so a group "A" with a count of 4
            // reads "A（5人）".
            nameView.setText(group.group_name + "（" + (group.group_members_count + 1) + "人）");

            mGroupDesc = group.desc;
            return convertView;
        }

        /**
         * Clears and refills the list in place so the fragment's mGroups stays the same object,
         * then redraws the rows.
         */
        public void setIMContactGroups(List<ClazzWorkContactGroup> contactGroups) {
            mGroups.clear();
            mGroups.addAll(contactGroups);
            notifyDataSetChanged();
        }
    }

    class LabelHolder {
        TextView nameView;
        TextView numView;
    }

    /**
     * Reads the account's groups from the data source on a background thread and hands them to the
     * adapter on the UI thread.
     */
    private class LoadContacts extends AsyncTask<Integer, Void, List<ClazzWorkContactGroup>> {

        boolean firstload = true;

        public LoadContacts(boolean firstload) {
            this.firstload = firstload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the query, so the spinner appears while the database is
            // read.
            showProgressIfNeed();
        }

        @Override
        protected List<ClazzWorkContactGroup> doInBackground(Integer... params) {
            return mDataSource.getContactGroups(getAccount().getAccountName(), false);
        }

        @Override
        protected void onPostExecute(List<ClazzWorkContactGroup> result) {
            mAdapter.setIMContactGroups(result);
            // Only a first load that finds no rows sets the refreshing state; every other case
            // ends the load through onSyncEnd.
            if (firstload && mAdapter.isEmpty()) {
                mListView.setRefreshing();
                syncSmsContact();
            } else {
                onSyncEnd();
            }
        }
    }

    /**
     * Inserts an outbound group-chat row for the group in mBuddyId, timestamped now, with the
     * account as both sender and sender name.
     */
    private void saveMessage(String result) {
        ContentValues cv = new ContentValues();
        cv.put("buddy_id", mBuddyId);
        cv.put("sender_id", getAccount().getUserId());
        cv.put("body", result);
        cv.put("is_inbound", 0);
        cv.put("type", 1);
        cv.put("sent_time", System.currentTimeMillis());
        cv.put("account_name", getAccountName());
        cv.put("chat_type", 1);
        // Recorded as -1 when the chat service is not ready at insert time, otherwise 0.
        cv.put("outbound_status", !mApp.chatServiceReady() ? -1 : 0);
        cv.put("sender_name", getAccountName());
        getContentResolver().insert(Ws.MessageTable.CONTENT_URI, cv);
    }

    private void loadGroupList() {
        showProgressIfNeed();
        // Passes empty strings and "0" as the request arguments; the reply is handled in onUpdate.
        getTaskManager().getGroupList("", String.valueOf(0), "");
    }

    /**
     * Writes the given groups on a background thread, then reloads the list from the database.
     */
    private class SaveContactTask extends AsyncTask<Void, Void, Boolean> {

        private List<ClazzWorkContactGroup> groups;

        SaveContactTask(List<ClazzWorkContactGroup> groups) {
            this.groups = groups;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            mDataSource.insertContact(getAccount().getAccountName(), groups);
            // Always returns true, so onPostExecute always reloads, whatever insertContact
            // returns.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                loadLocalContacts(false);
            }
        }
    }
}
