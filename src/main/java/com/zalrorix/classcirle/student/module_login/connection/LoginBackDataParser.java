package com.zalrorix.classcirle.student.module_login.connection;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.module_https.JsonParser;
import com.zalrorix.classcirle.student.module_login.entity.LoginBackDataEntity;

import java.lang.reflect.Type;

import org.json.JSONException;

public class LoginBackDataParser extends JsonParser {
	public LoginBackDataParser(Context context) {
		super(context);
		mContext = context;
		
	}

	/**
	 * Maps the whole reply text onto LoginBackDataEntity with Gson. A null string gives null, and
	 * malformed JSON throws the declared JSONException.
	 */
	public LoginBackDataEntity getUserBackInfo(String myinfo) throws JSONException {
		Type type = new TypeToken<LoginBackDataEntity>() {		}.getType();
		return parse(myinfo, type);
	}

}
