/*
 * Pairs a time string with a system message's content. Both are set in the constructor and can be
 * replaced by setters.
 */
package com.zalvomex.huipin.bean;

public class MessageData {
	private String time;
	private String systemContent;

	public MessageData(String time, String systemContent) {
		super();
		this.time = time;
		this.systemContent = systemContent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSystemContent() {
		return systemContent;
	}

	public void setSystemContent(String systemContent) {
		this.systemContent = systemContent;
	}
}
