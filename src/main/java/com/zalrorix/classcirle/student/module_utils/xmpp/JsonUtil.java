/*
 * Converts NotificationMessBean objects to and from JSON text, and WorkSaveBean objects to JSON,
 * through one Gson instance held by each JsonUtil object.
 */
package com.zalrorix.classcirle.student.module_utils.xmpp;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.beans.NotificationMessBean;
import com.zalrorix.classcirle.student.module_work.bean.WorkSaveBean;

import java.lang.reflect.Type;

public class JsonUtil {
	
	private Gson gson = new Gson();

	/**
	 * 将NotificationMessBean转换为json
	 */
	public String objectToJson(NotificationMessBean notif){
		return gson.toJson(notif);
	}
	
	/**
	 * 将json转换为NotificationMessBean，解析失败时返回null
	 */
	public NotificationMessBean jsonToObject(String json){
		NotificationMessBean notif = null;
		try {
			// The TypeToken supplies the bean's Type. Malformed JSON makes fromJson throw, and the
			// catch turns that into a null return.
			Type type = new TypeToken<NotificationMessBean>() {}.getType();	
			notif = gson.fromJson(json, type);
		} catch (Exception e) {
			System.out.println("解析json数据出现异常");
		}
		return notif;
	}
	
	public String objectToJsonSave(WorkSaveBean workSaveBean){
		return gson.toJson(workSaveBean);
	}
}
