/*
 * Turns a JSON string into an AppEntity by passing a Gson TypeToken for that class to the
 * inherited parse method. AppUpdate creates one of these for each server response and reads the
 * latest version, the forced-update flag and the download link from the result.
 */
package com.zalrorix.classcirle.student.module_personalcenter.update;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_personalcenter.entity.AppEntity;

import java.lang.reflect.Type;

import org.json.JSONException;

public class AppDataParser extends JsonParser {

	public AppDataParser(Context context) {
		super(context);
		mContext = context;
	}
	public AppEntity getAppDataInfo(String json) throws JSONException {

		// The anonymous TypeToken subclass captures AppEntity as a reflective Type that parse can
		// use.
		Type type = new TypeToken<AppEntity>() {
		}.getType();
		// Malformed JSON is reported as the declared JSONException, which the callers catch.
		return parse(json, type);

	}
}
