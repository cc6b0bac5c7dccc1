/*
 * Robolectric tests of a class circle's details screen and the screens it opens. They cover circle
 * info and notices, favourites, the buttons of joined and not-joined circles, classmates, and the
 * lesson plan with its watch, homework and document buttons. circle() reaches a joined circle
 * through the home list, while notJoined() builds the details screen directly with a TeacherID.
 * plan() goes on to the first lesson's plan, and item() returns one button from a plan row.
 * MessagesTest reuses circle() to open a chat. The expected titles, teachers and ids are those the
 * server holds for student 1001.
 */
package com.zalrorix.classcirle.student.module_mycirle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.activity.MessageActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyCirleLessonActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyCirleLessonInfoActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassmatesActivity;
import com.zalrorix.classcirle.student.module_mycirle.poylv.PolyvActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionListActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionReplyActivity;
import com.zalrorix.classcirle.student.module_work.activity.WorkInfosActivity;
import com.zalrorix.classcirle.student.module_work.activity.WorkListActivity;
import com.zalrorix.classcirle.student.player.activity.MediaPlayerActivity;

import org.junit.Test;

public class DetailsTest extends AppTest {
	/** Opens, from the student's list on the home screen, the circle with the given title. */
	public static DetailsActivity circle(MyClassRingActivity home, String title) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.lv_classcirle);
		// The first page of the list holds four circles; scrolling to the end loads the fifth.
		await("current circles", () -> list.getAdapter().getCount() == 4);
		scrollToEnd(list);
		await("all current circles", () -> list.getAdapter().getCount() == 5);
		// Only the first five rows are checked, and every row starting with the title is clicked.
		// The title should therefore match exactly one row.
		for (int i = 0; i < 5; i++) {
			if (rows(list).get(i).startsWith(title)) {
				click(list.getAdapter().getView(i, null, list));
			}
		}
		DetailsActivity details = next(home, DetailsActivity.class);
		settle();
		return details;
	}

	/** The details of a circle the student is not in, as the find list opens them. */
	public static DetailsActivity notJoined(MyClassRingActivity home, String teacher) {
		// The intent carries only TeacherID, the one extra the details screen is given here.
		DetailsActivity details = org.robolectric.Robolectric.buildActivity(DetailsActivity.class,
				new Intent(home, DetailsActivity.class).putExtra("TeacherID", teacher)).setup().get();
		settle();
		return details;
	}

	private static int image(ImageView view) {
		// The resource id a view's drawable was created from, used to tell icons apart.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aCirclesDetailsAndNotices() throws Exception {
		DetailsActivity details = circle(login(), "初二数学提高班");
		// The expected values belong to 张明's circle.
		assertEquals("初二数学提高班", text(details, R.id.studentName));
		assertEquals("北京市  北京市  海淀区", text(details, R.id.studentArea));
		assertEquals("海淀学习中心", text(details, R.id.jigou));
		assertEquals("张明(八年级-数学)", text(details, R.id.subject));
		// A joined circle shows the already-collected star.
		assertEquals(R.drawable.already_collect_star2, image((ImageView) details.findViewById(R.id.collection)));
		ListView notices = (ListView) details.findViewById(R.id.details_lv);
		assertEquals(2, notices.getAdapter().getCount());
		assertEquals("负数的绝对值怎么算？|您的提问《负数的绝对值怎么算？》已回复", rows(notices).get(0));
		// An unread notice has unread_message as its mark's background.
		View mark = notices.getAdapter().getView(0, null, notices).findViewById(R.id.imageView1);
		assertEquals(R.drawable.unread_message, shadowOf(mark.getBackground()).getCreatedFromResId());
	}

	@Test
	public void addingAFavourite() {
		DetailsActivity details = notJoined(login(), "2003");
		// A circle not yet collected shows the normal icon.
		assertEquals(R.drawable.circle_collection_normal, image((ImageView) details.findViewById(R.id.collection)));
		click(details, R.id.collection);
		awaitToast("收藏成功");
		assertEquals(R.drawable.already_collect_star2, image((ImageView) details.findViewById(R.id.collection)));
		// A second click is refused, since the circle is already collected.
		click(details, R.id.collection);
		awaitToast("已收藏");
	}

	@Test
	public void noticesOpenTheirHomeworkAndQuestionAndAreRead() throws Exception {
		DetailsActivity details = circle(login(), "初二数学提高班");
		ListView notices = (ListView) details.findViewById(R.id.details_lv);
		// Notice 0 is a question reply and opens with id f1. Notice 1 is homework and opens
		// WorkInfosActivity with TaskID t2 and source notify.
		notices.performItemClick(null, 0, 0);
		QuestionReplyActivity reply = next(details, QuestionReplyActivity.class);
		assertEquals("f1", reply.getIntent().getStringExtra("id"));
		notices.performItemClick(null, 1, 1);
		Intent work = shadowOf(details).getNextStartedActivity();
		assertEquals(WorkInfosActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("t2", work.getStringExtra("TaskID"));
		assertEquals("notify", work.getStringExtra("source"));
		settle();
		// After a fresh login and reopening the circle, notice 0 shows read_message, so its read
		// state outlasts the screen.
		ListView again = (ListView) circle(login(), "初二数学提高班").findViewById(R.id.details_lv);
		View mark = again.getAdapter().getView(0, null, again).findViewById(R.id.imageView1);
		assertEquals(R.drawable.read_message, shadowOf(mark.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theButtonsOfAJoinedCircle() throws Exception {
		DetailsActivity details = circle(login(), "初二数学提高班");
		// A joined circle passes isJOIN true to questions and homework, and isamid 1 to lessons.
		click(details, R.id.question_my);
		assertTrue(next(details, QuestionListActivity.class).getIntent().getBooleanExtra("isJOIN", false));
		click(details, R.id.homework_my);
		assertTrue(next(details, WorkListActivity.class).getIntent().getBooleanExtra("isJOIN", false));
		click(details, R.id.lesson_my);
		assertEquals("1", next(details, MyCirleLessonActivity.class).getIntent().getStringExtra("isamid"));
		click(details, R.id.message_my);
		assertEquals("2001", next(details, MessageActivity.class).getIntent().getStringExtra("TeacherID"));
		click(details, R.id.buy_my);
		assertEquals("2001", next(details, ApplyWebViewActivity.class).getIntent().getStringExtra("TeacherID"));
		// buy_my finishes the details screen as it opens the apply page.
		assertTrue(details.isFinishing());
	}

	@Test
	public void aCircleNotJoinedAsksToApply() {
		DetailsActivity details = notJoined(login(), "2008");
		// For a circle not joined, chat is refused with a toast, while questions still open with
		// isJOIN false.
		click(details, R.id.message_my);
		assertEquals("请先加入该圈子", toast());
		click(details, R.id.question_my);
		assertFalse(next(details, QuestionListActivity.class).getIntent().getBooleanExtra("isJOIN", true));
		click(details, R.id.lesson_my);
		MyCirleLessonActivity lessons = next(details, MyCirleLessonActivity.class);
		ListView list = (ListView) lessons.findViewById(R.id.lv_class);
		// The single lesson shows that watching needs sign-up; tapping it repeats that as a toast.
		await("the lessons", () -> list.getAdapter().getCount() == 1);
		assertEquals("集合与函数|观看需要报名", rows(list).get(0));
		click(list.getAdapter().getView(0, null, list));
		assertEquals("观看需要报名", toast());
		// add_btn opens the apply page for the same teacher, 2008.
		click(lessons, R.id.add_btn);
		assertEquals("2008", next(lessons, ApplyWebViewActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void theClassmates() throws Exception {
		DetailsActivity details = circle(login(), "初二数学提高班");
		click(details, R.id.student_my);
		MyClassmatesActivity mates = next(details, MyClassmatesActivity.class);
		ListView list = (ListView) mates.findViewById(R.id.classmates_lv);
		await("the classmates", () -> list.getAdapter().getCount() == 3);
		// Each row reads as name, service end date and the three area parts, joined by pipes.
		assertEquals("王小明|服务截止:2030-06-30|北京市|北京市|海淀区", rows(list).get(0));
		// Only the name of the third classmate is checked.
		assertEquals("lilei", rows(list).get(2).split("\\|")[0]);
	}

	/** The lesson plan of the first classroom of 张明's circle. */
	public static MyCirleLessonInfoActivity plan(DetailsActivity details) {
		click(details, R.id.lesson_my);
		MyCirleLessonActivity lessons = next(details, MyCirleLessonActivity.class);
		ListView list = (ListView) lessons.findViewById(R.id.lv_class);
		// Two lessons are listed. The first opens a plan of three items, rows 0 to 2, which item()
		// addresses.
		await("the lessons", () -> list.getAdapter().getCount() == 2);
		assertEquals("第一课 有理数", rows(list).get(0));
		click(list.getAdapter().getView(0, null, list));
		MyCirleLessonInfoActivity plan = next(lessons, MyCirleLessonInfoActivity.class);
		ListView items = (ListView) plan.findViewById(R.id.lv_class_info);
		await("the plan", () -> items.getAdapter().getCount() == 3);
		return plan;
	}

	public static View item(MyCirleLessonInfoActivity plan, int position, int button) {
		ListView items = (ListView) plan.findViewById(R.id.lv_class_info);
		// Builds a fresh row view for the position and returns the button inside it, which tests
		// click directly.
		return items.getAdapter().getView(position, null, items).findViewById(button);
	}

	@Test
	public void theLessonPlan() throws Exception {
		MyCirleLessonInfoActivity plan = plan(circle(login(), "初二数学提高班"));
		// The watch-log POST count is taken before the click, so the later checks are relative to
		// it.
		int watched = posts("/CoursewareInfo/InsertCourseInfoLog");
		click(item(plan, 0, R.id.tv_lesson_info_watch));
		await("the watch record", () -> posts("/CoursewareInfo/InsertCourseInfoLog") > watched);
		// The extra second gives a late duplicate time to arrive; exactly one record is expected.
		Thread.sleep(1000);
		assertEquals("one record a watch", watched + 1, posts("/CoursewareInfo/InsertCourseInfoLog"));
		Intent video = shadowOf(plan).getNextStartedActivity();
		assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
		// Item 0 plays its wav URL in MediaPlayerActivity, item 1 opens PolyvActivity with its
		// vid, and item 2 has no video.
		assertEquals("http://api.server.example/media/lesson1.wav", video.getStringExtra("play_url"));
		click(item(plan, 1, R.id.tv_lesson_info_watch));
		assertEquals("polyv0001", next(plan, PolyvActivity.class).getIntent().getStringExtra("vid"));
		click(item(plan, 2, R.id.tv_lesson_info_watch));
		assertEquals("没有可观看的视频", toast());
		click(item(plan, 1, R.id.tv_lesson_info_work));
		assertEquals("没有作业", toast());
		click(item(plan, 0, R.id.btn_lesson_info_document));
		assertEquals("请登录www.learning-portal.example下载查看文档", toast());
		// Item 0's homework is not done yet, so it opens with isCheck false. Item 2's homework
		// opens as checked and corrected.
		click(item(plan, 0, R.id.tv_lesson_info_work));
		Intent todo = shadowOf(plan).getNextStartedActivity();
		assertEquals("t1", todo.getStringExtra("TaskID"));
		assertFalse(todo.getBooleanExtra("isCheck", true));
		click(item(plan, 2, R.id.tv_lesson_info_work));
		Intent done = shadowOf(plan).getNextStartedActivity();
		assertTrue(done.getBooleanExtra("isCheck", false) && done.getBooleanExtra("isCorrect", false));
	}

	@Test
	public void aResult20ReloadsThePlan() throws Exception {
		MyCirleLessonInfoActivity plan = plan(circle(login(), "初二数学提高班"));
		click(item(plan, 0, R.id.tv_lesson_info_work));
		Intent todo = shadowOf(plan).getNextStartedActivity();
		// Homework t1 is answered and submitted directly through the API, then the plan receives
		// result code 20.
		http("POST", "http://api.server.example/Task/Dohomework?studentId=1001&TaskinfoID=t1&answerjson="
				+ java.net.URLEncoder.encode("[{\"QuestionInfoID\":\"q2\",\"Answer\":\"A\"},{\"QuestionInfoID\":\"q3\",\"Answer\":\"B\"}]", "UTF-8"));
		http("POST", "http://api.server.example/Task/Submint?studentId=1001&TaskinfoID=t1");
		shadowOf(plan).receiveResult(todo, 20, null);
		settle();
		// After the reload, item 0's homework opens with isCheck true.
		click(item(plan, 0, R.id.tv_lesson_info_work));
		assertTrue(shadowOf(plan).getNextStartedActivity().getBooleanExtra("isCheck", false));
	}
}
