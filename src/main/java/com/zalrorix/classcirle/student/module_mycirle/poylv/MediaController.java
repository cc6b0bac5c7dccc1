/*
 * Builds the overlay drawn over a playing video from the ijkmedia_controller layout, with three
 * parts. A title shows the video's name. A back button only sends message 0 to the given handler,
 * so closing is left to whoever owns that handler. An ask button opens QuestionSubmitActivity
 * filled in for this courseware, classroom and teacher.
 */
package com.zalrorix.classcirle.student.module_mycirle.poylv;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_question.activity.QuestionSubmitActivity;

/**
 * The controls over a Polyv video: its name, back (a message to the handler closes the player)
 * and a question to the teacher about this courseware.
 */
public class MediaController extends FrameLayout {
	public MediaController(final Context context, boolean isFullScreen, String videoName,
			final String coursewareInfoId, final String classroomId, final String teacherId, final Handler handler) {
		super(context);
		// With this as root, inflate attaches the layout's views to the controller, so the
		// findViewById calls below find them.
		inflate(context, R.layout.ijkmedia_controller, this);
		((TextView) findViewById(R.id.textview_title)).setText(videoName);
		findViewById(R.id.ibtn_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				handler.sendEmptyMessage(0);
			}
		});
		findViewById(R.id.ib_askquestion).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, QuestionSubmitActivity.class);
				// The extras give the question's origin and the teacher, classroom and courseware
				// it relates to. They are read by key, so the key spelling and case must stay as
				// they are.
				intent.putExtra("source", "video");
				intent.putExtra("TeacherID", teacherId);
				intent.putExtra("ClassroomID", classroomId);
				intent.putExtra("RelatedID", coursewareInfoId);
				context.startActivity(intent);
			}
		});
	}
}
