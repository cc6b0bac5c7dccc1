/*
 * Immutable value: only the constructor sets the fields and there are no setters, so a message
 * cannot change after it is read from the store or built for sending. ChatMessageDAO.toHMessage
 * builds one for each cursor row.
 */
package com.zalrorix.classcirle.student.module_messagecenter.chat.bean;

/**
 * One chat message: sender, receiver, text or local file, time in epoch milliseconds and type
 * ("0" text, "1" picture, "2" voice).
 */
public class HMessage {
	private String from;
	private String to;
	private String message;
	private String time;
	private String type;

	public HMessage(String from, String to, String message, String time, String type) {
		this.from = from;
		this.to = to;
		this.message = message;
		this.time = time;
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
}
