/*
 * Serves as the base for the app's Robolectric tests, which drive real activities against stub
 * HTTP servers. Before each test it resets the stub and clears the app's static singletons by
 * reflection, and after each it waits for the AsyncTask pool to drain. Its helpers type and click
 * into views and run the main looper while polling a condition; await is what next, dialog, settle
 * and the toast checks rest on. They also read texts back from views, lists and toasts, and can
 * take the stub server down for one step. Subclasses start with launch or login, then use these
 * helpers, then assert.
 */
package com.zalrorix.classcirle.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_views.WaiterView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs the app from its launcher activity against the stub servers (stubs/start), which each
 * test resets to the seed. The seed student is xiaoming / 123456 (id 1001).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The seed student's id, as the app stores it for the current user.
	 */
	protected static final String STUDENT = "1001";

	/**
	 * Lets the app's requests still under way end within this test: a reply that arrived in the
	 * next test would reach screens whose application is gone.
	 */
	@After
	public void finishRequests() {
		// AsyncTask's shared pool is a ThreadPoolExecutor, so the cast gives access to its active
		// count and its queue.
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Checking the queue as well covers tasks that no thread has picked up yet.
		await("the app's requests", () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty());
	}

	@Before
	public void resetServer() throws Exception {
		http("POST", "http://api.server.example/__reset");
		// The app's singletons outlive a test's application in the shared sandbox.
		for (String[] field : new String[][] { { "module_utils.SharedPerUtils", "instance" },
				{ "module_messagecenter.MessageManager", "managerself" },
				{ "module_messagecenter.database.MessagelDataBaseImpl", "db_impl" },
				{ "module_service.ReceiveMessageService", "conn" } }) {
			// Each pair names a class under the app's package and one of its static fields;
			// setting the field to null leaves nothing from the previous test reachable through
			// it. A renamed class or field fails here with ClassNotFoundException or
			// NoSuchFieldException.
			Field f = Class.forName("com.zalrorix.classcirle.student." + field[0]).getDeclaredField(field[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** The stub's reply to a plain request, for checking what the app has stored there. */
	protected static String http(String method, String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod(method);
		// getInputStream throws an IOException when the stub answers with an error status, so a
		// failing stub call fails the test.
		InputStream in = con.getInputStream();
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole body
		// as one token; an empty body makes next() throw NoSuchElementException.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** How many POSTs to path the stub server has logged (stubs/start keeps its log). */
	protected static int posts(String path) throws Exception {
		int n = 0;
		for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("/tmp/classcirle-stubs/server.log"))) {
			// The trailing space stops "/a" from also counting lines for "/ab"; every line in the
			// log file is counted.
			n += line.startsWith("POST " + path + " ") ? 1 : 0;
		}
		return n;
	}

	/**
	 * Runs step while the stub server is down, as when the network fails, then starts it again from
	 * the seed, logging where stubs/start does.
	 */
	protected static <T> T withServerDown(Callable<T> step) throws Exception {
		java.nio.file.Path run = java.nio.file.Paths.get("/tmp/classcirle-stubs");
		// The pid comes from the file written when the server was started; waitFor waits only for
		// kill itself, so the loop below waits until the port refuses connections.
		new ProcessBuilder("kill", new String(java.nio.file.Files.readAllBytes(run.resolve("server.pid"))).trim())
				.start().waitFor();
		while (serverUp()) {
			Thread.sleep(50);
		}
		try {
			// step runs with nothing listening, and its result is handed back once the server is
			// up again.
			return step.call();
		} finally {
			// Restarting in finally brings the server back even when step throws; its output is
			// appended to the same log that posts reads, and the new pid is saved for the next
			// kill.
			Process server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.appendTo(run.resolve("server.log").toFile())).start();
			java.nio.file.Files.write(run.resolve("server.pid"), String.valueOf(server.pid()).getBytes());
			while (!serverUp()) {
				Thread.sleep(50);
			}
		}
	}

	private static boolean serverUp() {
		// A completed TCP connection to local port 80 counts as up, and a refused one as down.
		try (java.net.Socket socket = new java.net.Socket("127.0.0.1", 80)) {
			return true;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	protected static LoginActivity launch() {
		// setup() takes the activity through create, start and resume and makes it visible, so it
		// is laid out and ready for clicks when returned.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in from the login screen and returns the home screen it opens. */
	protected static MyClassRingActivity login(String name, String password) {
		LoginActivity login = launch();
		type(login, R.id.username, name);
		type(login, R.id.password, password);
		click(login, R.id.login_btn);
		// next waits for the activity the login reply starts and fails if the intent names a
		// different one.
		return next(login, MyClassRingActivity.class);
	}

	protected static MyClassRingActivity login() {
		return login("xiaoming", "123456");
	}

	/**
	 * Runs the main looper until done holds, while the app's requests go on in the background. A
	 * check that throws (a list still being refilled) is tried again.
	 */
	protected static void await(String what, Callable<Boolean> done) {
		// Polls for at most 20 seconds of wall-clock time.
		long end = System.currentTimeMillis() + 20000;
		Exception last = null;
		while (System.currentTimeMillis() < end) {
			// Each round runs what is queued on the paused main looper, so replies posted by
			// background requests are handled before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (done.call()) {
					return;
				}
			} catch (Exception e) {
				// Only the latest failure is kept; it becomes the cause if time runs out.
				last = e;
			}
			try {
				// The sleep gives the background threads time between checks.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(what, e);
			}
		}
		throw new AssertionError("timed out waiting for " + what, last);
	}

	/** Waits until no request of the app's is under way (each shows a WaiterView while it runs). */
	protected static void settle() {
		await("the requests", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Only a WaiterView still showing counts; dismissed ones stay in ShadowDialog's
				// list and are ignored.
				if (d instanceof WaiterView && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	protected static void idleFor(int seconds) {
		// Advances the main looper's clock by that many seconds and runs whatever falls due, such
		// as delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The text of the latest toast, a RoastView or a plain one, or null. */
	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// A plain toast has no textview in its view, so its text is read from the shadow instead;
		// with no toast at all the result is null.
		if (toast == null || toast.getView() == null || toast.getView().findViewById(R.id.textview) == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		return ((TextView) toast.getView().findViewById(R.id.textview)).getText().toString();
	}

	protected static void awaitToast(final String text) {
		try {
			await("toast " + text, () -> text.equals(toast()));
		} catch (AssertionError e) {
			// The message adds the toast last shown, so a mismatch reports both texts.
			throw new AssertionError(e.getMessage() + ", last toast: " + toast());
		}
	}

	/** The activity that from started next, created and resumed. */
	protected static <T extends Activity> T next(final Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		await("start of " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity takes the intent out of the queue, so after two starts
				// two calls of next see them in order.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// The activity is built from the captured intent, so the extras the app put in reach it.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** The latest shown dialog of the given type. */
	protected static <T extends Dialog> T dialog(final Class<T> type) {
		final Dialog[] found = new Dialog[1];
		await(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					// The loop does not stop at a match, so the last shown dialog of the type
					// wins; hidden ones are skipped.
					if (type.isInstance(d) && d.isShowing()) {
						found[0] = d;
					}
				}
				return found[0] != null;
			}
		});
		return type.cast(found[0]);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Clicks, then runs what the click posted to the main thread (dialog buttons post theirs). */
	protected static void click(View view) {
		// A wrong id gives a null view, which fails here rather than later with a
		// NullPointerException.
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases a key on the activity, as the device does. */
	protected static void key(Activity activity, int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		// Both halves go through dispatchKeyEvent, so handlers that act on the release, as the
		// back key does, see the full press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the list out on a phone screen and ends a scroll there, as a user's fling does. */
	protected static void scrollToEnd(AbsListView list) throws Exception {
		// A 320 by 2000 pixel size gives the list rows to lay out and visible positions for its
		// scroll listener to read.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		// AbsListView keeps its scroll listener in a private field with no getter, so it is read
		// by reflection and told directly that scrolling has stopped.
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The rows of the list's adapter, each as the text of its views. */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so rows the list has not
			// laid out are read too.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/** The text of every shown TextView under view, joined by "|". */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			// A hidden text view counts as empty and is left out; Buttons and EditTexts are
			// TextViews, so they count too.
			return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (text.length() > 0) {
				// Children reading "A", "" and "B" give "A|B", with no separator added for empty
				// parts.
				all.append(all.length() > 0 ? "|" : "").append(text);
			}
		}
		return all.toString();
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		// Robolectric records the latest popup window shown within the application.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(window);
		return window.getContentView();
	}

	/** Clicks the row of list that reads text, once the list has it. */
	protected static void pick(final ListView list, final String text) {
		await("row " + text, () -> row(list, text) >= 0);
		int i = row(list, text);
		// The row view is built fresh and its position is also passed as the id; idleFor(1) lets
		// the click's delayed work run.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idleFor(1);
	}

	private static int row(ListView list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Rows are matched only on their first TextView.
			if (text.equals(firstText(list.getAdapter().getView(i, null, list)))) {
				return i;
			}
		}
		return -1;
	}

	private static String firstText(View view) {
		if (view instanceof TextView) {
			// The first TextView in depth-first order wins even when it is hidden or empty, since
			// an empty string is not null.
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = firstText(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		// Searching from the decor view covers the whole window, including views outside the
		// content layout.
		return text(activity.getWindow().getDecorView(), id);
	}
}
