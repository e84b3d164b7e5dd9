/*
 * Shared lookup from topic id strings to a drawable and a display title. It is built once, on the
 * first getinstance call, from the topicid and topicname3 string arrays and the static iconids
 * table, all matched by index. Both topic adapters call getTopicIcon and fall back to their own
 * defaults when it returns null.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;

import com.ralsarex.mobile72.hjnew.R;

import java.util.HashMap;
import java.util.Map;

public class TopicIconUtil {
	private static TopicIconUtil instance;

	private Map<String, TopicIcon> topiciconMap = new HashMap<String, TopicIcon>();

	public static TopicIconUtil getinstance(Context ctx) {
		// Lazy and unsynchronized: the first Context passed builds the map, and later contexts are
		// ignored.
		if (instance == null)
			instance = new TopicIconUtil(ctx);
		return instance;
	}

	private TopicIconUtil(Context ctx) {
		String[] topicids = ctx.getResources().getStringArray(R.array.topicid);
		String[] topicnames = ctx.getResources().getStringArray(R.array.topicname3);
		// The loop runs over topicids, so topicnames and iconids (20 entries) must be at least as
		// long, or the indexing throws.
		for (int i = 0; i < topicids.length; i++) {
			TopicIcon ti = new TopicIcon();
			ti.iconid = iconids[i];
			ti.title = topicnames[i];
			topiciconMap.put(topicids[i], ti);
		}
	}

	public TopicIcon getTopicIcon(String topicid) {
		// Returns null for any id not in the topicid array.
		return topiciconMap.get(topicid);
	}

	public static int[] iconids = new int[] { R.drawable.home_icon_jzdg, R.drawable.home_icon_zcfg,
			R.drawable.home_icon_wmyq, R.drawable.home_icon_tsjy, R.drawable.home_icon_yexd, R.drawable.home_icon_yezj,
			R.drawable.home_icon_xqjy, R.drawable.home_icon_xxjy, R.drawable.home_icon_czjy, R.drawable.home_icon_gzjy,
			R.drawable.home_icon_wsbj, R.drawable.home_icon_shcs, R.drawable.home_icon_zthd, R.drawable.home_icon_mrmy,
			R.drawable.home_icon_mzdj, R.drawable.home_icon_jjys, R.drawable.home_icon_qzly, R.drawable.home_icon_cyzn,
			R.drawable.home_icon_mzfq, R.drawable.home_icon_gddt };

	public class TopicIcon {
		public int iconid;
		public String title;
	}
}
