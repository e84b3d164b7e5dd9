package com.ralsarex.mobile72.hjnew.data.model;

import android.database.Cursor;

import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContact;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;

/**
 * One row of the chats list. Thread type 0 is a conversation read from a row of the chat
 * store's threads; types 1 (news), 2 (service notices) and 3 (help) are fixed entries without
 * data.
 */
public class ThreadItem {

    private int threadType;

    private long buddyId;

    private int chattype;

    private String msgBody;

    private int msgType;

    private long dateTime;

    private int unreadcount;

    /**
     * For a one-to-one chat the other user, for a group chat the sender of the last message; null
     * when not known locally.
     */
    private ClazzWorkContact contact;

    /**
     * The group of a group chat; null for a one-to-one chat or a group not known locally.
     */
    private ClazzWorkContactGroup group;

    private boolean broken;

    /**
     * A fixed entry of the given type.
     */
    public ThreadItem(int threadType) {
        this.threadType = threadType;
    }

    /**
     * A conversation from the cursor's current row (buddy_id, chat_type, user_id, msg_body,
     * msg_type, msg_receive_time, unread_count), with its contact and group looked up for the
     * account. A row that cannot be read leaves the item broken.
     */
    public ThreadItem(Cursor cursor, DataSource dataSource, Account account) {
        threadType = 0;
        try {
            buddyId = cursor.getLong(cursor.getColumnIndexOrThrow("buddy_id"));
            chattype = cursor.getInt(cursor.getColumnIndexOrThrow("chat_type"));
            msgBody = cursor.getString(cursor.getColumnIndexOrThrow("msg_body"));
            msgType = cursor.getInt(cursor.getColumnIndexOrThrow("msg_type"));
            dateTime = cursor.getLong(cursor.getColumnIndexOrThrow("msg_receive_time"));
            unreadcount = cursor.getInt(cursor.getColumnIndexOrThrow("unread_count"));
            String accountName = account.getAccountName();
            if (chattype == 0) {
                contact = dataSource.getContactById(accountName, buddyId);
            } else {
                group = dataSource.getContactGroupById(accountName, buddyId);
                contact = dataSource.getContactById(accountName,
                        cursor.getLong(cursor.getColumnIndexOrThrow("user_id")));
            }
        } catch (RuntimeException e) {
            broken = true;
        }
    }

    /**
     * What the chats search matches: the group's name for a group chat, else the contact's; null
     * for fixed entries and unknown buddies.
     */
    public String getKeyword() {
        if (chattype != 0) {
            return group != null ? group.group_name : null;
        }
        return contact != null ? contact.name : null;
    }

    public boolean isBroken() {
        return broken;
    }

    public int getThreadType() {
        return threadType;
    }

    public long getBuddyId() {
        return buddyId;
    }

    public int getChattype() {
        return chattype;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Time of the last message in milliseconds.
     */
    public long getDateTime() {
        return dateTime;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public ClazzWorkContact getContact() {
        return contact;
    }

    public ClazzWorkContactGroup getGroup() {
        return group;
    }
}
