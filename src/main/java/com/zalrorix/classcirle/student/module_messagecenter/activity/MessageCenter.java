/*
 * Shows the current user's notification list in a ListView backed by a database cursor and keeps
 * it in step with stored data. On construction it reads the user id, queries stored rows through
 * NotifyDAO and registers an observer on the notify-log URI. When that content changes, the
 * observer requeries the cursor, sends a state code to the host's Handler and refreshes the
 * adapter. The host calls onResume to fetch the server's message list and write its entries back
 * through NotifyDAO, and calls onDestroy to unregister the observer and close the cursor.
 */
package com.zalrorix.classcirle.student.module_messagecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_messagecenter.MessageConnection;
import com.zalrorix.classcirle.student.module_messagecenter.MessageEntity;
import com.zalrorix.classcirle.student.module_messagecenter.MessageListEntity;
import com.zalrorix.classcirle.student.module_messagecenter.adapter.MessageAdapterNew;
import com.zalrorix.classcirle.student.module_messagecenter.chat.XmppValuePairs;
import com.zalrorix.classcirle.student.module_provider.NotifyBean;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 消息中心
 *
 */
public class MessageCenter extends RelativeLayout {
    MessageAdapterNew adapter;
    private ListView lv;
    private Handler mHandler;
    /**
     * Created with a Handler on the constructing thread, so onChange runs on that thread's looper
     * rather than on a binder thread.
     */
    private final ContentObserver mContentObserver = new MyContentObserver(new Handler());
    private static final String TAG = MessageCenter.class.getName();
    private String userId;
    private Context mContext;
    private Cursor mCursor;

    public MessageCenter(Context context) {
        super(context);
        mContext = context;
        initView(mContext);
    }

    public MessageCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(mContext);
    }

    public MessageCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(mContext);
    }

    /**
     * Runs inside every constructor, before setHandler can be called. So the checkData call here
     * always finds mHandler null and sends nothing.
     */
    private void initView(Context context) {
        userId = SharedPerUtils.getInstanse(context).getCurrentUserId();
        inflate(mContext, R.layout.message_center, this);
        lv = (ListView) findViewById(R.id.lv_message);

        // With no logged-in user, the cursor, the adapter and the observer registration are all
        // skipped, and the list stays empty.
        if (userId == null) {
            return;
        }

        mCursor = NotifyDAO.query(context, userId);
        adapter = new MessageAdapterNew(mContext, mCursor);

        if (mCursor.moveToFirst()) {

            System.out.println("cursorCount" + mCursor.getCount());

        }
        checkData();
        adapter.changeCursor(mCursor);
        ((Activity) mContext).startManagingCursor(mCursor);
        lv.setAdapter(adapter);

        mContext.getContentResolver().registerContentObserver(XmppValuePairs.URI_NOTIFY_LOGS, true, mContentObserver);

    }

    /**
     * Reports a state code to the host: 0 when the first row is named "系统" and has systemcount >
     * 0, or when there is more than one row; otherwise 8, including for an empty cursor. For
     * example, a single "系统" row with systemcount 3 gives 0, and the same row with systemcount 0
     * gives 8.
     */
    private void checkData() {

        if (mHandler != null) {
            if (mCursor.moveToFirst()) {
                String name = mCursor.getString(mCursor.getColumnIndex("name"));
                if (name != null && name.equals("系统") && mCursor.getInt(mCursor.getColumnIndex("systemcount")) > 0) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    if (mCursor.getCount() > 1) {
                        mHandler.sendEmptyMessage(0);

                    } else {
                        mHandler.sendEmptyMessage(8);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(8);
            }
        }


    }

    /**
     * 请求管理员消息列表
     *
     * @param touserID
     * @throws java.io.IOException
     */
    public void requestMessageList(String touserID) throws IOException {

        // Callback for the network task. It parses result.s as JSON into a MessageListEntity and
        // stores each entry as a NotifyBean.
        PostExecute pe = new PostExecute() {

            @Override
            public void onPostExecute(Object obj) {
                HttpConnectTaskResult result = (HttpConnectTaskResult) obj;
                Log.d(TAG, "未读消息JSOn = " + result.s);

                Gson gson = new Gson();
                Type type = new TypeToken<MessageListEntity>() {
                }.getType();
                MessageListEntity entity = gson.fromJson(result.s, type);
                List<MessageEntity> beanList = entity == null ? null : entity.getList();
                // An empty or missing list saves nothing.
                if (beanList != null && !beanList.isEmpty()) {
                    for (int i = 0; i < beanList.size(); i++) {
                        NotifyBean notifyBean = new NotifyBean();
                        MessageEntity bean = beanList.get(i);
                        // Entries from sender "0" are stored as system rows with a single count.
                        // All other entries carry separate task and FAQ counts. The counts arrive
                        // as strings and go through Integer.parseInt, so "3" becomes 3, and a
                        // non-numeric value throws NumberFormatException inside the callback.
                        if (bean.getFromUserID().equals("0")) {
                            notifyBean.setTeacherid(userId);
                            notifyBean.setName(bean.getName());
                            notifyBean.setPhoto(bean.getPhoto());
                            notifyBean.setFromuserid(bean.getFromUserID());
                            notifyBean.setSystemcount(Integer.parseInt(bean.getCount()));
                            notifyBean.setLastcontent(bean.getContent());
                            NotifyDAO.saveSystem(mContext, notifyBean);
                        } else {
                            notifyBean.setTeacherid(userId);
                            notifyBean.setName(bean.getName());
                            notifyBean.setPhoto(bean.getPhoto());
                            notifyBean.setFromuserid(bean.getFromUserID());
                            notifyBean.setWorkcount(Integer.parseInt(bean.getTaskCount()));
                            notifyBean.setQuestioncount(Integer.parseInt(bean.getFAQCount()));
                            notifyBean.setLastcontent(bean.getContent());
                            NotifyDAO.saveWorkOrQues(mContext, notifyBean);

                        }
                    }

                }
            }
        };

        MessageConnection conn = new MessageConnection(mContext);
        conn.getAdminMessageInfo(touserID, pe);

    }

    /**
     * Nulling the cursor after closing it makes any later observer callback return early, instead
     * of requerying a closed cursor.
     */
    public void onDestroy() {
        mContext.getContentResolver().unregisterContentObserver(mContentObserver);
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = null;
    }

    public void onResume() {
        refreshData();
    }

    /**
     * Runs NotifyDAO.deleteNoMessage for the current user, then requests that user's list again,
     * so each resume re-syncs the stored rows with the server.
     */
    private void refreshData() {

        NotifyDAO.deleteNoMessage(mContext, userId);
        try {
            requestMessageList(userId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //have the observer which send a message to the handler
            if (mCursor == null || mCursor.isClosed()) {
                return;
            }
            // requery reloads the existing cursor in place. checkData then sees the new rows, and
            // the adapter only needs notifyDataSetChanged rather than a new cursor.
            mCursor.requery();
            checkData();
            adapter.notifyDataSetChanged();
        }
    }

}
