package com.zalrorix.classcirle.student.module_messagecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MessageManager {
	private static final String LOG = "MessageManager";
	public Context mcontext;
	public static MessageManager managerself = null;
	public static final int XMPP_MESSAGE_UPDATELIST = 0x103;
	public static final String KEY_STATE = "key_state";
	public static final String ACTION_UPDATE_MESSAGELIST = "com.tsingda.classcirleforteacher.UPDATE_MESSAGE_CHANGED";

	private MessageParser msgParser;
	// 用于解析的消息
	public Message msg = new Message();

	public Message getMsg() {
		return msg;
	}

	/**
	 * A null argument is ignored, so msg is never null when startMessageParser reads it.
	 */
	public void setMsg(Message msg) {
		if (msg != null) {
			this.msg = msg;
		}
	}

	public MessageManager(Context context) {
		msgParser = new MessageParser(context);
		mcontext = context;
	}

	/**
	 * The shared instance is created lazily. The context from the first call is kept, and later
	 * contexts are ignored.
	 */
	public static MessageManager getInstance(Context context) {
		if (managerself == null) {
			managerself = new MessageManager(context);
		}
		return managerself;
	}

	public void startMessageParser(final Handler handler) {
		msgParser
				.startOnParserListener(new MessageParser.MessageParserListener() {
					// Only what == 1 is forwarded. Its data is copied into a new Message so the
					// handler receives its own instance.
					public void onParserListener(Message msg) {
						switch (msg.what) {
						case 0:// 两人聊天消息
							Log.d(LOG, "解析私信消息成功");
							break;
						case 1:// 答疑消息
							Log.d(LOG, "解析答疑消息成功");
							Message msg1 = new Message();
							msg1.what = 1;
							msg1.setData(msg.getData());
							handler.sendMessage(msg1);
							break;
						default:
							break;
						}
					}

				}, getMsg());

	}

}
