/*
 * Robolectric tests of the personal centre tab: the profile header and the rows that open other
 * screens, logging out, editing and checking the profile, cancelling the account, and changing the
 * password. me() and row() are shared with AccountTest. me() logs in with the given account, opens
 * the personal tab and settles it; row() then opens one of that tab's screens.
 */
package com.zalrorix.classcirle.student.module_personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.CollectionActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.EditDataActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.InvitecodeActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.MyAccountActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.SecuritySettingsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.SystemSettingsActivity;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_utils.imageUtil.PicUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

public class PersonalCenterTest extends AppTest {
	/** The personal centre tab of the home screen, with its profile loaded. */
	static MyClassRingActivity me(String name, String password) {
		MyClassRingActivity home = login(name, password);
		click(home, R.id.my_person);
		settle();
		return home;
	}

	/**
	 * Clicks the row with the given ID on home and returns the activity of the given class that
	 * AppTest's next() finds was started from home.
	 */
	static <T extends Activity> T row(MyClassRingActivity home, int row, Class<T> screen) {
		click(home, row);
		return next(home, screen);
	}

	@Test
	public void theProfileBalanceAndRows() {
		MyClassRingActivity home = me("xiaoming", "123456");
		assertEquals("王小明", text(home, R.id.student_name));
		assertEquals("200学习币", text(home, R.id.money_tv));
		// The profile photo is awaited, not asserted at once, and counts as shown once the image
		// view holds a BitmapDrawable.
		await("the photo", () -> ((ImageView) home.findViewById(R.id.image_touxiang)).getDrawable() instanceof BitmapDrawable);
		row(home, R.id.security_linear, SecuritySettingsActivity.class);
		row(home, R.id.system_linear, SystemSettingsActivity.class);
		row(home, R.id.edit_linear, EditDataActivity.class);
		row(home, R.id.collection_linear, CollectionActivity.class);
		row(home, R.id.invitecode_linear, InvitecodeActivity.class);
		row(home, R.id.myacount_linear, MyAccountActivity.class);
	}

	@Test
	public void exitReturnsToLogin() {
		MyClassRingActivity home = me("xiaoming", "123456");
		click(home, R.id.iv_exit);
		AlertDialog exit = dialog(AlertDialog.class);
		assertEquals("确定退出吗？", shadowOf(exit).getMessage().toString());
		click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(next(home, LoginActivity.class) != null && home.isFinishing());
	}

	@Test
	public void editingTheProfile() throws Exception {
		MyClassRingActivity home = me("xiaoming", "123456");
		EditDataActivity edit = row(home, R.id.edit_linear, EditDataActivity.class);
		settle();
		assertEquals("王小明", text(edit, R.id.name_et));
		assertEquals("xiaoming@school.example", text(edit, R.id.emailET));
		assertEquals("男", text(edit, R.id.genderET));
		assertEquals("2008-5-1", text(edit, R.id.birth_dataET));
		assertEquals("海淀区", text(edit, R.id.area));

		click(edit, R.id.edit_image_linear);
		// Item 1 of the photo dialog starts an ACTION_GET_CONTENT pick. A 30x30 PNG is written to
		// PicUtil.picPath before the RESULT_OK result is delivered, so the activity has an image
		// to show.
		shadowOf(dialog(AlertDialog.class)).clickOnItem(1);
		Intent album = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		FileOutputStream picture = new FileOutputStream(PicUtil.picPath);
		Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
		picture.close();
		shadowOf(edit).receiveResult(album, Activity.RESULT_OK, new Intent());
		assertTrue(((ImageView) edit.findViewById(R.id.edit_image)).getDrawable() instanceof BitmapDrawable);

		click(edit, R.id.gender_linear);
		// Item 1 of the gender dialog sets the field to '女'.
		shadowOf(dialog(AlertDialog.class)).clickOnItem(1);
		assertEquals("女", text(edit, R.id.genderET));
		type(edit, R.id.name_et, "王小明同学");
		click(edit, R.id.commit_btn);
		awaitToast("保存成功");
		// The saved profile is read back from the server. The photo field must point at an
		// uploaded file whose content contains "PNG", the name must be the new one, and sex must
		// be 1.
		String profile = http("POST", "http://api.server.example/User/UserInfo?userId=1001");
		assertTrue(profile, profile.contains("\"photo\": \"http://api.classfiles.example/files/"));
		assertTrue(profile.contains("\"realName\": \"王小明同学\"") && profile.contains("\"sex\": \"1\""));
		String photo = profile.split("\"photo\": \"")[1].split("\"")[0];
		assertTrue(http("GET", photo).contains("PNG"));
	}

	@Test
	public void theProfileChecks() {
		EditDataActivity edit = row(me("xiaoming", "123456"), R.id.edit_linear, EditDataActivity.class);
		settle();
		type(edit, R.id.name_et, "");
		((android.widget.EditText) edit.findViewById(R.id.name_et)).getText().append("一二三四五六七八九十一");
		assertEquals("姓名最长字符不超过10个", toast());
		assertEquals(9, text(edit, R.id.name_et).length());
		android.widget.EditText name = (android.widget.EditText) edit.findViewById(R.id.name_et);
		name.setText("一二三四五六七八九十");
		name.setSelection(3);
		// Inserting one character at position 3 of a ten-character name keeps the new character
		// and drops the last two of the old text, giving '一二三零四五六七八'.
		name.getText().insert(3, "零");
		assertEquals("一二三零四五六七八", text(edit, R.id.name_et));
		type(edit, R.id.emailET, "bad@");
		click(edit, R.id.commit_btn);
		assertEquals("邮箱格式不正确", toast());
		type(edit, R.id.emailET, "x_y@school.example");
		click(edit, R.id.commit_btn);
		awaitToast("保存成功");
		type(edit, R.id.emailET, "");
		click(edit, R.id.birth_data_linear);
		DatePickerDialog birthday = dialog(DatePickerDialog.class);
		// updateDate takes a zero-based month, so (2099, 0, 1) is shown as 2099-1-1. The date is
		// accepted by the dialog but refused on save.
		birthday.updateDate(2099, 0, 1);
		click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2099-1-1", text(edit, R.id.birth_dataET));
		click(edit, R.id.commit_btn);
		assertEquals("选择日期不正确", toast());
	}

	@Test
	public void cancellationLogsOut() {
		MyClassRingActivity home = me("xiaoming", "123456");
		EditDataActivity edit = row(home, R.id.edit_linear, EditDataActivity.class);
		click(edit, R.id.cancellation);
		AlertDialog cancel = dialog(AlertDialog.class);
		// Confirming cancellation opens the login screen, finishes both the edit and home
		// activities, and stops ReceiveMessageService.
		click(cancel.getButton(DialogInterface.BUTTON_POSITIVE));
		next(edit, LoginActivity.class);
		assertTrue(edit.isFinishing() && home.isFinishing());
		assertEquals(ReceiveMessageService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void changingThePassword() {
		SecuritySettingsActivity security = row(me("xiaoming", "123456"), R.id.security_linear, SecuritySettingsActivity.class);
		// "abcdef" fails the new-password check while "abc456" passes. After that, the checks fail
		// in this order: empty old password, a confirmation that differs, then a wrong old
		// password reported by the server.
		type(security, R.id.newpassTV, "abcdef");
		click(security, R.id.save);
		assertEquals("输入新密码不符合要求", toast());
		type(security, R.id.newpassTV, "abc456");
		click(security, R.id.save);
		assertEquals("旧密码不能为空", toast());
		type(security, R.id.oldpassTV, "000000");
		type(security, R.id.renewpassTV, "abc457");
		click(security, R.id.save);
		assertEquals("确认密码与新密码不一致", toast());
		type(security, R.id.renewpassTV, "abc456");
		click(security, R.id.save);
		awaitToast("旧密码错误");
		type(security, R.id.oldpassTV, "123456");
		click(security, R.id.save);
		awaitToast("修改成功");
		// A successful change finishes the screen. Afterwards, logging in with the old password
		// fails and the new one works.
		assertTrue(security.isFinishing());
		LoginActivity login = launch();
		type(login, R.id.username, "xiaoming");
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		awaitToast("密码错误");
		login("xiaoming", "abc456");
	}
}
