package com.ralsarex.mobile72.hjnew.im.bean;

import java.util.List;

/**
 * {"type":"public","msgtype":1,"create_date":"2024-01-01 08:00","subscribe":{"subId":1,"name":"..."},
 * "messageList":[news...]}. msgtype: 1 one article, 2 several, 3 text, 4 image, 5 sound, 6 video.
 */
public class NewsPushMessage {

	private int msgtype;
	private String create_date;
	private Subscribe subscribe;
	private List<News> messageList;

	public int getMsgtype() {
		return msgtype;
	}

	public String getCreate_date() {
		return create_date;
	}

	public Subscribe getSubscribe() {
		return subscribe;
	}

	public List<News> getMessageList() {
		return messageList;
	}

	/**
	 * The subscription the news comes from.
	 */
	public static class Subscribe {

		private long subId;
		private String name;

		public long getSubId() {
			return subId;
		}

		public String getName() {
			return name;
		}
	}
}
