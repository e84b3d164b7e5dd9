// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonObject;

/**
 * The resource server's video list on 4885: GET /xyt/resource/video/list, no login, answers
 * "list" of title, description, froms, imageUrl (a path below /xyt) and createdAt, as seed.json's
 * "videos" holds them.
 */
public class VideoCommands implements CommandSet {

	@Override
	public void register() {
		SchoolServer.registerPath(SchoolServer.VIDEO_PORT, "/xyt/resource/video/list", request -> {
			JsonObject json = new JsonObject();
			json.add("list", SchoolServer.state().seed.getAsJsonArray("videos").deepCopy());
			return json;
		});
	}

	@Override
	public void reset() {
	}
}
