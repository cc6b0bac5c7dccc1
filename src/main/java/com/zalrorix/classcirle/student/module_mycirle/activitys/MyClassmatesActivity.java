/*
 * Lists a circle's classmates. The adapter is bound to the data list first; then the request for
 * the teacher named by the TeacherID extra fills that same list when its reply arrives.
 */
package com.zalrorix.classcirle.student.module_mycirle.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_https.connection.UserForStudentConnection;
import com.zalrorix.classcirle.student.module_https.task.HttpConnectTaskResult;
import com.zalrorix.classcirle.student.module_https.task.PostExecute;
import com.zalrorix.classcirle.student.module_mycirle.adapter.ClassMatesAdapter;
import com.zalrorix.classcirle.student.module_mycirle.entity.ClassMatesInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of one class circle, whose teacher comes as the extra TeacherID.
 */
public class MyClassmatesActivity extends Activity {
	private List<ClassMatesInfo> data = new ArrayList<ClassMatesInfo>();
	private ClassMatesAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myclassmates);
		adapter = new ClassMatesAdapter(this, data);
		((ListView) findViewById(R.id.classmates_lv)).setAdapter(adapter);
		new UserForStudentConnection(this).getClassMatesInfo(getIntent().getStringExtra("TeacherID"), "100",
				new PostExecute() {
					public void onPostExecute(Object obj) {
						try {
							// The reply text sits in the result's s field; only its list array is
							// turned back into text for Gson.
							String list = new JSONObject(((HttpConnectTaskResult) obj).s).getJSONArray("list").toString();
							// Clearing before adding makes a repeated callback replace the rows
							// rather than append to them.
							data.clear();
							// A TypeToken carries the generic element type, which List.class alone
							// would lose to erasure.
							data.addAll(new Gson().<List<ClassMatesInfo>>fromJson(list,
									new TypeToken<List<ClassMatesInfo>>() {
									}.getType()));
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
							// A failure before clear, such as bad JSON or a missing list key, only
							// prints the trace and leaves the earlier rows.
							e.printStackTrace();
						}
					}
				});
	}
}
