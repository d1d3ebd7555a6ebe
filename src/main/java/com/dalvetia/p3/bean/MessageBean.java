package com.dalvetia.p3.bean;

/**
 * One message of the user (Api.messageList); time in ms.
 */
public class MessageBean {

	private String title;
	private String content;
	private long time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
