/*
 * Robolectric tests of the lesson video player and the Polyv lesson screen. player() registers a
 * two-second media entry for the lesson URL with ShadowMediaPlayer and opens the first lesson's
 * watch link. It then fires surfaceCreated on the surface view's fake holder, and returns once the
 * lesson title shows. The tests drive play, pause, seeking, hiding and showing the controls,
 * reporting, asking a question, and a failure while opening. One test checks that the progress
 * timer thread ends once the activity is closed and its surface destroyed.
 */
package com.zalrorix.classcirle.student.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.DetailsTest;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyCirleLessonInfoActivity;
import com.zalrorix.classcirle.student.module_mycirle.poylv.PolyvActivity;
import com.zalrorix.classcirle.student.module_question.activity.QuestionSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends AppTest {
	/**
	 * The data source under which ShadowMediaPlayer media info is registered. It must match the
	 * URL the player is given.
	 */
	private static final String LESSON = "http://api.server.example/media/lesson1.wav";

	/** The lesson plan's first video, with the device's surface ready and the two-second tone decoded. */
	private static MediaPlayerActivity player(MyCirleLessonInfoActivity plan) {
		// MediaInfo(2000, 0) gives a duration of 2000 ms, which the length label shows as 00:02.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON), new ShadowMediaPlayer.MediaInfo(2000, 0));
		MediaPlayerActivity player = open(plan);
		surface(player, true);
		await("playback", () -> "有理数的概念".equals(text(player, R.id.textview_play_vedio_name_text)));
		return player;
	}

	/**
	 * The player is built and set up from the intent the plan started, so the test holds the very
	 * instance it drives.
	 */
	private static MediaPlayerActivity open(MyCirleLessonInfoActivity plan) {
		click(DetailsTest.item(plan, 0, R.id.tv_lesson_info_watch));
		Intent intent = shadowOf(plan).getNextStartedActivity();
		return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
	}

	/** The device's surface appears or goes. */
	private static void surface(MediaPlayerActivity player, boolean created) {
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.player_surface_vlc);
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every registered callback is invoked, so whatever listens for the surface inside the
		// player receives the event.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				callback.surfaceCreated(holder);
			} else {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	/**
	 * java.util.Timer names its thread Timer-N by default. The playback test compares this count
	 * before and after to see the progress timer stop.
	 */
	private static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/**
	 * Only ACTION_DOWN is dispatched. The playback test shows that each down toggles the controls,
	 * first hiding them and then showing them again.
	 */
	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	@Test
	public void playsTheLessonWithItsControls() throws Exception {
		long timers = timers();
		MediaPlayerActivity player = player(DetailsTest.plan(DetailsTest.circle(login(), "初二数学提高班")));
		// The pause-style button means playback is running.
		assertEquals("00:02", text(player, R.id.player_text_length));
		assertEquals(R.drawable.h_btn_pause_style,
				shadowOf(player.findViewById(R.id.player_play_pause_btn).getBackground()).getCreatedFromResId());
		click(player, R.id.player_play_pause_btn);
		assertFalse(player.mediaplayer.isPlaying());
		SeekBar bar = (SeekBar) player.findViewById(R.id.player_seekbar_progress);
		// Moving the bar to 1500 ms while paused shows 00:01, so the label counts whole seconds.
		// Resuming must continue from at least 1500 ms.
		bar.setProgress(1500);
		assertEquals("00:01", text(player, R.id.player_text_position));
		click(player, R.id.player_play_pause_btn);
		assertTrue(player.mediaplayer.isPlaying());
		assertTrue(player.mediaplayer.getCurrentPosition() >= 1500);
		touch(player.findViewById(R.id.player_surface_vlc));
		assertEquals(View.GONE, player.findViewById(R.id.player_control_bar_bottom).getVisibility());
		touch(player.findViewById(R.id.player_surface_vlc));
		assertEquals(View.VISIBLE, player.findViewById(R.id.player_control_bar_top).getVisibility());
		click(player, R.id.player_report_radio_btn);
		assertEquals("举报成功！", toast());
		click(player, R.id.player_back_btn);
		assertTrue(player.isFinishing());
		// After back, the surface is destroyed, as a device would do. The wait ends only when the
		// Timer thread count is back to its starting value.
		surface(player, false);
		await("the progress timer's end", () -> timers() == timers);
	}

	@Test
	public void aLessonThatCannotBeOpenedClosesThePlayer() throws Exception {
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(2000, 0);
		// The media reports an unknown error 500 ms into playback.
		broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON), broken);
		MediaPlayerActivity player = open(DetailsTest.plan(DetailsTest.circle(login(), "初二数学提高班")));
		surface(player, true);
		// idleFor(1) must take less than a second of wall time and leave the player open. The
		// player must have finished only after idleFor(3).
		long start = System.currentTimeMillis();
		idleFor(1);
		assertTrue(System.currentTimeMillis() - start < 1000);
		assertFalse(player.isFinishing());
		idleFor(3);
		assertTrue(player.isFinishing());
	}

	@Test
	public void askingAboutTheLesson() throws Exception {
		MediaPlayerActivity player = player(DetailsTest.plan(DetailsTest.circle(login(), "初二数学提高班")));
		// Asking pauses playback and shows an AlertDialog. An empty title is refused with a toast,
		// and a successful submit resumes playback.
		click(player, R.id.player_ask_radio_btn);
		assertFalse(player.mediaplayer.isPlaying());
		AlertDialog ask = dialog(AlertDialog.class);
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("提问标题不能为空!", toast());
		((EditText) ask.findViewById(R.id.et_title)).setText("视频里的例题");
		((EditText) ask.findViewById(R.id.et_content)).setText("第二个例题没听懂");
		click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		awaitToast("提交成功！");
		assertTrue(player.mediaplayer.isPlaying());
		// The stored question must carry relatedType 1 along with the entered title and content.
		assertTrue(http("POST", "http://api.server.example/FAQ/FAQlist?teacherid=2001&studentId=1001&isMine=0&status=0")
				.contains("\"title\": \"视频里的例题\", \"content2\": \"第二个例题没听懂\", \"relatedType\": \"1\""));
	}

	@Test
	public void thePolyvScreen() throws Exception {
		MyCirleLessonInfoActivity plan = DetailsTest.plan(DetailsTest.circle(login(), "初二数学提高班"));
		// The second lesson row opens the Polyv screen with vid polyv0001. Its ask button starts a
		// question with RelatedID cw2, and its left button closes the screen.
		click(DetailsTest.item(plan, 1, R.id.tv_lesson_info_watch));
		PolyvActivity polyv = next(plan, PolyvActivity.class);
		assertEquals("polyv0001", polyv.getIntent().getStringExtra("vid"));
		assertEquals("有理数的运算", text(polyv, R.id.textview_title));
		click(polyv, R.id.ib_askquestion);
		Intent ask = shadowOf(polyv).getNextStartedActivity();
		assertEquals(QuestionSubmitActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals("cw2", ask.getStringExtra("RelatedID"));
		click(polyv, R.id.ibtn_left);
		assertTrue(polyv.isFinishing());
	}
}
