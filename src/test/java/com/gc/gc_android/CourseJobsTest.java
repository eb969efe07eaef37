/*
 * Drives the course screens end to end under Robolectric, against a backend set up by Run.backend
 * and sometimes extended by moreData. Each test starts that backend and opens MainActivity through
 * Run.main on a tab number. It then clicks views by id and picks up each started screen with
 * Run.open. Checks are made on joined view text from Run.texts and on the latest toast.
 * Asynchronous loads are awaited with Run.until before any assertion reads the screen. The row
 * helper finds a list row by its CName entry, and scrollToEnd makes a list report that its last
 * row is visible.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.gc.gc_android.activity.KeChengJiaoShiActivity;
import com.gc.gc_android.activity.KeChengJieShaoActivity;
import com.gc.gc_android.activity.KeChengListActivity;
import com.gc.gc_android.activity.KeChengSearchActivity;
import com.gc.gc_android.activity.KeChengXiangXiActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.SplashScreen;
import com.gc.gc_android.activity.WoDoShouCangListActivity;
import com.zxing.activity.CaptureActivity;

/** Course selection, course lists, search, course detail, favourites, scan and voice search. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

	/**
	 * The splash screen runs first, and the test waits for listZhuanYeKeLeiBie in the xuankeleibie
	 * preferences before opening the main screen, so the category views asserted below are built
	 * after that key exists.
	 */
	@Test
	public void selectionTabOpensCategoryList() throws Exception {
		Run.backend();
		Robolectric.buildActivity(SplashScreen.class).setup();
		Run.until(() -> RuntimeEnvironment.getApplication().getSharedPreferences("xuankeleibie", Context.MODE_PRIVATE).contains("listZhuanYeKeLeiBie"));
		MainActivity main = Run.main(null, 2);
		ViewGroup gongxu = (ViewGroup) main.findViewById(R.id.xuanke_gongxuke_fenlei_linearlayout);
		// Each category's text is followed by a newline, so this equality fails if a public-course
		// category is added, dropped or reordered.
		assertEquals("2014年公需课\n2015年公需课\n", Run.texts(gongxu));
		assertTrue(Run.texts(main.findViewById(R.id.xuanke_zhuanyeke_fenlei_gridlayout)).contains("工程"));
		// Child 1 is the second public-course category, 2015年公需课. The list it opens must show the
		// ethics course with its price, hours and teacher, and must not show the innovation
		// course.
		gongxu.getChildAt(1).performClick();
		String rows = Run.texts(Run.open(main, KeChengListActivity.class).getListView());
		assertTrue(rows, rows.contains("专业技术人员职业道德") && rows.contains("￥20") && rows.contains("4学时") && rows.contains("刘明"));
		assertFalse(rows, rows.contains("创新能力"));
	}

	@Test
	public void courseListSortsAndLoadsNextPage() throws Exception {
		Run.backend(CourseJobsTest::moreData);
		MainActivity main = Run.main(null, 2);
		main.findViewById(R.id.xuanke_zhuanyeke_linearlayout).performClick();
		KeChengListActivity list = Run.open(main, KeChengListActivity.class);
		ListView lv = list.getListView();
		// moreData adds 22 courses, yet only 20 rows are listed, so the first page holds 20
		// courses.
		assertEquals(20, lv.getCount());
		// 按价格：先降序，再升序（本地排序）
		list.findViewById(R.id.kecheng_list_orderby_img3).performClick();
		// After the first price click, the top row must be the ￥60 course. The second click must
		// put 测试课程1 (price 1) first, and the trailing newline keeps 测试课程10 through 测试课程19 from
		// matching.
		Run.until(() -> Run.texts(lv.getChildAt(0)).contains("￥60"));
		list.findViewById(R.id.kecheng_list_orderby_img3).performClick();
		Run.until(() -> Run.texts(lv.getChildAt(0)).contains("测试课程1\n"));
		// 滚到底：第二页（共 26 门）
		scrollToEnd(list, lv);
		// 26 rows is the 20-row first page plus 6 more from the second page, and the toast "2/2"
		// reports page 2 of 2.
		Run.until(() -> lv.getCount() == 26);
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchScreenSearchesByButtonAndKeyboardWithHistory() throws Exception {
		Run.backend(CourseJobsTest::moreData);
		MainActivity main = Run.main(null, 2);
		main.findViewById(R.id.titlebar_xuanke_sousuo).requestFocus();
		// Giving focus to the title search box, not clicking it, is what opens the search screen.
		KeChengSearchActivity search = Run.open(main, KeChengSearchActivity.class);
		((EditText) search.findViewById(R.id.kecheng_search_titlebar_sousuokuang)).setText("测试课程");
		search.findViewById(R.id.kecheng_search_titlebar_fangdajing).performClick();
		KeChengListActivity list = Run.open(search, KeChengListActivity.class);
		// The search screen finishes itself once it has handed the query to the result list.
		assertTrue(search.isFinishing());
		assertEquals(20, list.getListView().getCount());
		// 搜索结果的下一页（共 22 门）
		scrollToEnd(list, list.getListView());
		// The query 测试课程 matches exactly the 22 courses moreData added: 20 on page one and 2 on
		// page two.
		Run.until(() -> list.getListView().getCount() == 22);

		// 键盘的搜索键；搜索记录列出上次的查询
		KeChengSearchActivity again = Robolectric.buildActivity(KeChengSearchActivity.class).setup().get();
		assertEquals("测试课程\n", Run.texts(again.findViewById(R.id.kecheng_search_tv_ll)));
		EditText box = (EditText) again.findViewById(R.id.kecheng_search_titlebar_sousuokuang);
		box.setText("医患");
		// The editor action IME_ACTION_SEARCH takes the keyboard's search-key path instead of the
		// magnifier button.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		String rows = Run.texts(Run.open(again, KeChengListActivity.class).getListView());
		// The result must contain 医患沟通技巧 but nothing with 临床, so the query filters rather than
		// lists everything.
		assertTrue(rows, rows.contains("医患沟通技巧") && !rows.contains("临床"));

		// 清除记录；离开搜索框回到主画面
		KeChengSearchActivity third = Robolectric.buildActivity(KeChengSearchActivity.class).setup().get();
		// The clear button empties the history view, so its joined text becomes the empty string.
		third.findViewById(R.id.kecheng_search_btn).performClick();
		assertEquals("", Run.texts(third.findViewById(R.id.kecheng_search_tv_ll)));
		// Focus moves into the box and then away to the clear button, and this must start
		// MainActivity and finish the search screen.
		third.findViewById(R.id.kecheng_search_titlebar_sousuokuang).requestFocus();
		third.findViewById(R.id.kecheng_search_btn).requestFocus();
		assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertTrue(third.isFinishing());
	}

	@Test
	public void titleBarScanAndVoiceSearch() throws Exception {
		// Three entry points from the main title bar each end in a result list: typed text, a scan
		// result and a voice result.
		Run.backend();
		MainActivity main = Run.main(null, 2);
		// 标题栏的搜索按钮：搜索栏中的文字（含空格）
		((EditText) main.findViewById(R.id.titlebar_xuanke_sousuo)).setText("BIM ");
		main.findViewById(R.id.titlebar_xuanke_sousuo_sousuo).performClick();
		assertTrue(Run.texts(Run.open(main, KeChengListActivity.class).getListView()).contains("BIM技术应用"));

		// 扫一扫：扫描器（替身）交回扫到的文字
		main.findViewById(R.id.titlebar_xuanke_saoyisao).performClick();
		// The scan button's intent is copied into a CaptureActivity with an extra added. That
		// activity's result code and result intent are then fed back to the main screen, so the
		// scanned text 临床 becomes the search.
		Intent scan = shadowOf(main).getNextStartedActivity();
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan).putExtra("", "临床")).setup().get();
		shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertTrue(Run.texts(Run.open(main, KeChengListActivity.class).getListView()).contains("临床合理用药"));

		// 语音：识别出的文字交回主画面
		int voice = Run.voice(main, R.id.titlebar_xuanke_sousuo_yuyin);
		shadowOf(main).callOnActivityResult(voice, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("results_recognition", new ArrayList<String>(Arrays.asList("医患"))));
		assertTrue(Run.texts(Run.open(main, KeChengListActivity.class).getListView()).contains("医患沟通技巧"));
	}

	@Test
	public void detailWithIntroTeacherAndFavourite() throws Exception {
		Run.backend();
		// Signed in as zhangsan, so favouriting is allowed here, unlike in
		// favouriteAndCartNeedSignIn.
		MainActivity main = Run.main(Run.login("zhangsan"), 2);
		main.findViewById(R.id.xuanke_gongxuke_linearlayout).performClick();
		KeChengListActivity list = Run.open(main, KeChengListActivity.class);
		// The public-course list is awaited at its full 2 rows, so row() can find both courses by
		// name.
		Run.until(() -> list.getListView().getCount() == 2);
		row(list, "职业道德").findViewById(R.id.kecheng_list_kechengjieshao).performClick();
		KeChengXiangXiActivity detail = Run.open(list, KeChengXiangXiActivity.class);
		String screen = Run.texts(detail.getWindow().getDecorView());
		// The detail screen labels hours, category and price with these exact prefixes, and each
		// is checked against the ethics course's values.
		assertTrue(screen, screen.contains("专业技术人员职业道德") && screen.contains("课程学时:4") && screen.contains("课程类别:2015年公需课")
				&& screen.contains("课程价格:￥20"));
		detail.findViewById(R.id.kechengxiangxi_view_bottom_top).performClick();
		KeChengJieShaoActivity jieshao = Run.open(detail, KeChengJieShaoActivity.class);
		// 介绍与讲师简介原样交给 WebView（不当作 URL 编码的数据）
		assertTrue(shadowOf((WebView) jieshao.findViewById(R.id.kechengjieshao_text)).getLastLoadDataWithBaseURL().data.contains("职业道德的基本要求"));
		// The bottom_bottom button opens the teacher screen, and its WebView must receive the
		// teacher's profile text.
		detail.findViewById(R.id.kechengxiangxi_view_bottom_bottom).performClick();
		KeChengJiaoShiActivity jiaoShi = Run.open(detail, KeChengJiaoShiActivity.class);
		assertTrue(Run.texts(jiaoShi.getWindow().getDecorView()).contains("刘明"));
		assertTrue(shadowOf((WebView) jiaoShi.findViewById(R.id.kechengjiaoshi_text)).getLastLoadDataWithBaseURL().data.contains("刘明，副教授。"));

		// 收藏：详细页一次成功，再次即已收藏；列表行的收藏按钮收藏另一门
		detail.findViewById(R.id.kechengxiangxi_view_bottom_down_middel).performClick();
		// The first favourite click must succeed, and the second on the same course must report
		// that it is already favourited.
		Run.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.kechengxiangxi_view_bottom_down_middel).performClick();
		Run.until(() -> "该课程已经收藏！".equals(ShadowToast.getTextOfLatestToast()));
		// Favouriting the innovation course from its list row must raise collectCount in the user
		// preferences to "2".
		row(list, "创新能力").findViewById(R.id.kechcng_list_bottom_shoucang).performClick();
		Run.until(() -> "2".equals(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString("collectCount", "")));
	}

	@Test
	public void favouriteAndCartNeedSignIn() throws Exception {
		Run.backend();
		MainActivity main = Run.main(null, 2);
		main.findViewById(R.id.xuanke_gongxuke_linearlayout).performClick();
		KeChengListActivity list = Run.open(main, KeChengListActivity.class);
		Run.until(() -> list.getListView().getCount() == 2);
		// The redirect intent carries selectedItem.it = 6, and the list screen finishes. A
		// MainActivity built from that intent shows the login fragment.
		list.getListView().getChildAt(0).findViewById(R.id.kechcng_list_bottom_shoucang).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(6, next.getBundleExtra("selectedItem").getInt("it"));
		assertTrue(list.isFinishing());
		// 登录页：取消回到选课页面，登录后也打开选课页面
		MainActivity login = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Run.settle pauses after setup so the login fragment's views exist before they are
		// clicked.
		Run.settle(100);
		login.findViewById(R.id.login_title_quxiao).performClick();
		Run.settle(100);
		// Cancelling must leave the selection fragment visible and the login fragment hidden.
		assertTrue(login.xuankeFragment != null && login.xuankeFragment.isVisible() && !login.loginFragment.isVisible());
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Run.settle(100);
		((EditText) again.findViewById(R.id.login_fragment_zhanghao_input)).setText("lisi");
		((EditText) again.findViewById(R.id.login_fragment_mima_input)).setText("abc123");
		again.findViewById(R.id.login_fragment_denglu_bnt).performClick();
		Run.until(() -> shadowOf(again).peekNextStartedActivity() != null);
		// After signing in as lisi, the next screen carries it = 2, the same tab number the tests
		// pass to Run.main for course selection.
		assertEquals(2, shadowOf(again).getNextStartedActivity().getBundleExtra("selectedItem").getInt("it"));
	}

	@Test
	public void favouritesListPagesOpensMovesToCartAndRemoves() throws Exception {
		Run.backend(CourseJobsTest::moreData);
		// Tab 5 shows the signed-in "mine" page, whose favourites entry opens
		// WoDoShouCangListActivity.
		MainActivity main = Run.main(Run.login("zhangsan"), 5);
		main.findViewById(R.id.wode_loginin_fragment_tubiao_kechengshoucang_ll).performClick();
		WoDoShouCangListActivity fav = Run.open(main, WoDoShouCangListActivity.class);
		ListView lv = fav.getListView();
		// zhangsan has the 21 favourites written by moreData: 20 on page one, then 21 after
		// scrolling to the end.
		assertEquals(20, lv.getCount());
		scrollToEnd(fav, lv);
		Run.until(() -> lv.getCount() == 21);
		// Scrolling back to the top makes child 0 the row at position 0, which the row clicks
		// below rely on.
		lv.setSelection(0);
		Run.settle(100);

		// 点一行，再点它的按钮：加入购物车、查看详细
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		// The row text is captured now so the detail screen's course name can be checked as its
		// prefix.
		String first = Run.texts(lv.getChildAt(0));
		lv.getChildAt(0).findViewById(R.id.wodeshoucang_list_jiarugouwuche).performClick();
		Run.until(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
		lv.getChildAt(0).findViewById(R.id.wodeshoucang_list_kechengjieshao).performClick();
		KeChengXiangXiActivity detail = Run.open(fav, KeChengXiangXiActivity.class);
		assertTrue(first.startsWith(Run.texts(detail.findViewById(R.id.kechengxiangxi_view_text_kechengmingcheng))));

		// 取消收藏：确认后列表重新加载
		lv.getChildAt(0).findViewById(R.id.wodeshoucang_list_bottom_shoucang).performClick();
		// Removing a favourite first asks for confirmation. The list must reload to 20 rows only
		// after the positive button is pressed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.until(() -> lv.getCount() == 20);
		Run.settle(100);
		// The first line of the removed row is checked with its newline so that, for example,
		// 测试课程1 does not match inside 测试课程12.
		assertFalse(Run.texts(lv).contains(first.split("\n")[0] + "\n"));
	}

	/** 列表中课程名含该文字的行（滚到该行） */
	private static android.view.View row(ListActivity list, String name) {
		ListView lv = list.getListView();
		for (int i = 0; i < lv.getCount(); i++) {
			if (String.valueOf(((java.util.Map<?, ?>) lv.getItemAtPosition(i)).get("CName")).contains(name)) {
				lv.setSelection(i);
				Run.settle(100);
				return lv.getChildAt(i - lv.getFirstVisiblePosition());
			}
		}
		throw new AssertionError(name);
	}

	/** 列表滚到最后一行停下 */
	private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView lv) {
		// The arguments are first visible 0, visible count = total = row count; for 20 rows that
		// is onScroll(lv, 0, 20, 20). Combined with the idle state, this reports that the last row
		// is on screen.
		screen.onScroll(lv, 0, lv.getCount(), lv.getCount());
		screen.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** 种子数据再加 22 门专业课“测试课程1…22”（1…22 元），张三收藏了其中 21 门：列表、搜索、收藏都有第二页 */
	private static void moreData(JSONObject db) throws Exception {
		// Courses get ids 901 to 922, price i and 2 credit hours under codeNo 020202. Favourites
		// 951 to 971 are for userId "1" and point at courses 901 to 921.
		JSONArray collects = new JSONArray();
		for (int i = 1; i <= 22; i++) {
			db.getJSONArray("courses").put(new JSONObject().put("id", String.valueOf(900 + i)).put("CName", "测试课程" + i)
					.put("CPrice", String.valueOf(i)).put("CCredithour", "2").put("codeNo", "020202").put("createTime", "2013-02-" + (i + 5)));
			if (i <= 21) collects.put(new JSONObject().put("id", String.valueOf(950 + i)).put("userId", "1")
					.put("sourceId", String.valueOf(900 + i)).put("sourceType", "1").put("createTime", "2015-06-01 10:00:00"));
		}
		// put replaces any existing collects array, so after this the seeded favourites are
		// exactly these 21.
		db.put("collects", collects);
	}
}
