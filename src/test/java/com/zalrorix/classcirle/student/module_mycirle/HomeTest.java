/*
 * Robolectric tests of the home screen: its bottom tabs and the back key, the student's own circle
 * list with current and expired circles and its search, the find button, and the exit dialog.
 * background() reports which drawable resource a view's background was made from, which lets the
 * tab tests check the pressed and normal tab images. Every test starts from AppTest's login() and
 * then drives views by their IDs.
 */
package com.zalrorix.classcirle.student.module_mycirle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresOrCircleActivity;
import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;
import com.zalrorix.classcirle.student.module_views.TsingdaDialogView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {
	private static int background(View view) {
		// Reads, through the Robolectric shadow, the resource ID the background drawable was
		// created from.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void theTabsShowTheirViewsAndBackLeavesTheApp() {
		MyClassRingActivity home = login();
		// Each row holds a tab button, the view that tab shows, and the pressed drawable that
		// button should get.
		int[][] tabs = { { R.id.my_message, R.id.views_messagecenter, R.drawable.bottom_two_press },
				{ R.id.my_person, R.id.views_personalcenter, R.drawable.bottom_three_press },
				{ R.id.tv_find, R.id.views_circleandstores, R.drawable.bottom_four_press } };
		for (int[] tab : tabs) {
			click(home, tab[0]);
			assertEquals(View.VISIBLE, home.findViewById(tab[1]).getVisibility());
			assertEquals(View.GONE, home.findViewById(R.id.views_myclassring).getVisibility());
			assertEquals(tab[2], background(home.findViewById(tab[0])));
			assertEquals(R.drawable.bottom_one_normal, background(home.findViewById(R.id.my_ring)));
			// On any other tab, back returns to the circles view instead of leaving the app, and
			// puts the first tab back to its pressed image.
			key(home, KeyEvent.KEYCODE_BACK);
			assertEquals(View.VISIBLE, home.findViewById(R.id.views_myclassring).getVisibility());
			assertEquals(R.drawable.bottom_one_press, background(home.findViewById(R.id.my_ring)));
		}
		// Back on the circles view opens the exit dialog. Confirming it finishes the activity and
		// stops ReceiveMessageService.
		key(home, KeyEvent.KEYCODE_BACK);
		TsingdaDialogView exit = dialog(TsingdaDialogView.class);
		assertEquals("确定要退出吗?", text(exit.findViewById(android.R.id.content), R.id.title));
		click(exit.findViewById(R.id.button_positive));
		assertTrue(home.isFinishing());
		assertEquals(ReceiveMessageService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void myCirclesNowAndExpired() throws Exception {
		MyClassRingActivity home = login();
		ListView list = (ListView) home.findViewById(R.id.lv_classcirle);
		// Current circles load four to a page, five in all. Switching to expired circles reloads
		// the list with the single expired one.
		await("current circles", () -> list.getAdapter().getCount() == 4);
		assertEquals("初二数学提高班|(八年级-数学)|有效期:2030-06-30", rows(list).get(0));
		scrollToEnd(list);
		await("the next page", () -> list.getAdapter().getCount() == 5);
		click(home, R.id.overdue_lesson);
		await("expired circles", () -> list.getAdapter().getCount() == 1);
		assertEquals("九年级化学冲刺|(九年级-化学)|有效期:2025-06-30", rows(list).get(0));
		// Clicking the row view itself, not an icon in it, opens DetailsActivity for that circle.
		click(list.getAdapter().getView(0, null, list));
		assertEquals("2006", next(home, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void searchingMyCircles() throws Exception {
		MyClassRingActivity home = login();
		ListView list = (ListView) home.findViewById(R.id.lv_classcirle);
		click(home, R.id.overdue_lesson);
		await("expired circles", () -> list.getAdapter().getCount() == 1);
		click(home, R.id.search_btn);
		assertEquals("搜索内容不能为空", toast());
		scrollToEnd(list);
		settle();
		type(home, R.id.search_et, "化学");
		click(home, R.id.search_btn);
		// While a search is active, the button reads cancel. Pressing it again clears the box and
		// restores the search label.
		assertEquals("取消", text(home, R.id.search_btn));
		await("the hit", () -> list.getAdapter().getCount() == 1 && rows(list).get(0).startsWith("九年级化学冲刺"));
		click(home, R.id.search_btn);
		assertEquals("", text(home, R.id.search_et));
		assertEquals("搜索", text(home, R.id.search_btn));
		settle();
		type(home, R.id.search_et, "英语");
		click(home, R.id.search_btn);
		// A search with no match is reported by a toast.
		awaitToast("未搜索到相关信息");
		settle();
	}

	@Test
	public void theFindButtonOfMyCirclesSwitchesStoresAndCircles() {
		MyClassRingActivity home = login();
		click(home, R.id.add_btn);
		StoresOrCircleActivity find = next(home, StoresOrCircleActivity.class);
		// Starting the find screen also finishes home, so a new login() is needed later to get a
		// home activity again.
		assertTrue(home.isFinishing());
		click(find, R.id.circle_btn);
		assertEquals(View.VISIBLE, find.findViewById(R.id.views_circle).getVisibility());
		assertEquals(View.GONE, find.findViewById(R.id.views_stores).getVisibility());
		click(find, R.id.stores_btn);
		assertEquals(View.VISIBLE, find.findViewById(R.id.views_stores).getVisibility());
		// Both right_study and the back key leave the find screen for MyClassRingActivity.
		click(find, R.id.right_study);
		next(find, MyClassRingActivity.class);
		assertTrue(find.isFinishing());
		MyClassRingActivity back = login();
		click(back, R.id.add_btn);
		StoresOrCircleActivity again = next(back, StoresOrCircleActivity.class);
		key(again, KeyEvent.KEYCODE_BACK);
		next(again, MyClassRingActivity.class);
	}

	@Test
	public void theExitDialogCanBeCancelled() {
		MyClassRingActivity home = login();
		key(home, KeyEvent.KEYCODE_BACK);
		TsingdaDialogView exit = dialog(TsingdaDialogView.class);
		click(exit.findViewById(R.id.button_nagetive));
		// The negative button only dismisses the dialog, and the home screen keeps running.
		assertTrue(!exit.isShowing() && !home.isFinishing());
	}
}
