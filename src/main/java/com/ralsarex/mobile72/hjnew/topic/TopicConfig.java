/*
 * Builds the default topic list from a JSON string and holds constants shared with TopicActivity.
 */
package com.ralsarex.mobile72.hjnew.topic;

import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicConfig {

    public static final String site_id = "1000960";
    /**
     * Joined with the user id to form each user's topic cache key.
     */
    public static final String CACHEKEY_TOPIC = "topic";

    /**
     * Expects an object whose "msglist" array holds objects with topic_id, topic_title and
     * topic_desc; missing fields become 0 or "". Returns null when the string is not a valid JSON
     * object.
     */
    public static List<Topic> gettopicinfolist(String res) {
        List<Topic> list = null;
        try {
            JSONObject obj = new JSONObject(res);
            JSONArray tmpmsglist = obj.optJSONArray("msglist");
            int length = tmpmsglist.length();
            list = new ArrayList<Topic>();
            for (int i = 0; i < length; i++) {
                JSONObject tmp = tmpmsglist.optJSONObject(i);
                Topic topic = new Topic();
                topic.setId(tmp.optLong("topic_id"));
                topic.setTitle(tmp.optString("topic_title"));
                topic.setDesc(tmp.optString("topic_desc"));
                list.add(topic);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
