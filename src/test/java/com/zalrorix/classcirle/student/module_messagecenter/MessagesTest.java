package com.zalrorix.classcirle.student.module_messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageDetails;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MessagesTest extends AppTest {
	static final String TEACHER_JID = "2001@im.chat.example";
	static XMPPConnection teacher;
	/** The bodies of the messages that the teacher receives. */
	static final BlockingQueue<String> toTeacher = new LinkedBlockingQueue<String>();

	/** Logs in and runs the chat service that the home screen starts, until it is connected. */
	static MyClassRingActivity online() {
		MyClassRingActivity home = login();
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(ReceiveMessageService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ReceiveMessageService.class, start).create().startCommand(0, 1);
		await("the chat login", () -> ReceiveMessageService.getConn() != null
				&& ReceiveMessageService.getConn().isAuthenticated());
		return home;
	}

	/** The seed teacher 2001, logged in to the chat server as a second client. */
	static void teacherOnline() throws Exception {
		toTeacher.clear();
		teacher = new XMPPConnection(new ConnectionConfiguration("im.chat.example", 5222, "im.chat.example"));
		teacher.connect();
		teacher.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				toTeacher.add(((Message) packet).getBody());
			}
		}, new PacketTypeFilter(Message.class));
		teacher.login("2001", "123456");
	}

	static void teacherSends(String body) throws Exception {
		teacher.getChatManager().createChat("1001@im.chat.example", null).sendMessage(body);
	}

	static String teacherReceives() throws Exception {
		String body = toTeacher.poll(20, TimeUnit.SECONDS);
		assertTrue("no message reached the teacher", body != null);
		return body;
	}

	static int chatRows() {
		Cursor rows = ChatMessageDAO.query(RuntimeEnvironment.getApplication(), STUDENT, TEACHER_JID);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	@After
	public void offline() {
		if (teacher != null) {
			teacher.disconnect();
			teacher = null;
		}
		if (ReceiveMessageService.getConn() != null) {
			ReceiveMessageService.getConn().disconnect();
		}
	}

	@Test
	public void theServiceReceivesChatsAndNotices() throws Exception {
		online();
		assertTrue(SharedPerUtils.getInstanse(RuntimeEnvironment.getApplication()).getUserJid()
				.startsWith("1001@im.chat.example/"));
		teacherOnline();
		teacherSends("{\"type\":\"0\",\"content\":[{\"type\":\"0\",\"msg\":\"明天交作业\",\"date\":\""
				+ System.currentTimeMillis() + "\"}]}");
		await("the chat row", () -> chatRows() == 1);
		Cursor row = ChatMessageDAO.query(RuntimeEnvironment.getApplication(), STUDENT, TEACHER_JID);
		row.moveToFirst();
		assertEquals("明天交作业", ChatMessageDAO.toHMessage(row).getMessage());
		row.close();
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());

		teacherSends("{\"type\":\"1\",\"content\":[{\"userid\":\"2001\"}]}");
		await("the teacher's counts", () -> {
			Cursor counts = NotifyDAO.queryItem(RuntimeEnvironment.getApplication(), STUDENT, "2001");
			boolean done = counts.moveToFirst() && counts.getInt(counts.getColumnIndex("workcount")) == 1
					&& counts.getInt(counts.getColumnIndex("questioncount")) == 1
					&& counts.getInt(counts.getColumnIndex("messagecount")) == 1;
			counts.close();
			return done;
		});
	}

	@Test
	public void theMessageCentreListsTheCounts() {
		MyClassRingActivity home = login();
		click(home, R.id.my_message);
		ListView list = (ListView) home.findViewById(R.id.lv_message);
		await("the rows", () -> list.getAdapter().getCount() == 2 && rows(list).get(1).endsWith("|2"));
		assertEquals("系统消息|发来一条消息!|2", rows(list).get(0));
		assertEquals("张明|回答了您的提问!|2", rows(list).get(1));
		assertEquals(View.VISIBLE, home.findViewById(R.id.img_question_newmessage).getVisibility());

		NotifyDAO.updateOfWork(home, STUDENT, "2001");
		await("the changed badge", () -> rows(list).get(1).equals("张明|回答了您的提问!|1"));
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.ll_message_item));
		assertEquals("2001", next(home, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_message_item));
		next(home, SystemMessageActivity.class);
	}

	@Test
	public void systemMessages() throws Exception {
		MyClassRingActivity home = login();
		click(home, R.id.my_message);
		ListView centre = (ListView) home.findViewById(R.id.lv_message);
		await("the system row", () -> centre.getAdapter().getCount() > 0);
		click(centre.getAdapter().getView(0, null, centre).findViewById(R.id.ll_message_item));
		SystemMessageActivity system = next(home, SystemMessageActivity.class);
		ListView list = (ListView) system.findViewById(R.id.lv_system_message);
		await("the notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("新课程《高一数学先修》上线啦，欢迎报名。|2026-12-12 10:00:00", rows(list).get(0));
		assertTrue(rows(list).get(1).startsWith("系统维护通知"));
		await("the notices reported read", () -> http("POST",
				"http://api.server.example/User/NoticeSystemList?touserID=1001").contains("\"list\": []"));

		list.performItemClick(null, 1, 1);
		SystemMessageDetails details = next(system, SystemMessageDetails.class);
		assertEquals("2026-12-10 09:00:00", text(details, R.id.tv_showtime));
		assertTrue(text(details, R.id.tv_showsystemmessage).startsWith("系统维护通知"));

		click(system, R.id.tv_delete_selectitem);
		assertEquals("请选择一个系统消息", toast());
		click(system, R.id.tv_delete);
		assertEquals(View.VISIBLE, system.findViewById(R.id.rl_bottom).getVisibility());
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_select));
		click(system, R.id.tv_delete_selectitem);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(rows(list).get(0).startsWith("系统维护通知"));
		click(system, R.id.tv_selectAll);
		click(system, R.id.tv_delete_selectitem);
		assertEquals(0, list.getAdapter().getCount());
	}
}
