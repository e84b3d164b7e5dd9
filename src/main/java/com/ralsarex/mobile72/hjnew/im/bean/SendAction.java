/*
 * Builds the JSON text of a send request. Each static factory fixes the contentType and whether
 * the target is a user or a group, then serialises the action through MessageOut.json.
 */
package com.ralsarex.mobile72.hjnew.im.bean;

/**
 * {"action":"send","to":id,"groupId":0,"contentType":"txt","content":"..."} to one user, or with
 * "to":0 and the group's id in "groupId" to a group.
 */
public class SendAction extends MessageOut {

	private long to;
	private long groupId;
	private String contentType;
	private String content;

	/**
	 * The constructor is private, so only the factories below choose the to/groupId pair, and each
	 * of them sets one of the two to 0.
	 */
	private SendAction(long to, long groupId, String contentType, String content) {
		this.action = "send";
		this.to = to;
		this.groupId = groupId;
		this.contentType = contentType;
		this.content = content;
	}

	/**
	 * For example, sendText(7, "hi") yields an object with action "send", to 7, groupId 0,
	 * contentType "txt" and content "hi".
	 */
	public static String sendText(long toId, String text) {
		return json(new SendAction(toId, 0, "txt", text));
	}

	public static String sendTextToGroup(long groupId, String text) {
		return json(new SendAction(0, groupId, "txt", text));
	}

	public static String sendPicture(long toId, String url) {
		return json(new SendAction(toId, 0, "picture", url));
	}

	public static String sendPictureToGroup(long groupId, String url) {
		return json(new SendAction(0, groupId, "picture", url));
	}

	/**
	 * audio is "seconds,url".
	 */
	public static String sendAudio(long toId, String audio) {
		return json(new SendAction(toId, 0, "audio", audio));
	}

	public static String sendAudioToGroup(long groupId, String audio) {
		return json(new SendAction(0, groupId, "audio", audio));
	}
}
