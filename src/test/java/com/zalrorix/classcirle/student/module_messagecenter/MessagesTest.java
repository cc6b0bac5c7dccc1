/*
 * Robolectric tests of chat and the message centre. They cover the XMPP receive service, the
 * centre's count rows, system notices, sending text, faces, pictures and voice, receiving into the
 * centre and an open chat, reconnecting, and the four broadcast receivers. online() logs the
 * student in and runs the chat service the home screen starts. teacherOnline() logs a second Smack
 * client in as a teacher, whose incoming bodies collect in toTeacher. teacherSends and
 * teacherReceives then move JSON chat bodies between the two sides. The static teacher connection
 * and queue are shared by the helpers, so teacherOnline must run before teacherSends or
 * teacherReceives, and offline() closes both sides after each test.
 */
package com.zalrorix.classcirle.student.module_messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.beans.NotificationMessBean;
import com.zalrorix.classcirle.student.module_messagecenter.activity.MessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageActivity;
import com.zalrorix.classcirle.student.module_messagecenter.activity.SystemMessageDetails;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_mycirle.DetailsTest;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_service.MessageReceiver;
import com.zalrorix.classcirle.student.module_service.NotificationReceiver;
import com.zalrorix.classcirle.student.module_service.QuestionReceiver;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_service.WorkReceiver;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.imageUtil.PicUtil;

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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MessagesTest extends AppTest {
	/**
	 * Bare JID of teacher 2001, used as the peer when chatRows and the tests query stored chat
	 * rows.
	 */
	static final String TEACHER_JID = "2001@im.chat.example";
	/**
	 * Set by teacherOnline and reset to null by offline after each test.
	 */
	static XMPPConnection teacher;
	/** The bodies of the messages that the teacher receives. */
	static final BlockingQueue<String> toTeacher = new LinkedBlockingQueue<String>();

	/** Logs in and runs the chat service that the home screen starts, until it is connected. */
	static MyClassRingActivity online() {
		MyClassRingActivity home = login();
		// The home screen only asks for the service to start, and Robolectric does not run a
		// started service by itself. The test takes the started intent and drives create and
		// startCommand itself.
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(ReceiveMessageService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(ReceiveMessageService.class, start).create().startCommand(0, 1);
		// Login to the chat server completes in the background, so the test waits until getConn is
		// both present and authenticated.
		await("the chat login", () -> ReceiveMessageService.getConn() != null
				&& ReceiveMessageService.getConn().isAuthenticated());
		return home;
	}

	/** A seed teacher, logged in to the chat server as a second client. */
	static void teacherOnline(String id) throws Exception {
		// Cleared first so bodies left over from an earlier test cannot satisfy teacherReceives.
		toTeacher.clear();
		teacher = new XMPPConnection(new ConnectionConfiguration("im.chat.example", 5222, "im.chat.example"));
		teacher.connect();
		// Every Message packet the teacher receives is queued by its body, in arrival order.
		teacher.addPacketListener(new PacketListener() {
			public void processPacket(Packet packet) {
				toTeacher.add(((Message) packet).getBody());
			}
		}, new PacketTypeFilter(Message.class));
		// The id is the account name; every seed teacher here uses the same password.
		teacher.login(id, "123456");
	}

	static void teacherSends(String body) throws Exception {
		// Messages always go to student 1001, the account whose JID the first test asserts after
		// online().
		teacher.getChatManager().createChat("1001@im.chat.example", null).sendMessage(body);
	}

	static String teacherReceives() throws Exception {
		// poll after the await returns the oldest queued body; the await only guarantees that one
		// is there.
		await("a message to the teacher", () -> !toTeacher.isEmpty());
		return toTeacher.poll();
	}

	/** The number of stored chat messages between owner and the teacher. */
	public static int chatRows(String owner) {
		// The cursor is closed before returning, since await calls chatRows repeatedly while
		// polling.
		Cursor rows = ChatMessageDAO.query(RuntimeEnvironment.getApplication(), owner, TEACHER_JID);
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
		// The stored JID carries a resource after the slash, not just the bare address.
		assertTrue(SharedPerUtils.getInstanse(RuntimeEnvironment.getApplication()).getUserJid()
				.startsWith("1001@im.chat.example/"));
		teacherOnline("2001");
		// Chat body: outer type 0 marks a chat, and content holds one item whose inner type 0 is
		// text. The date is the send time in milliseconds, as a string.
		teacherSends("{\"type\":\"0\",\"content\":[{\"type\":\"0\",\"msg\":\"明天交作业\",\"date\":\""
				+ System.currentTimeMillis() + "\"}]}");
		await("the chat row", () -> chatRows(STUDENT) == 1);
		Cursor row = ChatMessageDAO.query(RuntimeEnvironment.getApplication(), STUDENT, TEACHER_JID);
		row.moveToFirst();
		assertEquals("明天交作业", ChatMessageDAO.toHMessage(row).getMessage());
		row.close();
		// The first chat raises exactly one notification.
		NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());
		notices.cancelAll();
		// With this preference off, the next chat is still stored as a second row but raises no
		// notification, so the count after cancelAll stays 0.
		SharedPerUtils.getInstanse(RuntimeEnvironment.getApplication()).savaAssisFouction(false);
		teacherSends(chatMessage("0", "不提醒", System.currentTimeMillis()));
		await("the second chat row", () -> chatRows(STUDENT) == 2);
		assertEquals(0, shadowOf(notices).size());

		// Outer type 1 with a userid is a counts notice for that teacher. The await reads the
		// stored row fresh on each poll and passes only when work, question and message counts all
		// match at once.
		teacherSends("{\"type\":\"1\",\"content\":[{\"userid\":\"2001\"}]}");
		await("the teacher's counts", () -> {
			Cursor counts = NotifyDAO.queryItem(RuntimeEnvironment.getApplication(), STUDENT, "2001");
			boolean done = counts.moveToFirst() && counts.getInt(counts.getColumnIndex("workcount")) == 1
					&& counts.getInt(counts.getColumnIndex("questioncount")) == 1
					&& counts.getInt(counts.getColumnIndex("messagecount")) == 2;
			counts.close();
			return done;
		});
	}

	@Test
	public void theMessageCentreListsTheCounts() throws Exception {
		MyClassRingActivity home = online();
		click(home, R.id.my_message);
		ListView list = (ListView) home.findViewById(R.id.lv_message);
		// Six rows, with row 1 ending in a badge of 2, show the server counts have loaded. Each
		// row reads as name, action and badge joined by a pipe.
		await("the rows", () -> list.getAdapter().getCount() == 6 && rows(list).get(1).endsWith("|2"));
		assertEquals("系统消息|发来一条消息!|2", rows(list).get(0));
		assertEquals("张明|回答了您的提问!|2", rows(list).get(1));
		teacherOnline("2002");
		// A chat from teacher 2002 appears under that circle's teacher name with a badge of 1, and
		// the home screen's new-message indicator becomes visible.
		teacherSends(chatMessage("0", "你好", System.currentTimeMillis()));
		await("a chat from the circle's teacher under his name", () -> rows(list).get(2).equals("李华|发来一条消息!|1"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.img_question_newmessage).getVisibility());

		// Changing the stored counts directly is enough for the open list to lower the 张明 badge
		// from 2 to 1.
		NotifyDAO.updateOfWork(home, STUDENT, "2001");
		await("the changed badge", () -> rows(list).get(1).equals("张明|回答了您的提问!|1"));
		// Rows are clicked through views the adapter builds. Row 1 opens that teacher's circle
		// details with TeacherID 2001, and row 0 opens the system messages.
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.ll_message_item));
		assertEquals("2001", next(home, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.ll_message_item));
		next(home, SystemMessageActivity.class);
	}

	@Test
	public void systemMessages() throws Exception {
		// Plain login without online(): the system notices do not depend on the chat service.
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
		// Showing the list reports the notices as read. After that, the server's notice list for
		// user 1001 comes back empty.
		await("the notices reported read", () -> http("POST",
				"http://api.server.example/User/NoticeSystemList?touserID=1001").contains("\"list\": []"));

		// Row 1, the maintenance notice, opens its details with the notice's time and text.
		list.performItemClick(null, 1, 1);
		SystemMessageDetails details = next(system, SystemMessageDetails.class);
		assertEquals("2026-12-10 09:00:00", text(details, R.id.tv_showtime));
		assertTrue(text(details, R.id.tv_showsystemmessage).startsWith("系统维护通知"));

		// Deleting with nothing selected only shows a toast. tv_delete then shows the bottom bar
		// with the selection boxes.
		click(system, R.id.tv_delete_selectitem);
		assertEquals("请选择一个系统消息", toast());
		click(system, R.id.tv_delete);
		assertEquals(View.VISIBLE, system.findViewById(R.id.rl_bottom).getVisibility());
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.iv_select));
		// Deleting the selected first row leaves only the maintenance notice.
		click(system, R.id.tv_delete_selectitem);
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(rows(list).get(0).startsWith("系统维护通知"));
		// With the server down, a fresh SystemMessageActivity shows the one remaining notice from
		// local storage. The deletion was therefore stored, not just removed from the list.
		ListView stored = withServerDown(() -> {
			SystemMessageActivity offline = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
			ListView rows = (ListView) offline.findViewById(R.id.lv_system_message);
			await("the stored notice", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
			return rows;
		});
		assertTrue(rows(stored).get(0).startsWith("系统维护通知"));
		// Select-all followed by delete empties the list.
		click(system, R.id.tv_selectAll);
		click(system, R.id.tv_delete_selectitem);
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The chat with teacher 2001, opened from that circle's details. */
	static MessageActivity chat(MyClassRingActivity home) throws Exception {
		// Going through the circle list gives the chat that circle's TeacherID, 2001.
		DetailsActivity details = DetailsTest.circle(home, "初二数学提高班");
		click(details, R.id.message_my);
		return next(details, MessageActivity.class);
	}

	/** The bubbles of the chat, oldest first (the list's first row is its header). */
	static List<View> bubbles(MessageActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		List<View> bubbles = new ArrayList<View>();
		// Starts at 1 to skip the header. getView with a null convert view builds a fresh bubble
		// on each call, so the result reflects the adapter's current data.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			bubbles.add(list.getAdapter().getView(i, null, list));
		}
		return bubbles;
	}

	static boolean onTheRight(View bubble) {
		// The student's own bubbles are aligned to the parent's right. A non-zero
		// ALIGN_PARENT_RIGHT rule therefore marks a sent bubble.
		return ((RelativeLayout.LayoutParams) bubble.findViewById(R.id.chat_conversation_msg_layout)
				.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0;
	}

	static NotificationMessBean.SendMessageBean sent(String body) {
		// Every body the student's client sends is checked to be outer type 0 with exactly one
		// content item, which is returned.
		NotificationMessBean message = new Gson().fromJson(body, NotificationMessBean.class);
		assertEquals("0", message.getType());
		assertEquals(1, message.getContent().size());
		return message.getContent().get(0);
	}

	static String chatMessage(String type, String msg, long date) {
		// Builds a chat body in which only the inner type, text and date vary. msg is inserted
		// without escaping, so it must not contain quotes.
		return "{\"type\":\"0\",\"content\":[{\"type\":\"" + type + "\",\"msg\":\"" + msg + "\",\"date\":\""
				+ date + "\"}]}";
	}

	@Test
	public void sendingTextAndFaces() throws Exception {
		MyClassRingActivity home = online();
		teacherOnline("2001");
		MessageActivity chat = chat(home);
		// With the service connected, the reconnect button is hidden.
		assertEquals(View.GONE, chat.findViewById(R.id.connectButton).getVisibility());
		// Empty text is refused before anything is sent.
		click(chat, R.id.send_button);
		assertEquals("发送消息不能为空", toast());

		type(chat, R.id.sendmessage_et, "老师好");
		click(chat, R.id.face_button);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.face_ll).getVisibility());
		ViewPager faces = (ViewPager) chat.findViewById(R.id.viewpager);
		GridView page = (GridView) faces.getAdapter().instantiateItem(faces, 0);
		// Face item 1 on the first page appends its code [嘿嘿] to the typed text.
		page.performItemClick(page.getAdapter().getView(1, null, page), 1, 1);
		assertEquals("老师好[嘿嘿]", text(chat, R.id.sendmessage_et));
		click(chat, R.id.send_button);

		// The teacher receives the raw text with the face code, as type 0.
		NotificationMessBean.SendMessageBean received = sent(teacherReceives());
		assertEquals("0", received.getType());
		assertEquals("老师好[嘿嘿]", received.getMsg());
		await("the sent bubble", () -> bubbles(chat).size() == 1);
		// Sending clears the input field.
		assertEquals("", text(chat, R.id.sendmessage_et));
		View bubble = bubbles(chat).get(0);
		assertTrue(onTheRight(bubble));
		Spanned shown = (Spanned) ((TextView) bubble.findViewById(R.id.chat_conversation_msg_text)).getText();
		// In the bubble, the code after the three typed characters is replaced by a single
		// ImageSpan built from face02.
		assertEquals("老师好", shown.toString().substring(0, 3));
		ImageSpan[] face = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, face.length);
		assertEquals(R.drawable.face02, shadowOf(face[0].getDrawable()).getCreatedFromResId());
	}

	/** A microphone that hears a steady tone, delivering samples in real time. */
	static void microphone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				try {
					// Sleeping size/16 ms paces the samples at about 16 per millisecond, so
					// recording length follows wall time. For example, 1600 samples take 100 ms.
					// The Math.max keeps at least 1 ms, and an interrupt delivers 0 samples.
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// A sine of amplitude 8000 advancing 0.2 radians per sample, restarting at
					// each read.
					data[offset + i] = (short) (8000 * Math.sin(i * 0.2));
				}
				return size;
			}
		});
	}

	static void press(View button, int action) {
		// One synthetic touch at (10,10) with the given action. A DOWN and UP pair is one press
		// and release of the hold-to-record button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	@Test
	public void sendingPicturesAndVoice() throws Exception {
		MyClassRingActivity home = online();
		teacherOnline("2001");
		MessageActivity chat = chat(home);

		click(chat, R.id.pic_button);
		// Item 1 of the picture dialog starts an ACTION_GET_CONTENT album request.
		shadowOf(dialog(AlertDialog.class)).clickOnItem(1);
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The result intent is empty, yet the chat sends the picture. The PNG written here at
		// PicUtil.picPath is what the test later finds as a 40-pixel-wide bubble.
		FileOutputStream photo = new FileOutputStream(PicUtil.picPath);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		photo.close();
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent());
		NotificationMessBean.SendMessageBean picture = sent(teacherReceives());
		assertEquals("1", picture.getType());
		// Type 1 is a picture. Its msg is the uploaded file's URL, which serves back PNG data.
		assertTrue(picture.getMsg(), picture.getMsg().startsWith("http://api.classfiles.example/files/"));
		assertTrue(http("GET", picture.getMsg()).contains("PNG"));
		await("the picture bubble", () -> bubbles(chat).size() == 1);
		ImageButton shown = (ImageButton) bubbles(chat).get(0).findViewById(R.id.chat_conversation_msg_media);
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		microphone();
		// createNewFile asserts that nothing was at the 1001/2001 chat path. A plain file occupies
		// it during one press and release with nothing asserted, and is removed before the later
		// recordings.
		File chats = new File(FileConfig.getPATH_CHAT() + "1001/2001");
		chats.getParentFile().mkdirs();
		assertTrue(chats.createNewFile());
		click(chat, R.id.switch_button);
		View record = chat.findViewById(R.id.record_button);
		press(record, MotionEvent.ACTION_DOWN);
		press(record, MotionEvent.ACTION_UP);
		assertTrue(chats.delete());
		// Every player reports a 2000 ms duration, which the bubble shows as 2". Created players
		// are collected so the last one can be checked for playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_voice).getVisibility());
		press(record, MotionEvent.ACTION_DOWN);
		press(record, MotionEvent.ACTION_UP);
		// An immediate release is too short to send.
		awaitToast("您的语音时间过短，未能发送");
		press(record, MotionEvent.ACTION_DOWN);
		// Holding for 1.5 s of real time, with the microphone paced in real time, gives a clip
		// long enough to send.
		Thread.sleep(1500);
		press(record, MotionEvent.ACTION_UP);
		NotificationMessBean.SendMessageBean voice = sent(teacherReceives());
		assertEquals("2", voice.getType());
		assertTrue(voice.getMsg(), voice.getMsg().matches("http://api.classfiles.example/files/.*\\.mp3"));
		// Decoding as ISO-8859-1 maps each char back to one byte, so the length is the mp3's size
		// in bytes.
		byte[] mp3 = http("GET", voice.getMsg()).getBytes("ISO-8859-1");
		assertTrue(mp3.length > 1000);
		await("the voice bubble", () -> bubbles(chat).size() == 2);
		View bubble = bubbles(chat).get(1);
		assertEquals("2\"", text(bubble, R.id.chat_conversation_msg_media_length));
		click(bubble.findViewById(R.id.chat_conversation_msg_media));
		assertTrue(players.get(players.size() - 1).isPlaying());
		press(record, MotionEvent.ACTION_DOWN);
		// Holding for 18.5 s exceeds the allowed length, so nothing is sent.
		Thread.sleep(18500);
		press(record, MotionEvent.ACTION_UP);
		awaitToast("您的语音时间过过长，未能发送");
	}

	static boolean labelled(View bubble) {
		// In the test below, chats dated 180 s and 150 s ago are 30 s apart: only the first
		// carries a time label. The third, 150 s after the second, is labelled again.
		return bubble.findViewById(R.id.chat_conversation_msg_time).getVisibility() == View.VISIBLE;
	}

	@Test
	public void receivingIntoTheCentreAndTheOpenChat() throws Exception {
		MyClassRingActivity home = online();
		teacherOnline("2001");
		click(home, R.id.my_message);
		ListView centre = (ListView) home.findViewById(R.id.lv_message);
		// A badge of 2 on row 1 is the starting count before the two chats arrive.
		await("the teacher's row", () -> centre.getAdapter().getCount() == 6 && rows(centre).get(1).endsWith("|2"));
		long now = System.currentTimeMillis();
		teacherSends(chatMessage("0", "第一条", now - 180000));
		teacherSends(chatMessage("0", "第二条", now - 150000));
		// Two chats raise the badge to 4.
		await("the chat counted", () -> rows(centre).get(1).equals("张明|发来一条消息!|4"));

		MessageActivity chat = chat(home);
		// Opening the chat loads the two stored messages, and the badge then drops back to 2 as
		// they are read.
		List<View> history = bubbles(chat);
		assertEquals(2, history.size());
		assertEquals("第一条", text(history.get(0), R.id.chat_conversation_msg_text));
		assertTrue(!onTheRight(history.get(0)) && labelled(history.get(0)) && !labelled(history.get(1)));
		await("the chat read", () -> rows(centre).get(1).equals("张明|发来一条消息!|2"));

		teacherSends(chatMessage("0", "第三条", now));
		// A message that arrives while the chat is open is shown at once and leaves the badge
		// unchanged.
		await("the new bubble", () -> bubbles(chat).size() == 3);
		View third = bubbles(chat).get(2);
		assertEquals("第三条", text(third, R.id.chat_conversation_msg_text));
		assertTrue(!onTheRight(third) && labelled(third));
		assertEquals("张明|发来一条消息!|2", rows(centre).get(1));

		ListView list = (ListView) chat.findViewById(R.id.chat_listview);
		// Clicking and long-clicking the header at position 0 are exercised, with no effect
		// asserted.
		list.performItemClick(null, 0, 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		type(chat, R.id.sendmessage_et, "收到");
		click(chat, R.id.send_button);
		await("my bubble", () -> bubbles(chat).size() == 4);
		// The view built for received bubble 1 is reused as the convert view for the student's own
		// bubble at 4. After rebinding it must sit on the right, and its name view must have no
		// LEFT_OF rule.
		View row = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(4, row, list);
		assertTrue(onTheRight(row));
		RelativeLayout.LayoutParams name = (RelativeLayout.LayoutParams) row
				.findViewById(R.id.chat_conversation_msg_username).getLayoutParams();
		assertEquals(0, name.getRules()[RelativeLayout.LEFT_OF]);
	}

	@Test
	public void theReconnectButtonRestartsTheService() throws Exception {
		MyClassRingActivity home = online();
		// Dropping the connection before opening the chat makes the reconnect button visible.
		ReceiveMessageService.getConn().disconnect();
		MessageActivity chat = chat(home);
		assertEquals(View.VISIBLE, chat.findViewById(R.id.connectButton).getVisibility());
		click(chat, R.id.connectButton);
		assertEquals("正在建立连接", toast());
		// As in online(), the started service intent is run by hand.
		Robolectric.buildService(ReceiveMessageService.class, shadowOf(chat).getNextStartedService())
				.create().startCommand(0, 2);
		awaitToast("连接成功！");
		// After reconnecting the button is INVISIBLE, not GONE as on a chat opened while
		// connected.
		assertEquals(View.INVISIBLE, chat.findViewById(R.id.connectButton).getVisibility());
		type(chat, R.id.sendmessage_et, "在吗");
		click(chat, R.id.send_button);
		await("the sent bubble", () -> bubbles(chat).size() == 1);
	}

	@Test
	public void theReceiversAnswerTheirBroadcasts() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Each receiver prints one line to System.out, which is swapped for a buffer. It is
		// restored in finally so a failure does not leave output captured.
		System.setOut(new PrintStream(printed, true));
		try {
			for (Class<?> receiver : new Class<?>[] { MessageReceiver.class, NotificationReceiver.class,
					QuestionReceiver.class, WorkReceiver.class }) {
				// Each broadcast targets one receiver class. idleFor(1) lets it be delivered
				// before the next is sent, so the lines come out in this order.
				RuntimeEnvironment.getApplication()
						.sendBroadcast(new Intent(RuntimeEnvironment.getApplication(), receiver));
				idleFor(1);
			}
		} finally {
			System.setOut(out);
		}
		// Carriage returns are stripped so the comparison does not depend on the platform's line
		// ending.
		assertEquals("私信\n系统通知\n答疑\n作业\n", printed.toString().replace("\r", ""));
	}
}
