/*
 * Wraps one Gson instance that every method shares. Each typed getter maps the reply text onto one
 * bean class. parse takes any Type, such as a generic list from a TypeToken, for subclasses. The
 * getters call Gson directly, so malformed text comes out of them as Gson's unchecked
 * JsonSyntaxException, while parse turns it into the checked JSONException that its callers must
 * handle.
 */
package com.zalrorix.classcirle.student.module_https;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalrorix.classcirle.student.module_https.beans.UploadInfosBean;
import com.zalrorix.classcirle.student.module_https.beans.WorkInfosBean;
import com.zalrorix.classcirle.student.module_question.bean.QuesListBean;
import com.zalrorix.classcirle.student.module_question.bean.QuestionCommentBean;
import com.zalrorix.classcirle.student.module_question.bean.QuestionReplyBean;
import com.zalrorix.classcirle.student.module_work.bean.WorkListBean;

import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * Maps the server's reply text onto the beans with Gson. A null reply gives null.
 */
public class JsonParser {
	/**
	 * Kept for subclasses; no method here reads it.
	 */
	protected Context mContext;
	private Gson gson = new Gson();

	public JsonParser(Context context) {
		mContext = context;
	}

	/** Maps json onto type for the parsers below it; malformed JSON throws JSONException. */
	protected <T> T parse(String json, Type type) throws JSONException {
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			// Only the message survives the conversion.
			throw new JSONException(e.getMessage());
		}
	}

	public UploadInfosBean getUploadInfo(String json) {
		return gson.fromJson(json, UploadInfosBean.class);
	}

	public WorkInfosBean getWorkInfos(String json) {
		return gson.fromJson(json, WorkInfosBean.class);
	}

	public WorkListBean getWorkList(String json) {
		return gson.fromJson(json, WorkListBean.class);
	}

	public QuesListBean getQuesList(String json) {
		return gson.fromJson(json, QuesListBean.class);
	}

	public QuestionCommentBean getQuesOtherComment(String json) {
		return gson.fromJson(json, QuestionCommentBean.class);
	}

	public QuestionReplyBean getQuestionReplyList(String json) {
		return gson.fromJson(json, QuestionReplyBean.class);
	}
}
