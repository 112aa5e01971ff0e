/*
 * Holds the seven strings of one push message, all set by the constructor with no setters. noti_id
 * is the only field that can be read back, through its getter.
 */
package com.solnevik.anycore.notification;

/**
 * 一条推送消息（悬浮通知列表中的一项）
 */
public class NotiInfoBean {
	private String type;
	private String noti_id;
	private String title;
	private String extra_message;
	private String open;
	private String open_value;
	private String picture;

	public NotiInfoBean(String type, String noti_id, String title, String extra_message, String open, String open_value, String picture) {
		this.type = type;
		this.noti_id = noti_id;
		this.title = title;
		this.extra_message = extra_message;
		this.open = open;
		this.open_value = open_value;
		this.picture = picture;
	}

	public String getNoti_id() {
		return noti_id;
	}
}
