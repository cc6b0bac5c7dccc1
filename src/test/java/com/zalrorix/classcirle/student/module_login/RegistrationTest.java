/*
 * Robolectric tests of the student sign-up paths: registering by phone code from the login screen,
 * the field checks of the registration form, registering by email, activating a VIP card, and the
 * user agreement screen. The private helpers chain the screens. phoneCode opens the code screen
 * from login. registration then drives that screen to the form, using the code that SharedPerUtils
 * holds after a request. area fills the three area popups that every form needs before it will
 * submit. Several expected toasts, such as a registered phone or an existing user name, depend on
 * accounts the server already holds.
 */
package com.zalrorix.classcirle.student.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_login.activitys.ActivationActivity;
import com.zalrorix.classcirle.student.module_login.activitys.GetPhoneCodeActivity;
import com.zalrorix.classcirle.student.module_login.activitys.LoginActivity;
import com.zalrorix.classcirle.student.module_login.activitys.ReUserAgreementActivity;
import com.zalrorix.classcirle.student.module_login.activitys.RegistActivity;
import com.zalrorix.classcirle.student.module_login.activitys.RegistCountActivity;
import com.zalrorix.classcirle.student.module_login.activitys.RegistOrActivationActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.EditDataActivity;
import com.zalrorix.classcirle.student.module_utils.SharedPerUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {
	/**
	 * Number used on the successful path. The tests expect it to pass the registered-number check,
	 * unlike 13800000001, which thePhoneCodeRules expects the server to reject.
	 */
	private static final String PHONE = "13900000009";

	private static GetPhoneCodeActivity phoneCode(LoginActivity login) {
		click(login, R.id.login_btn_zhuce);
		return next(login, GetPhoneCodeActivity.class);
	}

	/** Picks province, city and district in the registration area popups. */
	private static void area(Activity screen, int provinceId, int cityId, int districtId) {
		// Each click opens a popup that reuses the listView1_subject list, so the steps must
		// alternate click then pick, in province, city, district order.
		click(screen, provinceId);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "江苏省");
		click(screen, cityId);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "南京市");
		click(screen, districtId);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "玄武区");
	}

	/** From the login screen through the phone code to the registration form. */
	private static RegistCountActivity registration(LoginActivity login) {
		GetPhoneCodeActivity code = phoneCode(login);
		type(code, R.id.et_phonenumber, PHONE);
		click(code, R.id.btn_getVerifyNumber);
		// The code is read back from SharedPerUtils, not from any SMS. The await on the stored
		// phone number marks that the request has returned and stored the compare code.
		SharedPerUtils prefs = SharedPerUtils.getInstanse(code);
		await("the code", () -> PHONE.equals(prefs.getPhoneNumber()));
		// After one idle second the button shows the countdown at 119, which proves the resend
		// timer started.
		idleFor(1);
		assertEquals("119秒后重新发送", text(code, R.id.btn_getVerifyNumber));
		// Typing the stored compare code is what lets btn_next pass its comparison and open the
		// form.
		type(code, R.id.et_verifynumber, prefs.getCompareCode());
		click(code, R.id.btn_next);
		return next(code, RegistCountActivity.class);
	}

	@Test
	public void thePhoneCodeLeadsToRegistration() {
		// The form receives the verified phone number as its phoneNumber extra.
		assertEquals(PHONE, registration(launch()).getIntent().getStringExtra("phoneNumber"));
	}

	@Test
	public void thePhoneCodeRules() {
		GetPhoneCodeActivity code = phoneCode(launch());
		// An empty phone field is rejected before any request, so the toast is read at once rather
		// than awaited.
		click(code, R.id.btn_getVerifyNumber);
		assertEquals("手机号码不能为空", toast());
		type(code, R.id.et_phonenumber, "13800000001");
		click(code, R.id.btn_getVerifyNumber);
		// Rejecting a registered number needs a server reply, hence awaitToast.
		awaitToast("手机号已被注册");
		type(code, R.id.et_phonenumber, PHONE);
		click(code, R.id.btn_getVerifyNumber);
		await("the code", () -> PHONE.equals(SharedPerUtils.getInstanse(code).getPhoneNumber()));
		// A wrong code fails the comparison with the stored code.
		type(code, R.id.et_verifynumber, "x");
		click(code, R.id.btn_next);
		assertEquals("验证码不正确", toast());
		// 125 seconds outlasts the countdown, which showed 119 after one second. The button
		// therefore returns to its plain resend label.
		idleFor(125);
		assertEquals("重新发送", text(code, R.id.btn_getVerifyNumber));
		click(code, R.id.tv_back);
		assertTrue(code.isFinishing());
	}

	@Test
	public void aNewStudentRegistersAndLogsIn() {
		LoginActivity login = launch();
		RegistCountActivity regist = registration(login);
		type(regist, R.id.et_username, "newkid01");
		type(regist, R.id.et_password, "abc123");
		click(regist, R.id.et_grad);
		pick((ListView) popup().findViewById(R.id.listView_grade_subject), "初中");
		assertEquals("初中", text(regist, R.id.et_grad));
		area(regist, R.id.tv_province, R.id.tv_city, R.id.tv_country);
		((CheckBox) regist.findViewById(R.id.cb_read)).setChecked(true);
		// With every field valid the form submits. On success it finishes and hands the new name
		// and password back to the login screen, which fills its own fields with them.
		click(regist, R.id.btn_regist);
		awaitToast("注册成功");
		assertTrue(regist.isFinishing());
		assertEquals("newkid01", text(login, R.id.username));
		assertEquals("abc123", text(login, R.id.password));
		// Logging in with the new account and saving a profile name shows the account works end to
		// end.
		MyClassRingActivity home = login("newkid01", "abc123");
		click(home, R.id.my_person);
		click(home, R.id.edit_linear);
		EditDataActivity profile = next(home, EditDataActivity.class);
		settle();
		type(profile, R.id.name_et, "新同学");
		click(profile, R.id.commit_btn);
		awaitToast("保存成功");
	}

	@Test
	public void registrationChecksItsFieldsInOrder() {
		RegistCountActivity regist = Robolectric.buildActivity(RegistCountActivity.class,
				new Intent().putExtra("phoneNumber", PHONE)).setup().get();
		// Each row holds a username, a password and the expected toast. The rows follow the order
		// in which the form checks its fields, each fixing only the earlier failure: an empty
		// name, a 3-character name below the 4-20 range, a name that is a phone number, a missing
		// password, then a missing province.
		String[][] steps = { { "", "", "用户名不能为空" }, { "abc", "", "用户名为4-20个字符(中文/英文/数字)" },
				{ "13812345678", "", "用户名不能为手机号" }, { "xiaoming", "", "密码不能为空" }, { "xiaoming", "abc123", "请选择省" } };
		for (String[] step : steps) {
			type(regist, R.id.et_username, step[0]);
			type(regist, R.id.et_password, step[1]);
			click(regist, R.id.btn_regist);
			assertEquals(step[2], toast());
		}
		// Once the area is set, the next failure is the unticked agreement.
		area(regist, R.id.tv_province, R.id.tv_city, R.id.tv_country);
		click(regist, R.id.btn_regist);
		assertEquals("请阅读协议，并勾选", toast());
		((CheckBox) regist.findViewById(R.id.cb_read)).setChecked(true);
		// With the box ticked the request reaches the server, which rejects xiaoming as an
		// existing user name.
		click(regist, R.id.btn_regist);
		awaitToast("用户名已存在");
		// The agreement link opens ReUserAgreementActivity.
		click(regist, R.id.tv_read_protocol);
		next(regist, ReUserAgreementActivity.class);
	}

	@Test
	public void registrationByEmail() {
		RegistOrActivationActivity choice = Robolectric.buildActivity(RegistOrActivationActivity.class).setup().get();
		// The choice screen starts RegistActivity without any click.
		RegistActivity regist = next(choice, RegistActivity.class);
		type(regist, R.id.et_email, "not-an-email");
		click(regist, R.id.bt_submit);
		assertEquals("邮箱格式不正确", toast());
		type(regist, R.id.et_email, "kid@school.example");
		type(regist, R.id.et_username, "mailkid");
		// Five characters fall below the 6-16 password range.
		type(regist, R.id.et_userpassword, "12345");
		click(regist, R.id.bt_submit);
		assertEquals("密码为6-16个字符(英文/数字/符号)", toast());
		type(regist, R.id.et_userpassword, "123456");
		area(regist, R.id.province, R.id.city, R.id.area);
		click(regist, R.id.bt_submit);
		assertEquals("请阅读服务协议，并勾选", toast());
		((CheckBox) regist.findViewById(R.id.cb_agree)).setChecked(true);
		click(regist, R.id.bt_submit);
		awaitToast("注册成功");
		// A successful submit finishes the form. The new account then logs in with its password.
		assertTrue(regist.isFinishing());
		click(regist, R.id.read_xieyi);
		next(regist, ReUserAgreementActivity.class);
		login("mailkid", "123456");
	}

	@Test
	public void aVipCardIsActivatedAndThenLogsIn() {
		LoginActivity login = launch();
		type(login, R.id.username, "VIP20001");
		type(login, R.id.password, "888888");
		// A VIP card name and password sent through plain login lead to the activation screen, not
		// home.
		click(login, R.id.login_btn);
		ActivationActivity activation = next(login, ActivationActivity.class);
		click(activation, R.id.ok);
		assertEquals("邮箱不能为空", toast());
		type(activation, R.id.et_email, "vip@school.example");
		type(activation, R.id.et_username, "xiaoming");
		type(activation, R.id.phoneNumber, "13900000010");
		// The first name tried is one the server already holds, so activation is refused until a
		// fresh name is typed.
		area(activation, R.id.province, R.id.city, R.id.area);
		click(activation, R.id.ok);
		awaitToast("用户名已存在");
		type(activation, R.id.et_username, "vipkid");
		click(activation, R.id.ok);
		awaitToast("激活成功");
		assertTrue(activation.isFinishing());
		// The activated account logs in with the card's password, not a new one.
		login("vipkid", "888888");
		assertEquals("登录成功", toast());
	}

	@Test
	public void theAgreementShowsItsText() {
		ReUserAgreementActivity agreement = Robolectric.buildActivity(ReUserAgreementActivity.class).setup().get();
		// Only the heading at the start of the text is checked.
		assertTrue(text(agreement, R.id.agreement_context).startsWith("用户协议"));
	}
}
