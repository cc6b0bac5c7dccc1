/*
 * Robolectric tests of the question-and-answer flow inside a class circle: listing questions by
 * tab, opening an unread one, asking, replying, reporting and commenting. Most tests start from
 * mine(), which logs in and opens the question list of a joined circle. replies() goes one step
 * further into a single question's reply screen, and the comment test continues from there into
 * one reply's comments. Server answers arrive asynchronously, so checks that depend on them poll
 * with await or awaitToast. After an activity result is handed back, the list is laid out again so
 * its rows are rebuilt before they are read.
 */
package com.zalrorix.classcirle.student.module_question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.DetailsTest;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_provider.NotifyDAO;
import com.zalrorix.classcirle.student.module_question.activity.QuestionCommentActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionListActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionReplyActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionSubmitActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

public class QuestionTest extends AppTest {
	/**
	 * Clicks the question entry on a circle's details screen, then settles so the first page of
	 * the list has loaded before the caller reads it.
	 */
	private static QuestionListActivity questions(DetailsActivity details) {
		click(details, R.id.question_my);
		QuestionListActivity list = next(details, QuestionListActivity.class);
		settle();
		return list;
	}

	/**
	 * The question list, the reply list and the comment list all use the work_lv id, so this one
	 * helper serves every screen in the file.
	 */
	private static ListView list(android.app.Activity screen) {
		return (ListView) screen.findViewById(R.id.work_lv);
	}

	/**
	 * Rows are joined with a bar, and the title is the field before the first bar. The bar is
	 * escaped because split takes a regex, and a bare bar would match the empty string and split
	 * between every character.
	 */
	private static String title(ListView list, int row) {
		return rows(list).get(row).split("\\|")[0];
	}

	/** 张明's circle, where 王小明 asked f1 (replied, unread) and f2 (no reply); 李小红 asked f3. */
	private static QuestionListActivity mine() throws Exception {
		return questions(DetailsTest.circle(login(), "初二数学提高班"));
	}

	@Test
	public void myQuestionsByStatusAndOthers() throws Exception {
		QuestionListActivity screen = mine();
		ListView list = list(screen);
		// The default tab lists the student's own questions. Each row holds title, content, asker,
		// source and date.
		assertEquals("数轴怎么画？|数轴的三要素是什么？\n\n|王小明|来自作业|2026-12-06", rows(list).get(0));
		// Switching tabs reloads asynchronously, so the check waits until the list holds exactly
		// the one replied question.
		click(screen, R.id.yetreply_button);
		await("replied", () -> list.getAdapter().getCount() == 1 && title(list, 0).equals("负数的绝对值怎么算？"));
		// The row view is built again from the adapter to read its unread marker, which is visible
		// because the reply has not yet been opened.
		View dot = list.getAdapter().getView(0, null, list).findViewById(R.id.img_question_newmessage);
		assertEquals(View.VISIBLE, dot.getVisibility());
		click(screen, R.id.yetsolve_button);
		// The solved tab has no questions, so the app toasts and the list ends empty.
		awaitToast("暂无数据");
		assertEquals(0, list.getAdapter().getCount());
		click(screen, R.id.others_button);
		await("others' questions", () -> list.getAdapter().getCount() == 1 && title(list, 0).equals("有理数加法法则"));
		assertEquals(View.GONE, screen.findViewById(R.id.ll).getVisibility());
	}

	@Test
	public void openingAnUnreadQuestionClearsItsCount() throws Exception {
		QuestionListActivity screen = mine();
		// The notify table keeps a question count for the student and 2001. The cursor is kept
		// open and requeried later to compare the count before and after.
		Cursor counts = NotifyDAO.queryItem(screen, STUDENT, "2001");
		assertTrue(counts.moveToFirst());
		assertEquals(1, counts.getInt(counts.getColumnIndex("questioncount")));
		click(screen, R.id.yetreply_button);
		ListView list = list(screen);
		await("replied", () -> list.getAdapter().getCount() == 1 && title(list, 0).equals("负数的绝对值怎么算？"));
		// Opening the replied question starts the reply screen with the question's id f1 as an
		// extra.
		list.performItemClick(null, 0, 0);
		assertEquals("f1", next(screen, QuestionReplyActivity.class).getIntent().getStringExtra("id"));
		// The list screen is resumed and its list laid out, as would happen on returning from the
		// reply screen. The requeried count must then have dropped from 1 to 0.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		list.layout(0, 0, 320, 2000);
		counts.requery();
		assertTrue(counts.moveToFirst());
		assertEquals(0, counts.getInt(counts.getColumnIndex("questioncount")));
	}

	@Test
	public void aCircleNotJoinedOnlyShowsOthersQuestions() {
		// In a circle the student has not joined, only the others' title bar shows and tapping a
		// question only toasts. The join button opens the apply page, carrying the same TeacherID
		// that was passed in.
		QuestionListActivity screen = questions(DetailsTest.notJoined(login(), "2007"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_title_others).getVisibility());
		ListView list = list(screen);
		assertEquals("细胞的基本结构", title(list, 0));
		list.performItemClick(null, 0, 0);
		assertEquals("请先加入该圈子", toast());
		click(screen, R.id.join_button);
		assertEquals("2007", next(screen, ApplyWebViewActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void askingAQuestion() throws Exception {
		QuestionListActivity screen = mine();
		click(screen, R.id.askques_button);
		QuestionSubmitActivity ask = next(screen, QuestionSubmitActivity.class);
		assertEquals("您正在向张明老师提问", text(ask, R.id.name_source_tv));
		// Validation runs in order: the title is checked first, then the content. Each empty case
		// toasts and keeps the screen open.
		click(ask, R.id.right_button);
		assertEquals("提问标题不能为空！", toast());
		type(ask, R.id.title_et, "绝对值不等式");
		click(ask, R.id.right_button);
		assertEquals("提问内容不能为空！", toast());
		type(ask, R.id.content_et, "|x|<2 的解集是什么？");
		click(ask, R.id.right_button);
		awaitToast("提交成功！");
		// On success the submit screen sets result code 21. The test delivers that result to the
		// list screen itself, because Robolectric does not pass results between activities on its
		// own. The new question must then appear as the first row.
		assertEquals(21, shadowOf(ask).getResultCode());
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 21, null);
		list(screen).layout(0, 0, 320, 2000);
		await("the new question", () -> title(list(screen), 0).equals("绝对值不等式"));
	}

	/**
	 * Switches to the given tab and waits until it holds only the question with that title. It
	 * then opens that question and settles so the reply list has loaded.
	 */
	private static QuestionReplyActivity replies(QuestionListActivity screen, int tab, String title) {
		click(screen, tab);
		ListView list = list(screen);
		await(title, () -> list.getAdapter().getCount() == 1 && title(list, 0).equals(title));
		list.performItemClick(null, 0, 0);
		QuestionReplyActivity reply = next(screen, QuestionReplyActivity.class);
		settle();
		return reply;
	}

	@Test
	public void repliesToMyQuestion() throws Exception {
		QuestionReplyActivity reply = replies(mine(), R.id.yetreply_button, "负数的绝对值怎么算？");
		ListView list = list(reply);
		// The reply list starts with the question's title row, followed by one row per reply. Row
		// 2 is the second reply, whose comment count reads 1.
		assertEquals("[负数的绝对值怎么算？, 王小明|2026-12-02 10:00:00|来自直接提问|评论(0)|举报, 张明|2026-12-02 11:00:00|评论(1)|举报]",
				rows(list).toString());
		// Reply content is HTML shown in a WebView, so it is checked through the data last passed
		// to loadDataWithBaseURL.
		WebView content = (WebView) list.getAdapter().getView(2, null, list).findViewById(R.id.content_textview);
		assertEquals("<p>负数的绝对值是它的相反数，|-3| = 3。</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
		// Reporting is triggered from the report control inside the reply's own row.
		click(list.getAdapter().getView(2, null, list).findViewById(R.id.report_ll));
		assertEquals("举报成功！", toast());
		click(reply, R.id.send_button);
		assertEquals("回复内容不能为空", toast());
		type(reply, R.id.sendmessage_et, "明白了，谢谢老师");
		click(reply, R.id.send_button);
		awaitToast("提交成功");
		list.layout(0, 0, 320, 2000);
		// Sending with empty text only toasts. After a successful send, the list grows from 3 to 4
		// rows and the appended row is the student's.
		await("my reply", () -> list.getAdapter().getCount() == 4 && rows(list).get(3).startsWith("王小明|"));
		// Submitting through the right button ends the reply screen with result code 20.
		click(reply, R.id.right_button);
		awaitToast("提交成功！");
		assertEquals(20, shadowOf(reply).getResultCode());
		assertTrue(reply.isFinishing());
	}

	@Test
	public void anotherStudentsQuestionCannotBeAnswered() throws Exception {
		QuestionReplyActivity reply = replies(mine(), R.id.others_button, "有理数加法法则");
		// On another student's question, both the send button and the right button are disabled.
		assertFalse(reply.findViewById(R.id.send_button).isEnabled());
		assertFalse(reply.findViewById(R.id.right_button).isEnabled());
	}

	@Test
	public void commentsOnAReply() throws Exception {
		QuestionReplyActivity reply = replies(mine(), R.id.yetreply_button, "负数的绝对值怎么算？");
		ListView replies = list(reply);
		// Clicking inside reply row 2 opens that reply's comment screen.
		click(replies.getAdapter().getView(2, null, replies).findViewById(R.id.rl));
		QuestionCommentActivity comments = next(reply, QuestionCommentActivity.class);
		ListView list = list(comments);
		// The comment list holds a header row plus the single existing comment, so the count is 2.
		await("the comment", () -> list.getAdapter().getCount() == 2);
		assertEquals("李小红|谢谢老师|2026-12-02 12:00:00", rows(list).get(1));
		// Tapping a comment fills the input with an @mention of its author, and the next send is
		// stored as an answer to that comment.
		list.performItemClick(null, 1, 1);
		assertEquals("@李小红:", text(comments, R.id.sendmessage_et));
		type(comments, R.id.sendmessage_et, "@李小红:我也明白了");
		click(comments, R.id.send_button);
		awaitToast("提交成功");
		// Each successful send appends a row and raises the count label: 2 comments after the
		// first send, 3 rows of comments after the second.
		await("two comments", () -> list.getAdapter().getCount() == 3);
		assertEquals("评论(2)", text(comments, R.id.count_textview));
		type(comments, R.id.sendmessage_et, "老师讲得好");
		click(comments, R.id.send_button);
		await("three comments", () -> list.getAdapter().getCount() == 4);
		// The stored comments are read back from the test server. The comment with the mention
		// must have a parentid that does not start with 0, while the plain comment must have
		// parentid 0.
		String stored = http("POST", "http://api.server.example/Faq/FAQCommentList?faqinfoid=f1&faqreplyid=r1");
		assertTrue(stored, stored.matches(".*\"@李小红:我也明白了\", \"addtime\": \"[^\"]*\", \"parentid\": \"[^0].*"));
		assertTrue(stored, stored.matches(".*\"老师讲得好\", \"addtime\": \"[^\"]*\", \"parentid\": \"0\".*"));
		// Going back returns result code 20 with an isSubmit flag set, because comments were
		// added.
		click(comments, R.id.back_button);
		assertEquals(20, shadowOf(comments).getResultCode());
		assertTrue(shadowOf(comments).getResultIntent().getBooleanExtra("isSubmit", false));
	}
}
