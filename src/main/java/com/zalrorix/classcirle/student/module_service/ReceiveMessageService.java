/*
 * Runs a sticky service that opens one shared Smack XMPPConnection on a background thread. It logs
 * in with the name and password the application holds and saves the resulting JID. Message packets
 * that have a body are copied into an android.os.Message bundle and posted to the main thread,
 * where MessageManager parses them. The static conn is set only after a full login and cleared on
 * destroy, and getConn hands it to other code.
 */
package com.zalrorix.classcirle.student.module_service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.zalrorix.classcirle.student.ClassCirleApplication;
import com.zalrorix.classcirle.student.module_messagecenter.MessageManager;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * Keeps the current user logged in to the chat server and hands each incoming chat message to
 * MessageManager on the main thread. Starting it again reconnects a lost connection.
 */
public class ReceiveMessageService extends Service {
	public static final String XMPP_DOMAIN = "im.chat.example";
	/**
	 * Static, so the connection outlives one service instance. It is null until a login completes
	 * and again after onDestroy.
	 */
	private static XMPPConnection conn;
	/**
	 * Created while the service is built on the main thread, so work posted to it from Smack's
	 * thread runs on the main thread.
	 */
	private final Handler handler = new Handler();

	public static XMPPConnection getConn() {
		return conn;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The parser's handler must belong to the main thread.
		MessageManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (conn == null || !conn.isConnected()) {
			final ClassCirleApplication app = (ClassCirleApplication) getApplication();
			// Connecting is network work, which Android forbids on the main thread, so it runs on
			// a new thread.
			new Thread() {
				public void run() {
					login(app.getUserName(), app.getUserPassword());
				}
			}.start();
		}
		// START_STICKY asks Android to restart the service after it is killed. onStartCommand then
		// runs again and reconnects.
		return START_STICKY;
	}

	/**
	 * The method is synchronized and repeats the connection check inside. Two quick starts
	 * therefore log in one after the other, and the second returns once the first has connected.
	 */
	private synchronized void login(String userName, String password) {
		if (conn != null && conn.isConnected()) {
			return;
		}
		try {
			// 5222 is the standard XMPP client port. The domain serves as both the host and the
			// service name.
			XMPPConnection connection = new XMPPConnection(new ConnectionConfiguration(XMPP_DOMAIN, 5222, XMPP_DOMAIN));
			connection.connect();
			// The listener is added before login, so messages delivered right after login are not
			// missed. The type filter lets only Message packets through.
			connection.addPacketListener(new PacketListener() {
				public void processPacket(Packet packet) {
					receive((Message) packet);
				}
			}, new PacketTypeFilter(Message.class));
			connection.login(userName, password);
			SharedPerUtils.getInstanse(this).setUserJid(connection.getUser());
			// conn is assigned last, so other code only ever sees a connection that has logged in.
			// On any failure conn stays as it was, and a later start tries again.
			conn = connection;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void receive(Message packet) {
		// Packets with no body carry no text to show and are dropped.
		if (packet.getBody() == null) {
			return;
		}
		// The bundle is built on Smack's thread and only handed over, so MessageManager is called
		// from the main thread alone here.
		final android.os.Message msg = new android.os.Message();
		Bundle data = new Bundle();
		data.putString("content", packet.getBody());
		data.putString("from", packet.getFrom());
		data.putString("to", packet.getTo());
		msg.setData(data);
		handler.post(new Runnable() {
			public void run() {
				MessageManager manager = MessageManager.getInstance(ReceiveMessageService.this);
				// The message is set before the parser is started, in that order.
				manager.setMsg(msg);
				manager.startMessageParser(handler);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (conn != null) {
			// conn is cleared at once so a restart logs in afresh, while the blocking disconnect
			// runs off the main thread.
			final XMPPConnection connection = conn;
			conn = null;
			new Thread() {
				public void run() {
					connection.disconnect();
				}
			}.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
