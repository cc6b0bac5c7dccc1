/*
 * Turns the server's JSON text for the lesson list and the lesson details into CircleLessonJson
 * and CircleLessonInfoJson objects through the inherited parse method.
 */
package com.zalrorix.classcirle.student.module_mycirle.connection;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonInfoJson;
import com.zalrorix.classcirle.student.module_mycirle.entity.CircleLessonJson;

import java.lang.reflect.Type;

import org.json.JSONException;

public class CirleLessonDataParser extends JsonParser {
	public CirleLessonDataParser(Context context) {
		super(context);
		mContext=context;
	}
	public CircleLessonJson getLessonData(String jsonString) throws JSONException {
		// An anonymous TypeToken subclass keeps the target type at runtime for parse.
		Type type = new TypeToken<CircleLessonJson>() {}.getType();
		// Malformed JSON is reported as the declared JSONException.
		return parse(jsonString, type);
	}
	public CircleLessonInfoJson getLessonInfoData(String jsonString) throws JSONException {
		// Same steps as getLessonData, for the details reply.
		Type type = new TypeToken<CircleLessonInfoJson>() {}.getType();
		return parse(jsonString, type);
	}

}
