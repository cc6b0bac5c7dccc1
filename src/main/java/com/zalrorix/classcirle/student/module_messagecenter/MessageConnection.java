package com.zalrorix.classcirle.student.module_messagecenter;

import android.content.Context;
import android.os.Handler;

import com.zalrorix.classcirle.student.module_https.task.HttpConnectTask;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskForReturnNull;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Thin wrapper over the server message endpoints. Each method builds a fresh task, sends one POST
 * and returns at once. The reply arrives only through the given PostExecute.
 */
public class MessageConnection {
	private Context mContext;

	public MessageConnection(Context context) {
		mContext = context;
	}

	// 获取消息信息
	public void getAdminMessageInfo(String touserID, PostExecute pe) {
		// 声明异步任务
		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();// POST参数队列
		List<NameValuePair> headers = new ArrayList<NameValuePair>();// HEAD队列
		// Headers stay empty, and every request is keyed by the receiving user's ID.
		parameters.add(new BasicNameValuePair("touserID", touserID));
		// 地址设定(接口名)
		task.setTaskParams(mContext, "/User/NoticeCountList", false);
		// 是否可中断
		task.CanCancel(false);
		// 设定回调函数
		task.setPostExecute(pe);
		// 启动异步
		task.execute(parameters, headers);
	}

	// 获取系统消息
	public void getSystemMessageInfo(String touserID, PostExecute pe) {
		// 声明异步任务
		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();// POST参数队列
		List<NameValuePair> headers = new ArrayList<NameValuePair>();// HEAD队列
		parameters.add(new BasicNameValuePair("touserID", touserID));

		// 地址设定(接口名)
		task.setTaskParams(mContext, "/User/NoticeSystemList");
		// 是否可中断
		task.CanCancel(false);
		// 设定回调函数
		task.setPostExecute(pe);
		// 启动异步
		task.execute(parameters, headers);
	}

	// 获取系统消息(不为null)
	public void getSystemMessageInfoNew(String touserID, PostExecute pe,
			Handler handler) {
		// 声明异步任务
		HttpConnectTaskForReturnNull task = new HttpConnectTaskForReturnNull(
				handler);
		// This uses HttpConnectTaskForReturnNull, which is handed the Handler. Otherwise it
		// matches getSystemMessageInfo.
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();// POST参数队列
		List<NameValuePair> headers = new ArrayList<NameValuePair>();// HEAD队列
		parameters.add(new BasicNameValuePair("touserID", touserID));

		// 地址设定(接口名)
		task.setTaskParams(mContext, "/User/NoticeSystemList");
		// 是否可中断
		task.CanCancel(false);
		// 设定回调函数
		task.setPostExecute(pe);
		// 启动异步
		task.execute(parameters, headers);
	}

	// 单独获取某个用户未回复条数
	public void getAdminSingleMessageInfo(String touserID, String fromuserID,
			PostExecute pe) {
		// 声明异步任务
		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();// POST参数队列
		List<NameValuePair> headers = new ArrayList<NameValuePair>();// HEAD队列
		parameters.add(new BasicNameValuePair("touserID", touserID));
		// This is the same endpoint as getAdminMessageInfo. The extra fromuserID limits the count
		// to one sender.
		parameters.add(new BasicNameValuePair("fromuserID", fromuserID));
		// 地址设定(接口名)
		task.setTaskParams(mContext, "/User/NoticeCountList", false);
		// 是否可中断
		task.CanCancel(false);
		// 设定回调函数
		task.setPostExecute(pe);
		// 启动异步
		task.execute(parameters, headers);
	}

	// 把阅读过的系统消息传给服务端
	public void sendSystemMessageReadList(String touserID,
			String systemidlist, PostExecute pe) {
		// 声明异步任务
		HttpConnectTask task = new HttpConnectTask();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();// POST参数队列
		List<NameValuePair> headers = new ArrayList<NameValuePair>();// HEAD队列
		parameters.add(new BasicNameValuePair("touserID", touserID));
		// systemidlist is forwarded as one string, exactly as the caller built it.
		parameters.add(new BasicNameValuePair("systemidlist", systemidlist));
		// 地址设定(接口名)
		task.setTaskParams(mContext, "/User/SetNoticeStatus", false);
		// 是否可中断
		task.CanCancel(false);
		// 设定回调函数
		task.setPostExecute(pe);
		// 启动异步
		task.execute(parameters, headers);
	}

}
