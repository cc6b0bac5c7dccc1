package com.zalrorix.classcirle.student.module_work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.DetailsTest;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyCirleLessonInfoActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_question.activity.QuestionSubmitActivity;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;
import com.zalrorix.classcirle.student.module_work.activity.WorkDoActivity;
import com.zalrorix.classcirle.student.module_work.activity.WorkInfosActivity;
import com.zalrorix.classcirle.student.module_work.activity.WorkListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WorkTest extends AppTest {
	/**
	 * Clicks the homework entry on a circle's details screen, then settles so the first page of
	 * tasks has loaded.
	 */
	private static WorkListActivity tasks(DetailsActivity details) {
		click(details, R.id.homework_my);
		WorkListActivity list = next(details, WorkListActivity.class);
		settle();
		return list;
	}

	/**
	 * The task list and the question overview share the work_lv id, so one lookup serves both.
	 */
	private static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.work_lv);
	}

	/** Homework t1 of 张明's first lesson, to do: q1 answered C, q2 and q3 open. */
	private static WorkInfosActivity todo() throws Exception {
		// The lesson row's work link starts the task for a result. The activity is built and set
		// up from that intent, and the helper returns only once all three questions are listed.
		MyCirleLessonInfoActivity plan = DetailsTest.plan(DetailsTest.circle(login(), "初二数学提高班"));
		click(DetailsTest.item(plan, 0, R.id.tv_lesson_info_work));
		Intent intent = shadowOf(plan).getNextStartedActivityForResult().intent;
		WorkInfosActivity task = Robolectric.buildActivity(WorkInfosActivity.class, intent).setup().get();
		await("the questions", () -> list(task).getAdapter().getCount() == 3);
		return task;
	}

	private static WorkDoActivity open(WorkInfosActivity task, int question) {
		// Clicks the item body of the 0-based row to open the answering pager at that question.
		click(list(task).getAdapter().getView(question, null, list(task)).findViewById(R.id.rl_item));
		return next(task, WorkDoActivity.class);
	}

	/**
	 * RadioGroup.check fires the group's checked-change listener, so the page records the choice
	 * as if the user had tapped it.
	 */
	private static void answer(WorkDoActivity page, int radio) {
		((RadioGroup) page.findViewById(R.id.radiogroup1)).check(radio);
	}

	@Test
	public void theTaskLists() throws Exception {
		WorkListActivity screen = tasks(DetailsTest.circle(login(), "初二数学提高班"));
		ListView list = list(screen);
		// The default tab lists the single task still to be done.
		assertEquals("[有理数练习|来自：第一课 有理数|2026-12-01]", rows(list).toString());
		// The work count starts at 1. Opening the corrected task must bring it to 0, read on the
		// same cursor after a requery.
		Cursor counts = NotifyDAO.queryItem(screen, STUDENT, "2001");
		assertTrue(counts.moveToFirst());
		assertEquals(1, counts.getInt(counts.getColumnIndex("workcount")));
		click(screen, R.id.yetcorrect_button);
		await("corrected", () -> rows(list).toString().equals("[数轴练习|来自：第一课 有理数|2026-12-05]"));
		// The corrected task carries the unread marker until it is opened.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.img_work_newmessage).getVisibility());
		list.performItemClick(null, 0, 0);
		WorkInfosActivity review = next(screen, WorkInfosActivity.class);
		assertEquals("t2", review.getIntent().getStringExtra("TaskID"));
		counts.requery();
		assertTrue(counts.moveToFirst());
		assertEquals(0, counts.getInt(counts.getColumnIndex("workcount")));
		ListView questions = list(review);
		await("the questions", () -> questions.getAdapter().getCount() == 2);
		assertEquals("第2题注意数轴两侧都有", text(review, R.id.work_tv_content));
		assertEquals("单项选择题：一共2道试题", text(review, R.id.work_tv_describe));
		// Each row shows the number, the question with its options, then the correct and given
		// answers. An image and a note marker add text to the row.
		assertEquals("1、数轴上表示-2的点在原点的（ ） A. 左边 B. 右边 C. 上方 D. 原点|正确答案：A  用户答案：A", rows(questions).get(0));
		assertEquals("2、数轴上到原点距离为3的点表示的数是（ ） A. 3 B. -3 C. 0 D. 3或-3[有图片]|正确答案：D  用户答案：B|有批注",
				rows(questions).get(1));
		View wrong = questions.getAdapter().getView(1, null, questions).findViewById(R.id.work_im_correct);
		// The wrong answer's icon is checked by the drawable resource it was created from.
		assertEquals(R.drawable.work_answer_error, shadowOf(((android.widget.ImageView) wrong).getDrawable()).getCreatedFromResId());
		WorkDoActivity page = open(review, 1);
		// Opening index 1 of a two-question task shows page 2/2, with the stored answer B checked.
		assertEquals("2/2", text(page, R.id.pager_tag));
		assertEquals(R.id.radiobutton_b, ((RadioGroup) page.findViewById(R.id.radiogroup1)).getCheckedRadioButtonId());
	}

	@Test
	public void aCircleNotJoinedShowsItsTasksButNotThem() {
		WorkListActivity screen = tasks(DetailsTest.notJoined(login(), "2007"));
		// In an unjoined circle the tab bar is hidden and tapping a task only toasts. The right
		// button opens the apply page for the same TeacherID.
		assertEquals(View.GONE, screen.findViewById(R.id.ll_choose).getVisibility());
		list(screen).performItemClick(null, 0, 0);
		assertEquals("请先加入该圈子", toast());
		click(screen, R.id.right_button);
		assertEquals("2007", next(screen, ApplyWebViewActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void doingTheTask() throws Exception {
		WorkInfosActivity task = todo();
		assertEquals("单项选择题：一共3道试题", text(task, R.id.work_tv_describe));
		assertEquals("1、下列各数中，负数是（ ） A. 3 B. 0 C. -2 D. 0.5", rows(list(task)).get(0));
		WorkDoActivity page = open(task, 0);
		assertEquals("1/3", text(page, R.id.pager_tag));
		// The first question already holds the answer C that was saved earlier.
		assertEquals(R.id.radiobutton_c, ((RadioGroup) page.findViewById(R.id.radiogroup1)).getCheckedRadioButtonId());
		click(page, R.id.next_button);
		assertEquals("2/3", text(page, R.id.pager_tag));
		answer(page, R.id.radiobutton_a);
		click(page, R.id.next_button);
		// On the last page the next button reads as finish. last_button then steps back to page
		// 2/3.
		assertEquals("完成", text(page, R.id.next_button));
		answer(page, R.id.radiobutton_b);
		click(page, R.id.last_button);
		assertEquals("2/3", text(page, R.id.pager_tag));
		// On page 2 the right button starts a question whose RelatedID t1q2 points at the current
		// page.
		click(page, R.id.right_button);
		Intent ask = shadowOf(page).getNextStartedActivity();
		assertEquals(QuestionSubmitActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("t1q2", ask.getStringExtra("RelatedID"));
		// Two next clicks move to page 3 and then finish, which saves the answers and closes the
		// pager with result code 20.
		click(page, R.id.next_button);
		click(page, R.id.next_button);
		awaitToast("保存成功");
		assertEquals(20, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}

	@Test
	public void savingAsksBeforeLeavingAndNeedsAChange() throws Exception {
		WorkInfosActivity task = todo();
		WorkDoActivity page = open(task, 2);
		// On the last question, next with nothing changed only toasts that no change was made.
		click(page, R.id.next_button);
		assertEquals("你还未修改！", toast());
		answer(page, R.id.radiobutton_d);
		// Back with an unsaved change opens the app's dialog instead of finishing. Confirming
		// saves the answer, and then the page closes.
		key(page, KeyEvent.KEYCODE_BACK);
		TsingdaDialogView save = dialog(TsingdaDialogView.class);
		assertEquals("是否要保存作业？", text(save.findViewById(android.R.id.content), R.id.title));
		assertFalse(page.isFinishing());
		click(save.findViewById(R.id.button_positive));
		awaitToast("保存成功");
		assertTrue(page.isFinishing());
	}

	@Test
	public void submittingTheTask() throws Exception {
		WorkInfosActivity task = todo();
		// Submitting while questions are still open is refused with a toast.
		click(task, R.id.right_button);
		assertEquals("你的作业还未全部完成！", toast());
		WorkDoActivity page = open(task, 1);
		answer(page, R.id.radiobutton_a);
		click(page, R.id.next_button);
		answer(page, R.id.radiobutton_c);
		click(page, R.id.next_button);
		awaitToast("保存成功");
		// The pager's result 20 is delivered to the overview by hand, and the list is laid out so
		// it reloads the saved answers.
		shadowOf(task).receiveResult(shadowOf(task).getNextStartedActivityForResult().intent, 20, null);
		list(task).layout(0, 0, 320, 2000);
		await("the saved answers", () -> list(task).getAdapter().getCount() == 3);
		click(task, R.id.right_button);
		TsingdaDialogView submit = dialog(TsingdaDialogView.class);
		assertEquals("提交后不能修改，是否提交？", text(submit.findViewById(android.R.id.content), R.id.title));
		click(submit.findViewById(R.id.button_positive));
		awaitToast("提交成功！");
		// Confirming the dialog submits asynchronously, and the overview closes with result code
		// 20. The server's record must then contain an answer C against right answer B with mark
		// 2.
		await("the close", () -> task.isFinishing());
		assertEquals(20, shadowOf(task).getResultCode());
		assertTrue(http("POST", "http://api.server.example/Task/taskinfo?taskid=t1&studentId=1001")
				.contains("\"Answer\": \"C\", \"rightanswer\": \"B\", \"mark\": \"2\""));
	}

	@Test
	public void leavingAnUnsubmittedTaskAsks() throws Exception {
		WorkInfosActivity task = todo();
		// Back on an unsubmitted task asks for confirmation first; confirming finishes the
		// overview.
		key(task, KeyEvent.KEYCODE_BACK);
		TsingdaDialogView leave = dialog(TsingdaDialogView.class);
		assertEquals("确定不提交吗 ？", text(leave.findViewById(android.R.id.content), R.id.title));
		click(leave.findViewById(R.id.button_positive));
		assertTrue(task.isFinishing());
	}
}
