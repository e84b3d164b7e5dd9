// Part of the stand-in school server (see SchoolServer), which answers the app's requests on this machine.
package com.ralsarex.mobile72.hjnew.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The address book and contacts on the terminal, from the message contacts (MessageCommands).
 * getaddressbook (type 1 job, 2 home-school; grouptype, groupid): the contacts by group as
 * getgroupinfo answers them, each member with its user "type" (1 a teacher or staff, 3 a
 * student's parent); getstudentinfo (grouptype, groupid: one group, left out for all): the
 * home-school contacts a teacher can dial, "groupList" of group_id, group_name and group_members
 * of id, name and tel; getcontactinfo (remoteId: an account id or login name) that account's id,
 * name and user type.
 */
public class AddressBookCommands implements CommandSet {

	@Override
	public void register() {
		SchoolServer.register("getaddressbook", AddressBookCommands::addressBook);
		SchoolServer.register("getstudentinfo", AddressBookCommands::dialGroups);
		SchoolServer.register("getcontactinfo", AddressBookCommands::contactInfo);
	}

	@Override
	public void reset() {
	}

	static JsonObject addressBook(Request request) {
		Account user = request.user();
		int type = request.longParam("type", 2) == 2 && user.type == 1 ? 3 : 1;
		JsonObject json = MessageCommands.groupInfo(request);
		for (JsonElement group : json.getAsJsonArray("groupList")) {
			for (JsonElement member : group.getAsJsonObject().getAsJsonArray("group_members")) {
				member.getAsJsonObject().addProperty("type", type);
			}
		}
		json.addProperty("desc", "");
		return json;
	}

	static JsonObject dialGroups(Request request) {
		String groupId = request.param("groupid");
		JsonArray groups = new JsonArray();
		for (JsonElement e : MessageCommands.groupInfo(request).getAsJsonArray("groupList")) {
			JsonObject contacts = e.getAsJsonObject();
			if (groupId != null && !groupId.equals(contacts.get("group_id").getAsString())) {
				continue;
			}
			JsonArray members = new JsonArray();
			for (JsonElement m : contacts.getAsJsonArray("group_members")) {
				JsonObject member = new JsonObject();
				for (String key : new String[] {"id", "name", "tel"}) {
					member.add(key, m.getAsJsonObject().get(key));
				}
				members.add(member);
			}
			JsonObject group = new JsonObject();
			group.add("group_id", contacts.get("group_id"));
			group.add("group_name", contacts.get("group_name"));
			group.add("group_members", members);
			groups.add(group);
		}
		JsonObject json = new JsonObject();
		json.addProperty("desc", "");
		json.add("groupList", groups);
		return json;
	}

	static JsonObject contactInfo(Request request) {
		request.user();
		String remoteId = String.valueOf(request.param("remoteId"));
		State state = SchoolServer.state();
		Account account = state.account(remoteId);
		if (account == null && remoteId.matches("\\d+")) {
			account = state.account(Long.parseLong(remoteId));
		}
		if (account == null) {
			throw new Fail("联系人不存在");
		}
		JsonObject json = new JsonObject();
		json.addProperty("desc", "");
		json.addProperty("id", account.id);
		json.addProperty("name", account.name);
		json.addProperty("type", account.type);
		return json;
	}
}
