package com.ralsarex.mobile72.hjnew.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message counters of one month. A parent has one counter per message kind, and the home-message
 * counter is their sum; a teacher has a home-school and a job counter.
 */
public class SmsCount extends BaseData {

    private static final long serialVersionUID = -6021693484941998447L;

    private static final int USER_TYPE_PARENT = 3;

    private int notice_count;

    private int remark_count;

    private int score_count;

    private int homework_count;

    private int safemsg_count;

    private int homemsg_count;

    private int jobmsg_count;

    /**
     * usertype is the account's user type (1 teacher, 3 parent). A parent's reply must carry the
     * five kind counters, a teacher's "homemsg_count" and "jobmsg_count"; a missing one throws
     * JSONException.
     */
    public static SmsCount fromJsonObject(int usertype, JSONObject json) throws JSONException {
        SmsCount count = new SmsCount();
        if (usertype == USER_TYPE_PARENT) {
            count.notice_count = json.getInt("notice_count");
            count.remark_count = json.getInt("remark_count");
            count.score_count = json.getInt("score_count");
            count.homework_count = json.getInt("homework_count");
            count.safemsg_count = json.getInt("safemsg_count");
            count.homemsg_count = count.notice_count + count.remark_count + count.score_count
                    + count.homework_count + count.safemsg_count;
        } else {
            count.homemsg_count = json.getInt("homemsg_count");
            count.jobmsg_count = json.getInt("jobmsg_count");
        }
        return count;
    }

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }

    public int getRemark_count() {
        return remark_count;
    }

    public void setRemark_count(int remark_count) {
        this.remark_count = remark_count;
    }

    public int getScore_count() {
        return score_count;
    }

    public void setScore_count(int score_count) {
        this.score_count = score_count;
    }

    public int getHomework_count() {
        return homework_count;
    }

    public void setHomework_count(int homework_count) {
        this.homework_count = homework_count;
    }

    public int getSafemsg_count() {
        return safemsg_count;
    }

    public void setSafemsg_count(int safemsg_count) {
        this.safemsg_count = safemsg_count;
    }

    public int getHomemsg_count() {
        return homemsg_count;
    }

    public void setHomemsg_count(int homemsg_count) {
        this.homemsg_count = homemsg_count;
    }

    public int getJobmsg_count() {
        return jobmsg_count;
    }

    public void setJobmsg_count(int jobmsg_count) {
        this.jobmsg_count = jobmsg_count;
    }
}
