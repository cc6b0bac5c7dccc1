package com.zalrorix.classcirle.student.module_messagecenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.beans.NotificationBean;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_messagecenter.chat.bean.HMessage;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_messagecenter.database.MessageBaseEntity;
import com.zalrorix.classcirle.student.module_messagecenter.database.MessagelDataBaseImpl;
import com.zalrorix.classcirle.student.module_provider.NotifyBean;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_utils.FileUploadUtil;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;
import com.zalrorix.classcirle.student.module_utils.xmpp.StringUtils2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses one incoming push message. It either stores chat content or requests the sender's counts,
 * and it plays a sound when the assist setting allows.
 */
public class MessageParser implements IMessageParser {

	private Context mcontext;
	private static final String LOG = "MessageParser";
	private MessageParserListener mpListener;

	private MessagelDataBaseImpl db_impl = null;
	private List<MessageEntity> messagelist = null;
	// 私信用变量
	private String userJID;

	// A handler perform in main thread
	final Handler handler = new Handler() {
		// The handler is built with no Looper argument, so it binds to the Looper of the thread
		// that creates this MessageParser. It calls mpListener, which is only set once
		// startOnParserListener has run.
		public void handleMessage(Message msg) {
			mpListener.onParserListener(msg);
		}
	};
	private Notification notification;
	private NotificationManager manger;
	private Intent notificationIntent;

	public void SystemMessageParser() {
	}

	public void PersonalMessageParser() {
	}

	public void QuestionMessageParser() {
	}

	public void WorkMessageParser() {
	}

	public MessageParser(Context mcontext) {
		this.mcontext = mcontext;
		messagelist = new ArrayList<MessageEntity>();
		// 通知管理器
		manger = (NotificationManager) mcontext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// Only the default sound is set. Every manger.notify call uses id 1, so each new alert
		// replaces the previous one.
		notification.defaults = Notification.DEFAULT_SOUND;// 声音(铃声)
	}

	// 解析回调监听函数
	public void startOnParserListener(MessageParserListener listener,
			Message msg) {
		System.out.println("startOnParserListener"
				+ (String) msg.getData().get("content"));
		this.mpListener = listener;
		// 解析msg事件
		// The bundle must carry "content", "from" and "to". The content value is JSON for
		// MessageBaseEntity.
		String content = (String) msg.getData().get("content");
		String from = (String) msg.getData().get("from");
		String to = (String) msg.getData().get("to");
		System.out.println(content);
		MessageJsonUtil jtoe = new MessageJsonUtil();
		MessageBaseEntity mess = jtoe.jsonToObject(content);
		// The type must be numeric text, because parseInt throws on null or non-digits. Both
		// branches use only the first content item, and an empty list throws.
		switch (Integer.parseInt(mess.getType())) {
		case 0:
			// 表示为消息中心数据,为单条消息
			insertMessDB(from, to, mess.getContent().get(0));
			break;
		case 1:
			Log.d(LOG, "答疑消息");
			// 请求单条消息详情
			String currentUserId = SharedPerUtils.getInstanse(mcontext)
					.getCurrentUserId();
			// requestSingleMessageInfo writes the reply to the notify store on its own, after this
			// method returns.
			requestSingleMessageInfo(currentUserId, mess.getContent().get(0)
					.getUserid());
			//判断辅助功能是否开启
			boolean isopen = SharedPerUtils.getInstanse(mcontext).getAssisFouction();
			if(isopen){
				// 声音提示
				manger.notify(1, notification);
			}
			break;
		default:
			break;
		}
		// Tells the listener what was parsed; the manager hands answer messages (1) on to its
		// caller's handler.
		Message parsed = handler.obtainMessage(Integer.parseInt(mess.getType()));
		parsed.setData(msg.getData());
		handler.sendMessage(parsed);
	}

	// 解析json
	public class MessageJsonUtil {
		private Gson gson = new Gson();

		public String objectToJson(MessageBaseEntity mess) {
			return this.gson.toJson(mess);
		}

		public MessageBaseEntity jsonToObject(String json) {
			Type type = new TypeToken<MessageBaseEntity>() {
			}.getType();
			return this.gson.fromJson(json, type);
		}
	}

	public interface MessageParserListener {
		public void onParserListener(Message msg);
	}

	/*
	 * 私信
	 */
	// 消息存储
	private void insertMessDB(final String from, final String to,
			final NotificationBean notif) {
		// A null notif is dropped. Types 0 and 3 are stored as text right away, types 1, 2 and 4
		// are downloaded first, and any other type is ignored.
		if (notif != null) {
			userJID = SharedPerUtils.getInstanse(mcontext).getUserJid();
			String type = notif.getType();
			if (type.equals("0") || type.equals("3")) {
				HMessage msg = new HMessage(from, to, notif.getMsg(),
						notif.getDate(), notif.getType());
				insertDB(msg);
			} else if (type.equals("1") || type.equals("2")
					|| type.equals("4")) {
				new Thread() {
					public void run() {
						// 先下载文件,下载成功再插入数据库
						String webPaht = notif.getMsg();
						String sub = webPaht.substring(webPaht
								.lastIndexOf("."));
						String chatRoot = FileConfig.getPATH_CHAT();
						String dirPath = chatRoot
								+ StringUtils2.parseName(userJID) + "/"
								+ StringUtils2.parseName(from) + "/";
						// The file name is the URL's hashCode plus the extension, for example
						// "-12345.jpg". The same URL always maps to the same file.
						String fileName = dirPath + webPaht.hashCode() + sub;
						// The JIDs and the URL come from the incoming message, so both resolved
						// paths must stay under the chat root. Otherwise nothing is downloaded or
						// stored.
						if (!isInsideFolder(chatRoot, dirPath)
								|| !isInsideFolder(dirPath, fileName)) {
							return;
						}
						// 该文件放在该文件使用者的本地路径。
						int isSucess = new FileUploadUtil().downFile(
								webPaht,
								dirPath,
								webPaht.hashCode() + sub);
						// The row is inserted only if the download did not return -1 and the file
						// now exists.
						if (isSucess != -1) {
							File f = new File(fileName);
							if (f.exists()) {
								HMessage msg = new HMessage(from, to, "file://"
										+ new File(fileName).getAbsolutePath(),
										notif.getDate(), notif.getType());
								insertDB(msg);
							}
						}
					}
				}.start();

			}
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
	 * separator stops a sibling folder from passing: base "/data/chat" accepts "/data/chat/x" but
	 * not "/data/chatx". An IOException counts as outside.
	 */
	private static boolean isInsideFolder(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Saves one chat message and sounds the alert unless the message belongs to the open
	 * conversation.
	 */
	protected void insertDB(HMessage msg) {
		// The message counts as in-chat unless state is 0, or state is 1 and the sender's name
		// differs from friendName. Any other state value counts as in-chat. The alert below uses
		// the same test.
		int state = SharedPerUtils.getInstanse(mcontext).getMessState();
		// 本地与远程是否处在对话框状态
		boolean isChat;
		String friendName = SharedPerUtils.getInstanse(mcontext)
				.getFriendId();
		//是否处在对话聊天状态
		if (state == 0
				|| (state == 1 && !StringUtils2.parseName(msg.getFrom())
						.equals(friendName)))
			isChat = false;//不在聊天状态
		else
			isChat = true;//在聊天中
		//根据聊天状态保存数据
		ChatMessageDAO.onSaveMessage(mcontext, msg, userJID, isChat ? 1 : 0);
		//判断辅助功能是否开启
		boolean isopen = SharedPerUtils.getInstanse(mcontext).getAssisFouction();
		//如果通知功能开启并未处在聊天中
		if (isopen&&
				(state == 0 || (state == 1 && !StringUtils2
				.parseName(msg.getFrom()).equals(friendName)))) {
			// 声音提示
			manger.notify(1, notification);
		}
	}

	// 单独请求单条信息获取 单独插入
	public void requestSingleMessageInfo(final String touserID, String fromuserID) {
		// 声明回调函数
		PostExecute pe = new PostExecute() {
			@Override
			public void onPostExecute(Object obj) {
				// 表示联网已经成功
				HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
				Log.d("login", "x=" + result.s);
				// 解析json数据,获得消息列表
				Gson gson = new Gson();
				Type type = new TypeToken<MessageListEntity>() {
				}.getType();
				MessageListEntity entity = gson.fromJson(result.s, type);
				// messagelist is replaced by the list from each reply.
				messagelist = entity.getList();
				// 取到信息数据
				if (!messagelist.isEmpty()) {// 有消息时
					for (int i = 0; i < messagelist.size(); i++) {
						// A new bean is built on every pass and captured as final, so each save
						// thread writes its own bean.
						final NotifyBean notifyBean = new NotifyBean();
						final MessageEntity bean = messagelist.get(i);
						// 系统消息:解析
						if (bean.getFromUserID().equals("0")) {
							notifyBean.setTeacherid(touserID);
							notifyBean.setName(bean.getName());
							notifyBean.setPhoto(bean.getPhoto());
							notifyBean.setFromuserid(bean.getFromUserID());
							notifyBean.setSystemcount(Integer
									.parseInt(bean.getCount()));
							notifyBean.setLastcontent(bean.getContent());
							// Each save runs on its own thread, so the rows can be written in any
							// order.
							new Thread() {
								public void run() {
									NotifyDAO.saveSystem(mcontext, notifyBean);
								}
							}.start();
						} else {// 其他为,作业,答疑消息:解析
							notifyBean.setTeacherid(touserID);
							notifyBean.setName(bean.getName());
							notifyBean.setPhoto(bean.getPhoto());
							notifyBean.setFromuserid(bean.getFromUserID());
							notifyBean.setWorkcount(Integer.parseInt(bean
									.getTaskCount()));
							notifyBean.setQuestioncount(Integer.parseInt(bean
									.getFAQCount()));
							notifyBean.setLastcontent(bean.getContent());
							new Thread() {
								public void run() {
									NotifyDAO.saveWorkOrQues(mcontext,
											notifyBean);
								}
							}.start();
						}
					}

				}
			}

		};

		// 调用联网方法
		MessageConnection conn = new MessageConnection(mcontext);
		// This call returns immediately. The callback above runs when the reply arrives.
		conn.getAdminSingleMessageInfo(touserID, fromuserID, pe);
	}

}
