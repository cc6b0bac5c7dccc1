/*
 * Robolectric tests of the find tab on the home screen: the circle list with its area, subject and
 * grade filters, its search box and paging, the store list and a store's own circles, and the shop
 * page that an apply icon opens. The private helpers first bring the screen to a known state.
 * circles() opens the find tab and switches its classify popup to circles. twoPages() and
 * allStores() scroll a list until its last awaited page has arrived. titles() cuts rows down to
 * their first field, so that expectations can be compared as one list string.
 */
package com.zalrorix.classcirle.student.module_mycirle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalrorix.classcirle.student.AppTest;
import com.zalrorix.classcirle.student.R;
import com.zalrorix.classcirle.student.module_mycirle.activitys.ApplyWebViewActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.DetailsActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.MyClassRingActivity;
import com.zalrorix.classcirle.student.module_mycirle.activitys.StoresNextActivity;

import org.junit.Test;

import java.util.List;

public class FindTest extends AppTest {
	/** The find tab of the home screen, switched to circles. */
	private static View circles(MyClassRingActivity home) {
		click(home, R.id.tv_find);
		click(home, R.id.ll_classify);
		// Choosing the circle entry of the classify popup is what makes views_circle visible, and
		// that is checked before the view is returned.
		click(popup().findViewById(R.id.tv_circle));
		View circle = home.findViewById(R.id.views_circle);
		assertEquals(View.VISIBLE, circle.getVisibility());
		return circle;
	}

	/** The circle list, scrolled on to its second page. */
	private static ListView twoPages(View circle) throws Exception {
		ListView list = (ListView) circle.findViewById(R.id.lv_circle);
		// Pages hold four rows, so the first load must show 4 before scrolling, and the next page
		// brings the count to 8.
		await("the first page", () -> list.getAdapter().getCount() == 4);
		scrollToEnd(list);
		await("the second page", () -> list.getAdapter().getCount() == 8);
		return list;
	}

	/** The find tab's store list, scrolled on to its second and last page. */
	private static ListView allStores(MyClassRingActivity home) throws Exception {
		click(home, R.id.tv_find);
		ListView list = (ListView) home.findViewById(R.id.views_stores).findViewById(R.id.lv_storeInfo);
		await("the first page of stores", () -> list.getAdapter().getCount() == 4);
		scrollToEnd(list);
		// Only five stores exist, so the second page adds one row, going from 4 to 5, and the list
		// then holds every store.
		await("all stores", () -> list.getAdapter().getCount() == 5);
		return list;
	}

	/**
	 * Takes the strings from rows() and keeps the part of each before its first '|', so "a|b|c"
	 * becomes "a". The list is overwritten with set(), so rows() must return a list that can be
	 * changed.
	 */
	private static List<String> titles(ListView list) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			rows.set(i, rows.get(i).split("\\|")[0]);
		}
		return rows;
	}

	@Test
	public void findingCirclesByAreaSubjectAndGrade() throws Exception {
		MyClassRingActivity home = login();
		ListView list = (ListView) circles(home).findViewById(R.id.lv_circle);
		settle();
		click(home, R.id.province);
		View area = popup();
		// The area popup has three levels, picked left to right, and the area label shows the last
		// pick.
		pick((ListView) area.findViewById(R.id.left_list_area), "华北");
		pick((ListView) area.findViewById(R.id.center_list_area), "北京市");
		pick((ListView) area.findViewById(R.id.right_list_area), "北京市");
		assertEquals("北京市", text(home, R.id.area_tv));
		await("circles in 北京市", () -> list.getAdapter().getCount() == 4);
		scrollToEnd(list);
		// The filtered second page brings the total to five titles, so this area holds five
		// circles across two pages.
		await("the next page in 北京市", () -> titles(list).toString().equals("[初二数学提高班, 高一英语阅读, 七年级语文, 九年级化学冲刺, 高一数学先修]"));
		click(home, R.id.subject);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "数学");
		// The subject filter applies on top of the area filter, leaving two of those five circles.
		await("数学 in 北京市", () -> titles(list).toString().equals("[初二数学提高班, 高一数学先修]"));
		click(home, R.id.grade);
		View grade = popup();
		// The grade popup has two levels, a stage and then a grade within it, and the result keeps
		// all three filters.
		pick((ListView) grade.findViewById(R.id.left_list), "初中");
		pick((ListView) grade.findViewById(R.id.right_list), "八年级");
		await("八年级 数学 in 北京市", () -> titles(list).toString().equals("[初二数学提高班]"));
		assertEquals("初二数学提高班|张明(八年级-数学)|机构:海淀学习中心", rows(list).get(0));
		// An item click on the single remaining row opens DetailsActivity with that circle's
		// TeacherID.
		list.performItemClick(null, 0, 0);
		assertEquals("2001", next(home, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void aCircleRowAppliesOrSaysTheStudentIsIn() throws Exception {
		MyClassRingActivity home = login();
		ListView list = twoPages(circles(home));
		// Row 0 is a circle the student already belongs to, so its right icon only shows a toast.
		// Row 7, on the second page, opens ApplyWebViewActivity instead.
		click(list.getAdapter().getView(0, null, list).findViewById(R.id.stores_right_iv));
		assertEquals("您已经是该圈子学生！", toast());
		click(list.getAdapter().getView(7, null, list).findViewById(R.id.stores_right_iv));
		ApplyWebViewActivity apply = next(home, ApplyWebViewActivity.class);
		assertEquals("2008", apply.getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void searchingCircles() throws Exception {
		MyClassRingActivity home = login();
		View circle = circles(home);
		ListView list = (ListView) circle.findViewById(R.id.lv_circle);
		settle();
		// An empty search is refused with a toast and leaves paging untouched, which still reaches
		// 8 rows.
		click(circle.findViewById(R.id.search_btn));
		assertEquals("搜索内容不能为空", toast());
		scrollToEnd(list);
		await("the next page", () -> list.getAdapter().getCount() == 8);
		((android.widget.EditText) circle.findViewById(R.id.search_et)).setText("物理");
		click(circle.findViewById(R.id.search_btn));
		await("the hit", () -> titles(list).toString().equals("[高二物理实验]"));
		// While a search is active, the search button's label changes to the cancel text.
		assertEquals("取消", text(circle, R.id.search_btn));
	}

	@Test
	public void aSearchAfterPagingPagesFromItsOwnFirstPage() throws Exception {
		// A search started after two pages must restart from its own first page. The hits show 4
		// rows, not the 8 already loaded, and scrolling then adds the fifth hit.
		View circle = circles(login());
		ListView list = twoPages(circle);
		((android.widget.EditText) circle.findViewById(R.id.search_et)).setText("高");
		click(circle.findViewById(R.id.search_btn));
		await("the first page of hits", () -> list.getAdapter().getCount() == 4);
		scrollToEnd(list);
		await("all hits", () -> titles(list).toString().equals("[初二数学提高班, 高一英语阅读, 高二物理实验, 高三生物, 高一数学先修]"));
	}

	@Test
	public void storesAndTheirCircles() throws Exception {
		MyClassRingActivity home = login();
		ListView list = allStores(home);
		// A store row joins the name, the area path, the circle count and the student count with
		// '|'.
		assertEquals("海淀学习中心|北京市-北京市-海淀区|班级圈3个|学生3名", rows(list).get(0));
		list.performItemClick(null, 0, 0);
		StoresNextActivity store = next(home, StoresNextActivity.class);
		// The store's partnerID is passed to StoresNextActivity, which loads that store's three
		// circles.
		assertEquals("p1", store.getIntent().getStringExtra("partnerID"));
		ListView circles = (ListView) store.findViewById(R.id.lv_circle_storeslist);
		await("the store's circles", () -> circles.getAdapter().getCount() == 3);
		click(store, R.id.subject_storeslist);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "数学");
		await("its 数学 circles", () -> titles(circles).toString().equals("[初二数学提高班, 高一数学先修]"));
		click(store, R.id.grade_storeslist);
		pick((ListView) popup().findViewById(R.id.left_list), "高中");
		pick((ListView) popup().findViewById(R.id.right_list), "高一");
		await("its 高一 数学 circle", () -> titles(circles).toString().equals("[高一数学先修]"));
		// Setting the subject back to '全部' clears only the subject, so the grade filter still
		// leaves two circles.
		click(store, R.id.subject_storeslist);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "全部");
		await("its 高一 circles", () -> circles.getAdapter().getCount() == 2);
		// A search inside the store works on top of the current grade filter.
		type(store, R.id.search_et_soresslist, "先修");
		click(store, R.id.search_btn_storeslist);
		await("the hit", () -> titles(circles).toString().equals("[高一数学先修]"));
		circles.performItemClick(null, 0, 0);
		assertEquals("2008", next(store, DetailsActivity.class).getIntent().getStringExtra("TeacherID"));
	}

	@Test
	public void searchingStoresPagesByGet() throws Exception {
		MyClassRingActivity home = login();
		ListView list = allStores(home);
		View stores = home.findViewById(R.id.views_stores);
		((android.widget.EditText) stores.findViewById(R.id.et_search)).setText("姑苏");
		click(stores.findViewById(R.id.tv_search));
		await("the hit", () -> titles(list).toString().equals("[姑苏学习中心]"));
		((android.widget.EditText) stores.findViewById(R.id.et_search)).setText("");
		((android.widget.EditText) stores.findViewById(R.id.et_search)).setText("学习中心");
		click(stores.findViewById(R.id.tv_search));
		// The new search must start from page one: it shows 4 hits before scrolling and 5 after.
		settle();
		assertEquals(4, list.getAdapter().getCount());
		scrollToEnd(list);
		await("the next page of hits", () -> list.getAdapter().getCount() == 5);
	}

	@Test
	public void applyingShowsTheShopPage() {
		MyClassRingActivity home = login();
		View circle = circles(home);
		ListView list = (ListView) circle.findViewById(R.id.lv_circle);
		click(home, R.id.subject);
		pick((ListView) popup().findViewById(R.id.listView1_subject), "数学");
		await("数学 circles", () -> titles(list).contains("高一数学先修"));
		// The row index is looked up by title, because the circle's position in the filtered list
		// is not fixed by this test.
		click(list.getAdapter().getView(titles(list).indexOf("高一数学先修"), null, list).findViewById(R.id.stores_right_iv));
		ApplyWebViewActivity apply = next(home, ApplyWebViewActivity.class);
		WebView page = (WebView) apply.findViewById(R.id.message_webview);
		// The loaded page address must match in full, including the user ID, the teacher ID and
		// the code value.
		assertEquals("http://shop.example/recharge/buy?userId=1001&teacherId=2008&code=ca982289986b8f1fa3eca02c52d85359",
				shadowOf(page).getLastLoadedUrl());
		View progress = apply.findViewById(R.id.message_webview_progress);
		// Any progress below 100 keeps the progress view visible, and 100 hides it.
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertEquals(View.GONE, progress.getVisibility());
		click(apply, R.id.to_refresh);
		assertEquals(1, shadowOf(page).getReloadInvocations());
		click(apply, R.id.to_forward);
		// With no forward history, the forward button makes no goForward call.
		assertEquals(0, shadowOf(page).getGoForwardInvocations());
		// Back steps back in the page while it has history, and once there is none it finishes the
		// activity.
		shadowOf(page).setCanGoBack(true);
		click(apply, R.id.to_back);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		shadowOf(page).setCanGoBack(false);
		click(apply, R.id.to_back);
		assertTrue(apply.isFinishing());
	}
}
