/*
 * Robolectric tests of the personal centre's account screens: invite codes, favourites with
 * swipe-to-delete rows, orders with search and details, account records, and the recharge page.
 * Each test reaches its screen from a fresh login through PersonalCenterTest.me() and row();
 * account() reaches MyAccountActivity this way. Some tests call the server directly with http(),
 * either to set up data before the app reads it or to confirm what the app wrote.
 */
package com.zalrorix.classcirle.student.module_personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.PayWebViewActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.AccountDetailsActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.AccountInformationActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.CollectionActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.InvitecodeActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.MyAccountActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.OrderActivity;
import com.zalrorix.classcirle.student.module_personalcenter.activitys.OrderInfoActivity;
import com.zalrorix.classcirle.student.module_views.MyList;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

public class AccountTest extends AppTest {
	private static MyAccountActivity account() {
		return PersonalCenterTest.row(PersonalCenterTest.me("xiaoming", "123456"), R.id.myacount_linear,
				MyAccountActivity.class);
	}

	@Test
	public void inviteCodes() throws Exception {
		InvitecodeActivity invite = PersonalCenterTest.row(PersonalCenterTest.me("xiaoming", "123456"),
				R.id.invitecode_linear, InvitecodeActivity.class);
		// An empty code is refused by a toast before anything is sent.
		click(invite, R.id.commit);
		assertEquals("请输入邀请码!", toast());
		// Each pair is a code to type and the toast it should produce. The valid code is entered
		// twice: the first try joins, and the second is refused because the student is already in
		// that circle.
		String[][] codes = { { "NOPE", "邀请码不存在" }, { "INV2001", "已经在班级圈内" }, { "FULL2007", "班级圈人数已满" },
				{ "INV2008", "加入成功" }, { "INV2008", "已经在班级圈内" } };
		for (String[] code : codes) {
			type(invite, R.id.invitecode_et, code[0]);
			click(invite, R.id.commit);
			awaitToast(code[1]);
		}
		// The join is also checked on the server: the teacher record for this student reports
		// isamid 1.
		assertTrue(http("POST", "http://api.server.example/TeacherExt/TeacherExtinfo?TeacherID=2008&StudentID=1001")
				.contains("\"isamid\": \"1\""));
	}

	/** Swipes the row left by dx, as a finger does, then lets the row's scroll animation run. */
	private static void swipe(MyList list, View row, int dx) {
		long t = SystemClock.uptimeMillis();
		// All touch events land at the row's vertical middle.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		// The move events step 10 pixels at a time from x 300 down to 300 - dx. For dx 30 they are
		// at 300, 290, 280 and 270.
		for (int x = 300; x >= 300 - dx; x -= 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 - dx, y, 0));
		// The canvas is large enough to draw the whole list while the frames run.
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 2000, Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms, about one second, advance the main looper and redraw the list, so
		// the row's scroll can finish.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			list.draw(screen);
		}
	}

	@Test
	public void favourites() throws Exception {
		// Adding five favourites on the server first makes the list span two pages: 4 rows, then
		// 6.
		for (String circle : new String[] { "2002", "2003", "2004", "2005", "2007" }) {
			http("POST", "http://api.server.example/TeacherExt/AddFavorite?StudentID=1001&TeacherID=" + circle);
		}
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		MyClassRingActivity home = PersonalCenterTest.me("xiaoming", "123456");
		CollectionActivity favourites = PersonalCenterTest.row(home, R.id.collection_linear, CollectionActivity.class);
		MyList list = (MyList) favourites.findViewById(R.id.collection_lv);
		await("the first page", () -> list.getAdapter().getCount() == 4);
		assertEquals("张明(八年级-数学)|学习中", rows(list).get(0));
		scrollToEnd(list);
		await("the next page", () -> list.getAdapter().getCount() == 6);
		assertEquals("孙丽(高三-生物)|报名中", rows(list).get(5));
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.address_item_rl));
		assertEquals("2001", next(favourites, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));

		list.setSelection(0);
		// The list goes back to the top and is laid out at the canvas size, so its rows have real
		// widths and positions for the swipe.
		list.layout(0, 0, 320, 2000);
		View row = list.getChildAt(1);
		// The open distance is the delete button's width.
		int open = row.findViewById(R.id.address_btn_delete).getWidth();
		// A swipe of one third of that width snaps back to scroll 0, while a full-width swipe
		// leaves the row open at exactly that width.
		swipe(list, row, open / 3);
		assertEquals(0, row.getScrollX());
		swipe(list, row, open);
		assertEquals(open, row.getScrollX());
		row.findViewById(R.id.address_btn_delete).performClick();
		// Two rows are deleted: row 1 through its revealed button, and row 2 through a newly built
		// view. The count drops from 6 to 4, and both are gone from the server's favourite list
		// too.
		list.getAdapter().getView(2, null, list).findViewById(R.id.address_btn_delete).performClick();
		await("both rows deleted", () -> list.getAdapter().getCount() == 4);
		assertEquals("删除成功", toast());
		assertFalse(rows(list).contains("李华(高一-英语)|学习中"));
		assertFalse(rows(list).contains("王芳(七年级-语文)|报名中"));
		assertFalse(http("POST", "http://api.server.example/TeacherExt/FavoriteList?StudentID=1001&page=1").contains("2002"));
	}

	@Test
	public void ordersSearchAndDetails() throws Exception {
		MyAccountActivity account = account();
		click(account, R.id.order_linear);
		OrderActivity orders = next(account, OrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.order_lv);
		await("the first page", () -> list.getAdapter().getCount() == 4);
		// An order row shows the circle with its subject in brackets, then the amount after '|'.
		assertEquals("初二数学提高班(数学)|300", rows(list).get(0));
		scrollToEnd(list);
		await("the next page", () -> list.getAdapter().getCount() == 5);

		click(orders, R.id.searchtv_order);
		assertEquals("搜索内容不能为空", toast());
		type(orders, R.id.search_order, "物理");
		click(orders, R.id.searchtv_order);
		await("the hit", () -> list.getAdapter().getCount() == 1);
		assertEquals("取消", text(orders, R.id.searchtv_order));
		// The single hit is a closed order, so its end-time label holds only its prefix.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.order_information_linear));
		OrderInfoActivity closed = next(orders, OrderInfoActivity.class);
		await("the order", () -> text(closed, R.id.money_orderinfo).equals("320"));
		assertEquals("订单状态:订单已关闭", text(closed, R.id.status_orderinfo));
		assertEquals("有效期至:", text(closed, R.id.endtime_orderinfo));

		// Cancelling the search reloads from page one (4 rows), and paging then reaches 5 again.
		click(orders, R.id.searchtv_order);
		await("all orders", () -> list.getAdapter().getCount() == 4);
		assertEquals("搜索", text(orders, R.id.searchtv_order));
		scrollToEnd(list);
		await("their next page again", () -> list.getAdapter().getCount() == 5);
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.order_information_linear));
		OrderInfoActivity paid = next(orders, OrderInfoActivity.class);
		await("the order", () -> text(paid, R.id.money_orderinfo).equals("300"));
		assertEquals("本次交易的订单号:2026090100001", text(paid, R.id.order_dingdanhao_orderinfo));
		assertEquals("订单生成时间:2026-09-01 10:00:00", text(paid, R.id.addTime));
		assertEquals("订单状态:交易成功", text(paid, R.id.status_orderinfo));
		assertEquals("有效期至:2030-06-30", text(paid, R.id.endtime_orderinfo));
	}

	@Test
	public void accountRecords() {
		MyAccountActivity account = account();
		click(account, R.id.account_linear);
		AccountInformationActivity records = next(account, AccountInformationActivity.class);
		ListView list = (ListView) records.findViewById(R.id.account_info_list);
		await("the records", () -> list.getAdapter().getCount() == 2);
		// A record row joins an ID, a date and an amount with '|'. Row 1 is the payment whose
		// details are checked below.
		assertEquals("A2|2026-09-01|300", rows(list).get(1));
		click(list.getAdapter().getView(1, null, list).findViewById(R.id.account_information_linearLayout));
		AccountDetailsActivity details = next(records, AccountDetailsActivity.class);
		assertEquals("支付", text(details, R.id.fangshi_tv));
		assertEquals("300", text(details, R.id.money_tv));
		assertEquals("初二数学提高班", text(details, R.id.jiaoyi_dx_tv));
		assertEquals("报班消费", text(details, R.id.card_tv));
		assertEquals("本次交易的订单号：O1", text(details, R.id.order_dingdanhao));
		assertEquals("订单状态:交易成功", text(details, R.id.dingdan_zt));
		assertEquals("班级圈服务已于2030-06-30结束", text(details, R.id.endtim));
	}

	@Test
	public void rechargeOpensTheShop() throws Exception {
		MyAccountActivity account = account();
		click(account, R.id.chongzhi);
		PayWebViewActivity pay = next(account, PayWebViewActivity.class);
		String url = shadowOf((android.webkit.WebView) pay.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The recharge page address carries the user ID and a code value, and the test compares
		// the whole loaded string.
		assertEquals("http://shop.example/recharge/pay?userId=1001&code=b8c37e33defde51cf91e1e03e51657da", url);
	}
}
