package com.zalrorix.classcirle.student.module_personalcenter.update;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AppEntity;

import java.lang.reflect.Type;

import org.json.JSONException;

public class AppDataParser extends JsonParser {
	private Context mContext;

	public AppDataParser(Context context) {
		super(context);
		mContext = context;
	}
	public AppEntity getAppDataInfo(String json) throws JSONException {

		Gson gson = new Gson();
		Type type = new TypeToken<AppEntity>() {
		}.getType();
		// Malformed JSON is reported as the declared JSONException, which the callers catch.
		try {
			AppEntity root = gson.fromJson(json, type);
			return root;
		} catch (JsonSyntaxException e) {
			throw new JSONException(e.getMessage());
		}

	}
}
