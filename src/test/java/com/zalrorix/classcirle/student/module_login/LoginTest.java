/*
 * Tests the login screen against the stub server: first launch, stored credentials, a successful
 * login and what it saves, and the toast for each error reply. It also covers the screen's
 * receiver, the first-start flag, the update offer and its download, and the links to registration
 * and the forgotten-password page. Each test starts from the seed with cleared singletons through
 * AppTest.
 */
package com.zalrorix.classcirle.student.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_login.activitys.ForgetPassWebActivity;
import com.zalrorix.classcirle.student.module_login.activitys.GetPhoneCodeActivity;
import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.concurrent.Callable;

public class LoginTest extends AppTest {
	@Test
	public void startsOnTheLoginScreenWithTheSavedLogin() {
		LoginActivity first = launch();
		assertTrue(first.findViewById(R.id.login_btn).isShown());
		assertTrue(first.findViewById(R.id.login_btn_zhuce).isShown());
		assertTrue(first.findViewById(R.id.login_btn_forgetpasswd).isShown());
		// Before any login has been saved, the username field starts empty.
		assertEquals("", text(first.getWindow().getDecorView(), R.id.username));

		// Stores a login the way the app does; the next launch must read it back into both fields.
		SharedPerUtils.getInstanse(first).storageLoginInfo("xiaoming", "123456");
		LoginActivity again = launch();
		assertEquals("xiaoming", text(again.getWindow().getDecorView(), R.id.username));
		assertEquals("123456", text(again.getWindow().getDecorView(), R.id.password));
	}

	@Test
	public void theStudentLogsIn() {
		login();
		assertEquals("登录成功", toast());
		// The singleton was created during this test's login, so null as a context still returns
		// it.
		SharedPerUtils prefs = SharedPerUtils.getInstanse(null);
		assertEquals("xiaoming", prefs.getLoginName());
		assertEquals("123456", prefs.getLoginPwd());
		assertEquals(STUDENT, prefs.getCurrentUserId());
		// The display name from the login reply is kept under "username" in the "details"
		// preferences.
		assertEquals("王小明", RuntimeEnvironment.getApplication().getSharedPreferences("details", Context.MODE_PRIVATE)
				.getString("username", null));
	}

	@Test
	public void theLoginScreenUnregistersItsReceiverWhenDestroyed() {
		Intent change = new Intent("com.tsingda.classcirleforteacher.logininfo.change");
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		// The receiver for this action is registered once the screen is set up and must be gone
		// after destroy, reached through pause and stop in lifecycle order.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
		screen.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
	}

	@Test
	public void otherRepliesShowTheirMessage() {
		// Each case is a username, a password and the toast the attempt should bring, one of them
		// with an empty username.
		String[][] cases = { { "xiaoming", "wrong", "密码错误" }, { "nobody", "123456", "用户不存在" },
				{ "", "123456", "用户名或密码不能为空" }, { "newstudent", "123456", "账号审核未通过" },
				{ "parent01", "123456", "家长用户" }, { "teacher_zhang", "123456", "教师用户" } };
		for (String[] c : cases) {
			// Each case uses a fresh screen; no started activity afterwards means the app stayed
			// on the login screen.
			LoginActivity login = launch();
			type(login, R.id.username, c[0]);
			type(login, R.id.password, c[1]);
			click(login, R.id.login_btn);
			awaitToast(c[2]);
			assertEquals(null, shadowOf(login).getNextStartedActivity());
		}
	}

	@Test
	public void theFirstStartIsReportedOnce() {
		final SharedPerUtils prefs = SharedPerUtils.getInstanse(launch());
		// The flag may be cleared after launch returns, so it is polled rather than read once.
		await("first-install flag cleared", new Callable<Boolean>() {
			public Boolean call() {
				return !prefs.getIsFirstIstallInfo();
			}
		});
	}

	/**
	 * Android lets an app that targets SDK 22 download into any public folder; Robolectric's
	 * request takes only the standard ones.
	 */
	@Implements(DownloadManager.Request.class)
	public static class LegacyDownloadRequest extends ShadowDownloadManager.ShadowRequest {
		/**
		 * The real Request this shadow is attached to, so the destination can be set on it.
		 */
		@RealObject
		private DownloadManager.Request request;

		@Implementation
		protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			// The file under the public folder becomes the destination URI, whatever the folder
			// type.
			return request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(dirType), subPath)));
		}
	}

	@Test
	@Config(shadows = LegacyDownloadRequest.class)
	public void aNewerVersionOffersItsDownload() {
		launch();
		// The update offer is an AlertDialog whose message is the version number and its notes, as
		// the stub gives them.
		AlertDialog update = dialog(AlertDialog.class);
		assertEquals("1.1：作业提交后可查看批改结果", shadowOf(update).getMessage().toString());
		click(update.getButton(DialogInterface.BUTTON_POSITIVE));
		DownloadManager downloads = (DownloadManager) update.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
		// Accepting queues exactly one download, for the APK address the stub gave.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		DownloadManager.Request request = shadowOf(downloads).getRequest(0);
		assertEquals("http://api.server.example/download/ClassCirlForStudent.apk", shadowOf(request).getUri().toString());

		// A second AlertDialog follows the download; dialog returns the latest one shown, and its
		// negative button must close it.
		AlertDialog later = dialog(AlertDialog.class);
		click(later.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(later.isShowing());
	}

	@Test
	public void registrationAndTheForgottenPasswordPage() {
		LoginActivity login = launch();
		click(login, R.id.login_btn_zhuce);
		// Both screens start from the same login activity, and next takes each intent in turn.
		next(login, GetPhoneCodeActivity.class);
		click(login, R.id.login_btn_forgetpasswd);
		ForgetPassWebActivity forget = next(login, ForgetPassWebActivity.class);
		WebView page = (WebView) forget.findViewById(R.id.webView1);
		// The forgotten-password screen must load the stub's page into its web view.
		assertEquals("http://api.server.example/User/ForgetPassword", shadowOf(page).getLastLoadedUrl());
	}
}
