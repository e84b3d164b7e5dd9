/*
 * Builds a two-level contact tree from a JSON response. Each element of "groupList" becomes a
 * SmsContactGroup with its id, name and member count, and each element of that group's
 * "group_members" array becomes a SmsContact attached to it. The two factories walk the same
 * structure and differ only in that fromJsonObjectAddressBook also reads each member's "type".
 * Every key is read with a throwing getter, so one missing field anywhere aborts the whole parse
 * with JSONException.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListSmsContact extends BaseData {

	private static final long serialVersionUID = 6776818898286560051L;

	private List<SmsContactGroup> smsContact;

	public static ListSmsContact fromJsonObject(JSONObject json)
			throws JSONException {
		// Groups are read from "groupList"; a response without it throws before any object is
		// built.
		JSONArray jsonArray = json.getJSONArray("groupList");

		int groupNum = jsonArray.length();

		ListSmsContact result = new ListSmsContact();
		result.smsContact = new ArrayList<SmsContactGroup>(groupNum);

		for (int i = 0; i < groupNum; i++) {
			JSONObject groupJson = jsonArray.getJSONObject(i);
			SmsContactGroup group = new SmsContactGroup();
			group.setId(groupJson.getLong("group_id"));
			group.setName(groupJson.getString("group_name"));
			// The member count is taken as sent in "group_members_count". It is not checked
			// against the length of "group_members", so the two may differ.
			group.setMemberNum(groupJson.getInt("group_members_count"));

			JSONArray jsonContactArr = groupJson.getJSONArray("group_members");
			int contactNum = jsonContactArr.length();
			List<SmsContact> contactList = new ArrayList<SmsContact>(
					contactNum);

			for (int j = 0; j < contactNum; j++) {
				JSONObject contactJson = jsonContactArr.getJSONObject(j);
				SmsContact contact = new SmsContact();
				contact.setId(contactJson.getLong("id"));
				contact.setName(contactJson.getString("name"));
				contact.setOrderDes(contactJson.getString("order_des"));
				contact.setOrderStatus(contactJson.getInt("order_status"));
				contact.setProvince(contactJson.getString("province_add"));
				contact.setTelphone(contactJson.getString("tel"));
				contactList.add(contact);
			}

			group.setContact(contactList);
			result.smsContact.add(group);
		}

		return result;
	}
	
	/**
	 * Same walk as fromJsonObject, but each member must also carry an integer "type". A response
	 * that lacks that key on any member throws here even though fromJsonObject would accept it.
	 */
	public static ListSmsContact fromJsonObjectAddressBook(JSONObject json)
			throws JSONException {
		JSONArray jsonArray = json.getJSONArray("groupList");

		int groupNum = jsonArray.length();

		ListSmsContact result = new ListSmsContact();
		result.smsContact = new ArrayList<SmsContactGroup>(groupNum);

		for (int i = 0; i < groupNum; i++) {
			JSONObject groupJson = jsonArray.getJSONObject(i);
			SmsContactGroup group = new SmsContactGroup();
			group.setId(groupJson.getLong("group_id"));
			group.setName(groupJson.getString("group_name"));
			group.setMemberNum(groupJson.getInt("group_members_count"));

			JSONArray jsonContactArr = groupJson.getJSONArray("group_members");
			int contactNum = jsonContactArr.length();
			List<SmsContact> contactList = new ArrayList<SmsContact>(
					contactNum);

			for (int j = 0; j < contactNum; j++) {
				JSONObject contactJson = jsonContactArr.getJSONObject(j);
				SmsContact contact = new SmsContact();
				contact.setId(contactJson.getLong("id"));
				contact.setName(contactJson.getString("name"));
				contact.setOrderDes(contactJson.getString("order_des"));
				contact.setOrderStatus(contactJson.getInt("order_status"));
				contact.setProvince(contactJson.getString("province_add"));
				contact.setTelphone(contactJson.getString("tel"));
				contact.setType(contactJson.getInt("type"));
				contactList.add(contact);
			}

			group.setContact(contactList);
			result.smsContact.add(group);
		}

		return result;
	}
	
	/**
	 * Returns the group list itself. It is null on an instance not built by either factory or
	 * given null through setSmsContact.
	 */
	public List<SmsContactGroup> getSmsContact() {
		return smsContact;
	}

	public void setSmsContact(List<SmsContactGroup> smsContact) {
		this.smsContact = smsContact;
	}
}
