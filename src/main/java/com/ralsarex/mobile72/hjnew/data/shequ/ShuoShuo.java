package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One community post. The adapter reads the fields directly.
 */
public class ShuoShuo extends BaseData {

    private static final long serialVersionUID = 4787931946577394564L;

    public long sender_id;

    public String sender;

    public String message;

    public String time;

    public int comment_count;

    /**
     * "sender_id", "sender", "message", "time" and "comment_count", all required.
     */
    public static ShuoShuo fromJsonObject(JSONObject json) throws JSONException {
        ShuoShuo shuoShuo = new ShuoShuo();
        shuoShuo.sender_id = json.getLong("sender_id");
        shuoShuo.sender = json.getString("sender");
        shuoShuo.message = json.getString("message");
        shuoShuo.time = json.getString("time");
        shuoShuo.comment_count = json.getInt("comment_count");
        return shuoShuo;
    }

    /**
     * A page of posts.
     */
    public static class ListShuoShuoResult extends BaseData {

        private static final long serialVersionUID = -2036905417707359005L;

        private List<ShuoShuo> mShuoShuos;

        /**
         * One ShuoShuo per entry of the reply's "list", in order; a bad entry aborts the whole
         * parse.
         */
        public static ListShuoShuoResult fromJsonObject(JSONObject json) throws JSONException {
            JSONArray array = json.getJSONArray("list");
            int count = array.length();
            ListShuoShuoResult result = new ListShuoShuoResult();
            result.mShuoShuos = new ArrayList<ShuoShuo>(count);
            for (int i = 0; i < count; i++) {
                result.mShuoShuos.add(ShuoShuo.fromJsonObject(array.getJSONObject(i)));
            }
            return result;
        }

        public List<ShuoShuo> getShuoShuos() {
            return mShuoShuos;
        }
    }
}
