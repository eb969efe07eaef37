/*
 * Tests the continuing-education home page, news lists and detail, likes and comments, and the
 * version check, under Robolectric against Run.backend, with seed data sometimes altered first.
 * jiXuJiaoYu opens the main screen on that page and waits for its course cards. xiaYiGe waits for
 * and removes the next started intent, which tests turn into list or detail activities. xiangQing
 * waits until the detail WebView gets its body HTML. tiShi and pingLun clear toasts before acting,
 * so the toast they wait for belongs to that action.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.XinWenListActivity;
import com.gc.gc_android.activity.XinWenXiangXiActivity;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** 首页（继续教育页）、资讯列表与详情、赞踩评论、版本检查与更新。 */
@RunWith(RobolectricTestRunner.class)
public class HomeNewsJobsTest {

	/** 主画面首页点“专业人员继续教育”，等到课程卡片载入。 */
	static MainActivity jiXuJiaoYu() {
		// The page's entry image lives in shouyeFragment, so the wait must finish before the
		// click. The method returns only once BIM技术应用 appears inside fragmentcontent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Run.until(() -> main.shouyeFragment != null);
		main.findViewById(R.id.shouye_zyryjxjy_image).performClick();
		Run.until(() -> Run.texts(main.findViewById(R.id.fragmentcontent)).contains("BIM技术应用"));
		return main;
	}

	/** 资讯详情页打开后等正文载入，返回正文 HTML。 */
	static String xiangQing(Activity a) {
		// The returned HTML is the data of the last loadDataWithBaseURL call, once one has
		// happened.
		WebView wv = (WebView) a.findViewById(R.id.xinwenxiangxi_text);
		Run.until(() -> shadowOf(wv).getLastLoadDataWithBaseURL() != null);
		return shadowOf(wv).getLastLoadDataWithBaseURL().data;
	}

	static Intent xiaYiGe(Activity a) {
		// The intent is peeked while waiting and then taken, so the next call waits for a newly
		// started screen.
		Run.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void homePageRefreshesAndOpensBannerAndNoticeDetail() throws Exception {
		Run.backend();
		MainActivity main = jiXuJiaoYu();
		// 下拉刷新：重新载入后结束刷新
		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.jixujiaoyu_pulltorefreshscrollview);
		// DOWN at y=10 and UP at y=1000 within 100 ms make a 990-pixel downward pull. Refreshing
		// must start at once and then end after the reload.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 1000, 0));
		assertTrue(pull.isRefreshing());
		Run.until(() -> !pull.isRefreshing());

		// 点滚动图：打开该图的详情，不显示评论区
		Gallery gallery = (Gallery) main.findViewById(R.id.jixujiaoyu_gallery);
		// Gallery item 1 must open news 202 with the comments section hidden.
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		Intent tu = xiaYiGe(main);
		assertEquals("202", tu.getBundleExtra("xinwenxiangxiParams").getString("xinwenId"));
		Activity tuPian = Robolectric.buildActivity(XinWenXiangXiActivity.class, tu).setup().get();
		assertTrue(xiangQing(tuPian).contains("公需课程上线的详细介绍"));
		assertEquals(View.GONE, tuPian.findViewById(R.id.xinwenxiangxi_comments_ll).getVisibility());

		// 点滚动公告：打开正显示的那条公告
		TextView gongGao = (TextView) main.findViewById(R.id.jixujiaoyu_category5_text);
		// The marquee's current title is recorded before clicking, so the opened notice body must
		// contain that same title.
		Run.until(() -> gongGao.getText().toString().startsWith("继续教育公告"));
		String biaoTi = gongGao.getText().toString();
		gongGao.performClick();
		Activity xiangQing = Robolectric.buildActivity(XinWenXiangXiActivity.class, xiaYiGe(main)).setup().get();
		assertTrue(xiangQing(xiangQing).contains(biaoTi));
		// 未登录点赞：提示先登录
		tiShi(xiangQing, R.id.xinwenxiangxi_zan_img, "请先登录!");
	}

	@Test
	public void noticeMarqueeRunsWithThreeNotices() throws Exception {
		// The loop walks the news array backwards so removals do not shift indexes still to be
		// visited. n counts 150105 matches, so only the last two such items are removed.
		Run.backend(db -> {
			JSONArray news = db.getJSONArray("news");
			for (int i = news.length() - 1, n = 0; i >= 0; i--)
				if ("150105".equals(news.getJSONObject(i).optString("codeNo")) && ++n <= 2) news.remove(i);
		});
		TextView gongGao = (TextView) jiXuJiaoYu().findViewById(R.id.jixujiaoyu_category5_text);
		// 跑马灯每 2 秒换一条，轮过一圈
		for (int i = 0; i < 4; i++) {
			// Each round waits past one 2-second change, and four rounds go past a full cycle of
			// three notices. Every shown text must still be a 继续教育公告 title.
			Run.settle(2100);
			Run.later(2000);
			assertTrue(gongGao.getText().toString(), gongGao.getText().toString().startsWith("继续教育公告"));
		}
	}

	@Test
	public void categoriesOpenNewsListsWithNextPage() throws Exception {
		// With an empty banners array the gallery shows a placeholder, and clicking it must start
		// nothing.
		Run.backend(db -> db.put("banners", new JSONArray()));
		MainActivity main = jiXuJiaoYu();
		// 后台尚无滚动图：点占位图什么也不打开
		Gallery gallery = (Gallery) main.findViewById(R.id.jixujiaoyu_gallery);
		gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
		assertNull(shadowOf(main).peekNextStartedActivity());
		int[] ruKou = { R.id.jixujiaoyu_category2_text, R.id.jixujiaoyu_category3_image, R.id.jixujiaoyu_category4_text,
				R.id.jixujiaoyu_category5_image };
		String[] leiBie = { SystemSet.ZHENGCEFAGUI_CODE, SystemSet.HANGYEZIXUN_CODE, SystemSet.ZHICHENGPINGSHEN_CODE,
				SystemSet.PAOMADENGTUBIAO_CODE };
		Intent zhengCe = null;
		// Each entry view must open XinWenListActivity with the matching SystemSet category code
		// in xinwenParams. The first intent, policy and law, is kept for the paging check.
		for (int i = 0; i < ruKou.length; i++) {
			main.findViewById(ruKou[i]).performClick();
			Intent list = xiaYiGe(main);
			assertEquals(XinWenListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(leiBie[i], list.getBundleExtra("xinwenParams").getString("codeNo"));
			if (i == 0) zhengCe = list;
		}
		// 政策法规 23 条：先显示 20 条，滚到底再加载下一页
		XinWenListActivity list = Robolectric.buildActivity(XinWenListActivity.class, zhengCe).setup().get();
		ListView lv = list.getListView();
		assertEquals(20, lv.getAdapter().getCount());
		// first 12 + visible 8 = total 20 means the last row is visible, and state 0 is
		// SCROLL_STATE_IDLE. The "2/2" toast appears before the 3 extra rows arrive, giving 23.
		list.onScroll(lv, 12, 8, 20);
		list.onScrollStateChanged(lv, 0);
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		Run.until(() -> lv.getAdapter().getCount() == 23);
		// 点一条进入详情
		Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(21);
		lv.performItemClick(lv.getAdapter().getView(21, null, lv), 21, 21);
		Activity xiangQing = Robolectric.buildActivity(XinWenXiangXiActivity.class, xiaYiGe(list)).setup().get();
		assertTrue(xiangQing(xiangQing).contains((String) row.get("title")));

		// 服务器连不上时提示网络异常，加载框也关闭
		Run.offline(() -> {
			ShadowToast.reset();
			main.findViewById(R.id.jixujiaoyu_category2_text).performClick();
			Run.until(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void newsDetailTakesOneVotePerUserAndComments() throws Exception {
		Run.backend();
		// Signed in as zhangsan, so a like is saved instead of prompting sign-in.
		AppStartTest.dengLu("1", "zhangsan");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinWenXiangXiActivity.class);
		android.os.Bundle b = new android.os.Bundle();
		b.putString("xinwenId", "6");
		intent.putExtra("xinwenxiangxiParams", b);
		XinWenXiangXiActivity a = Robolectric.buildActivity(XinWenXiangXiActivity.class, intent).setup().get();
		xiangQing(a);
		TextView zan = (TextView) a.findViewById(R.id.xinwenxiangxi_zan_txt);
		assertEquals("0", zan.getText().toString());
		// 赞一次；再赞、再踩都不算
		tiShi(a, R.id.xinwenxiangxi_zan_img, "保存成功！");
		assertEquals("1", zan.getText().toString());
		// After one like, a dislike is refused with 你已经点过啦！ and the dislike count stays 0.
		tiShi(a, R.id.xinwenxiangxi_nozan_img, "你已经点过啦！");
		assertEquals("0", ((TextView) a.findViewById(R.id.xinwenxiangxi_nozan_txt)).getText().toString());

		// 评论（带空格）保存并显示；空评论保存失败
		pingLun(a, "写得 很好");
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(Run.texts(a.findViewById(R.id.xinwenxiangxi_comments)).contains("写得 很好"));
		// An empty comment is not saved and toasts 保存失败！.
		pingLun(a, "");
		assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
		// 重新打开：赞数与评论来自后台
		XinWenXiangXiActivity again = Robolectric.buildActivity(XinWenXiangXiActivity.class, intent).setup().get();
		xiangQing(again);
		String pingLunQu = Run.texts(again.findViewById(R.id.xinwenxiangxi_comments_ll));
		assertTrue(pingLunQu, pingLunQu.contains("zhangsan") && pingLunQu.contains("写得 很好"));
		assertEquals("1", ((TextView) again.findViewById(R.id.xinwenxiangxi_zan_txt)).getText().toString());
	}

	private static void tiShi(Activity a, int id, String text) {
		// The toast is reset first, so waiting for a non-null toast cannot be satisfied by an
		// earlier one.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Run.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static void pingLun(Activity a, String text) {
		ShadowToast.reset();
		// The comment button opens an editor dialog. The text goes into editor_edit and is
		// confirmed, and the caller checks the resulting toast.
		a.findViewById(R.id.xinwenxiangxi_comments_btn).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editor_edit)).setText(text);
		d.findViewById(R.id.editor_button_enter).performClick();
		Run.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToInstaller() throws Exception {
		Run.backend();
		// Storage is reported as mounted, and any earlier GC_Android.apk is deleted so the length
		// check measures only this download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(Environment.getExternalStorageDirectory(), "GC_Android.apk");
		apk.delete();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Run.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		// Starting the main screen must offer version 1.1. Accepting it downloads the file and
		// starts an ACTION_VIEW with the package-archive MIME type on that path.
		assertTrue(shadowOf(offer).getMessage().toString().contains("发现新版本：1.1"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// 200 * 1024 + 1 = 204801 bytes is not a whole number of 1024-byte blocks, so the file
		// must end with a partial block to pass.
		assertEquals(200 * 1024 + 1, apk.length());

		// 已是最新版本：首页不提示
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		ShadowDialog.reset();
		SystemSet.autoUpdate = false;
		Robolectric.buildActivity(MainActivity.class).setup();
		Run.until(() -> SystemSet.autoUpdate);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
