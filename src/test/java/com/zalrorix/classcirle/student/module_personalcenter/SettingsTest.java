/*
 * Robolectric tests of the student app's system settings screen. Each test starts from a logged-in
 * home activity and reaches SystemSettingsActivity through the private settings helper. The tests
 * then act as a user would: clicking rows, confirming the app's own dialog and typing into fields.
 * They check toasts, label texts, files on the emulated external storage and chat rows in the
 * local database. Clicks, started activities, toasts and polling come from the inherited AppTest
 * helpers. Every test builds its own state, so none depends on another having run first.
 */
package com.zalrorix.classcirle.student.module_personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.widget.CheckBox;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_messagecenter.MessagesTest;
import com.zalrorix.classcirle.student.module_messagecenter.chat.bean.HMessage;
import com.zalrorix.classcirle.student.module_messagecenter.chat.database.ChatMessageDAO;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.AboutUsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.OpinionActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.SystemSettingsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.UserAgreementActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.VersionActivity;
import com.zalrorix.classcirle.student.module_utils.FileConfig;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class SettingsTest extends AppTest {
	/**
	 * Opens the settings screen from the home activity's system_linear row. The notice test calls
	 * this twice and reads the second screen, so a setting must outlive the screen that changed
	 * it.
	 */
	private static SystemSettingsActivity settings(MyClassRingActivity home) {
		return PersonalCenterTest.row(home, R.id.system_linear, SystemSettingsActivity.class);
	}

	@Test
	public void clearingTheCacheDeletesTheUsersChats() throws Exception {
		MyClassRingActivity home = PersonalCenterTest.me("xiaoming", "123456");
		// The image cache directory and a file inside it are made before the click, so the test
		// proves clearing removes them rather than finding them already absent. External storage
		// is marked mounted so code that checks its state treats it as usable.
		File images = new File(Environment.getExternalStorageDirectory(), "ImgCach");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		images.mkdirs();
		new File(images, "photo").createNewFile();
		// A chat file in the logged-in student's own chat folder, which clearing must also delete.
		File chatFile = new File(FileConfig.PATH_CHAT + STUDENT, "voice.mp3");
		chatFile.getParentFile().mkdirs();
		chatFile.createNewFile();
		// One message is saved for the logged-in student and one for owner 1002. The end of the
		// test can then show that clearing removes only the current user's rows: 0 for STUDENT and
		// still 1 for 1002.
		for (String owner : new String[] { STUDENT, "1002" }) {
			ChatMessageDAO.onSaveMessage(home, new HMessage("2001@im.chat.example", owner + "@im.chat.example",
					"{}", String.valueOf(System.currentTimeMillis()), "0"), owner + "@im.chat.example", 1);
		}

		SystemSettingsActivity settings = settings(home);
		click(settings, R.id.clear_context);
		// Nothing is cleared until the app's confirmation dialog is accepted. Its title is read
		// from the dialog's content view.
		TsingdaDialogView ask = dialog(TsingdaDialogView.class);
		assertEquals("确定要清除缓存吗?", text(ask.findViewById(android.R.id.content), R.id.title));
		click(ask.findViewById(R.id.button_positive));
		assertEquals("缓存清空成功", toast());
		assertEquals("缓存已清理完毕", text(settings, R.id.clear__context_tv));
		// Both the image cache directory and the chat file must be gone afterwards.
		assertFalse(images.exists() || chatFile.exists());
		assertEquals(0, MessagesTest.chatRows(STUDENT));
		assertEquals(1, MessagesTest.chatRows("1002"));
	}

	@Test
	public void theMessageNoticeSettingIsKept() {
		MyClassRingActivity home = PersonalCenterTest.me("xiaoming", "123456");
		// The message notice box starts checked. After one click, a newly opened settings screen
		// must show it unchecked, so the choice has to be stored and not only held in the first
		// screen's view.
		CheckBox notice = (CheckBox) settings(home).findViewById(R.id.checkb_setting_messagenotice);
		assertTrue(notice.isChecked());
		click(notice);
		assertFalse(((CheckBox) settings(home).findViewById(R.id.checkb_setting_messagenotice)).isChecked());
	}

	@Test
	public void feedback() {
		SystemSettingsActivity settings = settings(PersonalCenterTest.me("xiaoming", "123456"));
		click(settings, R.id.yijian_re);
		// An empty submission only toasts and leaves the screen open. After text is typed, the
		// submission completes asynchronously, hence awaitToast, and then the feedback screen
		// finishes.
		OpinionActivity opinion = next(settings, OpinionActivity.class);
		click(opinion, R.id.save);
		assertEquals("内容不能为空！", toast());
		type(opinion, R.id.setting_feedback_editext, "希望能下载课件");
		click(opinion, R.id.save);
		awaitToast("提交成功，感谢您的反馈");
		assertTrue(opinion.isFinishing());
	}

	@Test
	public void aboutAgreementAndVersion() {
		SystemSettingsActivity settings = settings(PersonalCenterTest.me("xiaoming", "123456"));
		// Each row opens its own screen from the same settings activity. The about text is
		// compared whole, while the long agreement is checked only at its first and last lines.
		click(settings, R.id.abount_us_re);
		assertEquals("关于我们\n\n班级圈学生版：加入老师的班级圈，观看课程视频，完成作业，向老师提问，与老师私信交流。\n",
				text(next(settings, AboutUsActivity.class), R.id.about_us_editext));
		click(settings, R.id.user_xueyi_re);
		String agreement = text(next(settings, UserAgreementActivity.class), R.id.agreement_context);
		assertTrue(agreement, agreement.startsWith("用户协议\n\n1. 本应用为学生提供班级圈、课程、答疑和作业服务。\n")
				&& agreement.endsWith("4. 购买课程和充值以商城页面的说明为准。\n"));

		click(settings, R.id.version_info_re);
		VersionActivity version = next(settings, VersionActivity.class);
		assertEquals("V1.0", text(version, R.id.tv_versioncode));
		// The latest dialog is captured before the update check, so the wait below can tell a
		// newly shown dialog from one that was already the latest.
		Dialog atLogin = ShadowDialog.getLatestDialog();
		click(version, R.id.check_the_update);
		// The update check answers asynchronously. The wait ends only when a different dialog, and
		// one that is an AlertDialog, has become the latest.
		await("the update dialog", () -> ShadowDialog.getLatestDialog() != atLogin
				&& ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("发现新版本", text(version, R.id.tv_update));
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog title is compared with the soft_update_title string resource rather than with
		// a literal.
		assertEquals(settings.getString(R.string.soft_update_title), shadowOf(update).getTitle().toString());
	}
}
