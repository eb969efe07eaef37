/*
 * Robolectric tests of the study screens, run against the local backend: each test calls
 * Run.backend, logs in as zhangsan, then checks rendered text, started intents and toasts. Most
 * tests open MainActivity on a tab and wait for the recent-study panel, read through recent(). The
 * player tests share two helpers: player() resets SystemSet.lastClickTime, builds
 * KeChengBoFangActivity for course 13 and registers it as the top task, and field() reads private
 * state by reflection. Those tests must destroy the player in finally, and the long-video test
 * also restores LibVLC's test length there, so later tests start from defaults.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.LibVLC;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gc.gc_android.activity.KeChengBoFangActivity;
import com.gc.gc_android.activity.KeChengPingJiaActivity;
import com.gc.gc_android.activity.KeChengPingJiaChaKanActivity;
import com.gc.gc_android.activity.KeChengPingJia_DetailActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.MyCourseActivity;
import com.gc.gc_android.tools.SystemSet;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/** 学习：学习页、我的课程、课节播放与进度、课程评价（张三：课程 11 已通过待评价，课程 13 学习中）。 */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

	/**
	 * Text of the recent-study panel, read fresh on every call, so the same helper serves both as
	 * a wait condition and as the assertion input.
	 */
	static String recent(Activity main) {
		return Run.texts(main.findViewById(R.id.xuexi_fragment_jinqixuexi_mian_ll));
	}

	@Test
	public void studyTabShowsRecentStudyAndFindsMyCourses() throws Exception {
		Run.backend();
		MainActivity main = Run.main(Run.login("zhangsan"), 3);
		// The panel is filled after the tab opens, so the test waits for course 13's title before
		// asserting on it.
		Run.until(() -> recent(main).contains("临床合理用药"));
		String shown = recent(main);
		// Course 13 is in progress: lesson 1, with 10 of 40 minutes watched.
		assertTrue(shown, shown.contains("学到第1节课\n0:10:0 / 0:40:0"));
		assertTrue(shown, shown.contains("专业技术人员职业道德"));

		PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.xuexi_pulltorefreshscrollview);
		// The wait on isRefreshing ends only once the pull-to-refresh reload has finished.
		pull.setRefreshing();
		Run.until(() -> !pull.isRefreshing());

		// 按名称（含空格）与年度搜索（年度从今年减到 2015）
		((EditText) main.findViewById(R.id.xuexisousuo_titlebar_sousuo)).setText("用药 ");
		TextView nian = (TextView) main.findViewById(R.id.xuexisousuo_titlebar_nian_tv);
		while (!nian.getText().toString().contains("2015")) main.findViewById(R.id.xuexisousuo_titlebar_jian_iv).performClick();
		main.findViewById(R.id.xuexisousuo_titlebar_sousuo_sousuo).performClick();
		// The keyword carries a trailing space and must still match 临床合理用药, while 职业道德 must not
		// match.
		String found = Run.texts(Run.open(main, MyCourseActivity.class).getWindow().getDecorView());
		assertTrue(found, found.contains("全部课程\n临床合理用药"));
		assertFalse(found, found.contains("职业道德"));

		// 按状态：已通过的课程可重新学习、评价
		main.findViewById(R.id.xuexi_fragment_tubiao_yitongguo_txt).performClick();
		String passed = Run.texts(Run.open(main, MyCourseActivity.class).getWindow().getDecorView());
		assertTrue(passed, passed.contains("已通过课程\n专业技术人员职业道德"));
		assertTrue(passed, passed.contains("重新学习") && passed.contains("课程评价"));
		assertFalse(passed, passed.contains("临床合理用药"));

		// 服务器连不上时提示网络异常，查询的进度框也关闭
		Run.offline(() -> {
			ShadowToast.reset();
			main.findViewById(R.id.xuexisousuo_titlebar_sousuo_sousuo).performClick();
			Run.until(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}

	@Test
	public void myCourseButtonsOpenPlayerAndEvaluation() throws Exception {
		Run.backend();
		MainActivity main = Run.main(Run.login("zhangsan"), 3);
		Run.until(() -> recent(main).contains("临床合理用药"));
		// The 全部 icon lists both courses; each row reads title, category, hours and year,
		// progress, then its buttons.
		main.findViewById(R.id.xuexi_fragment_tubiao_quanbu_txt).performClick();
		MyCourseActivity list = Run.open(main, MyCourseActivity.class);
		String rows = Run.texts(list.getWindow().getDecorView());
		assertTrue(rows, rows.contains("临床合理用药\n卫生\n8学时 2015年\n已学到第1节课 0:10:0/0:40:0\n继续学习"));
		assertTrue(rows, rows.contains("专业技术人员职业道德\n2015年公需课\n4学时 2015年\n课程评价\n重新学习"));

		// Each entry holds the button id, the expected courseID and the expected xuexiFlag: 继续学习
		// on course 13 sends 01, and 重新学习 on passed course 11 sends 02.
		Object[][] buttons = { { R.id.mycourse_listview_jixuxuexi, "13", "01" }, { R.id.mycourse_listview_chongxinxuexi, "11", "02" } };
		for (Object[] b : buttons) {
			findButton(list, (Integer) b[0]).performClick();
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the intent started by its own click.
			Intent play = shadowOf(list).getNextStartedActivity();
			assertEquals(KeChengBoFangActivity.class.getName(), play.getComponent().getClassName());
			Bundle p = play.getBundleExtra("KeChengBoFangParams");
			assertEquals(b[1], p.getString("courseID"));
			assertEquals(b[2], p.getString("xuexiFlag"));
		}
		findButton(list, R.id.mycourse_listview_kechengpingjia).performClick();
		Intent pj = shadowOf(list).getNextStartedActivity();
		assertEquals(KeChengPingJia_DetailActivity.class.getName(), pj.getComponent().getClassName());
		// Course evaluation passes courseId as a plain string extra, not inside a bundle as the
		// player does.
		assertEquals("11", pj.getStringExtra("courseId"));
	}

	/** 列表中显示着的那个按钮。 */
	static TextView findButton(Activity list, int id) {
		// Only the ListView's current children are scanned; a row whose button is not shown is
		// skipped, so the first visible match wins.
		android.widget.ListView lv = (android.widget.ListView) list.findViewById(android.R.id.list);
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView b = (TextView) lv.getChildAt(i).findViewById(id);
			if (b != null && b.isShown()) return b;
		}
		// A missing button fails the test with this message instead of causing a null dereference
		// later.
		throw new AssertionError("no button " + id);
	}

	@Test
	public void learnLessonsReportsProgressAndCompletesCourse() throws Exception {
		Run.backend();
		Intent tab = Run.login("zhangsan");
		ActivityController<KeChengBoFangActivity> screen = player();
		KeChengBoFangActivity player = screen.get();
		String lessons = Run.texts(player.findViewById(R.id.kechengbofang_activity_jiekelist));
		assertTrue(lessons, lessons.contains("第一讲 用药原则") && lessons.contains("第二讲 用药案例"));
		SeekBar seek = (SeekBar) player.findViewById(R.id.kechengbofang_activity_video_player_seekbar);
		try {
			// 第二讲（未学过）：20 秒的视频播完后，每 30 秒一次的进度上报带上学完的位置
			LibVLC.setLengthForTest(20000);
			// PLAYBUTTONID + n is lesson n's play button, and PLAYLAYOUTID + n is that lesson's
			// row.
			player.findViewById(SystemSet.PLAYBUTTONID + 2).performClick();
			Run.settle(300);
			Run.later(21000);
			// 21 000 ms is one second past the 20 000 ms length set above, so progress must stop
			// at exactly 20000.
			assertEquals(20000, seek.getProgress());
			((Runnable) field(player, "updateUserPlayInfoThread")).run();
			// 下拉刷新课节列表：第二讲已学完（学到的位置为整讲 1200 秒）
			PullToRefreshScrollView pull = (PullToRefreshScrollView) player.findViewById(R.id.kechengbofang_activity_pulltorefreshscrollview);
			pull.setRefreshing();
			Run.until(() -> !pull.isRefreshing());
			// Tag element 0 is the learned position: 1200 is the whole lesson, not the 20 s
			// actually played, so the lesson counts as finished.
			assertEquals(1200L, ((Object[]) player.findViewById(SystemSet.PLAYBUTTONID + 2).getTag())[0]);

			// 第一讲从已学的 10 分钟处续播；跳过已学位置 10 秒以上被拒绝
			LibVLC.setLengthForTest(620000);
			Run.settle(2100); // 连续点课节须隔 2 秒
			player.findViewById(SystemSet.PLAYLAYOUTID + 1).performClick();
			Run.settle(300);
			Run.later(2000);
			// Resuming at the learned 10 minutes puts progress at 600000 ms or more.
			assertTrue("" + seek.getProgress(), seek.getProgress() >= 600000);
			// A drag to 615000 is 15 s past the 600 s learned position, beyond the 10 s allowance,
			// so the drag is refused with a toast.
			shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 615000, true);
			Run.later(1000);
			assertEquals("不能进行前进操作！", ShadowToast.getTextOfLatestToast());
			Run.later(20000);
			// 换到已学完的第二讲：第一讲的定时上报随之停止，不把第二讲的播放记到第一讲
			Run.settle(2100);
			player.findViewById(SystemSet.PLAYLAYOUTID + 2).performClick();
			Run.settle(300);
			// A null scheduledThreadPool shows that lesson 1's timer was torn down when lesson 2
			// started.
			assertNull(field(player, "scheduledThreadPool"));
			// 退出时上报：两讲都学完，课程已通过
			player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(player.isFinishing());
		} finally {
			// This runs even when an assertion fails, so no later test sees the 620 s length.
			LibVLC.setLengthForTest(LibVLC.DEFAULT_LENGTH);
			screen.pause().stop().destroy();
		}
		Run.settle(300); // 退出时的上报由后台线程发出
		MainActivity main = Run.main(tab, 3);
		Run.until(() -> recent(main).contains("临床合理用药"));
		// After the exit report, course 13 shows 40 of 40 minutes and appears in the passed list
		// next to course 11.
		assertTrue(recent(main), recent(main).startsWith("临床合理用药\n8学时\n2015年 卫生\n学到第1节课\n0:40:0 / 0:40:0"));
		main.findViewById(R.id.xuexi_fragment_tubiao_yitongguo_txt).performClick();
		String passed = Run.texts(Run.open(main, MyCourseActivity.class).getWindow().getDecorView());
		assertTrue(passed, passed.contains("临床合理用药") && passed.contains("专业技术人员职业道德"));
	}

	@Test
	public void seekPastTheNextStopStillPauses() throws Exception {
		Run.backend();
		Run.login("zhangsan");
		ActivityController<KeChengBoFangActivity> screen = player();
		KeChengBoFangActivity player = screen.get();
		SeekBar seek = (SeekBar) player.findViewById(R.id.kechengbofang_activity_video_player_seekbar);
		try {
			// 第二讲从头播，30 秒处该暂停；25 秒时往前拖到 35 秒，越过了这一点
			player.findViewById(SystemSet.PLAYBUTTONID + 2).performClick();
			Run.settle(300);
			Run.later(25000);
			shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 35000, true);
			Run.later(2000);
			// mLibVLC is read by reflection; if it is not playing, the stop at 30 s fired even
			// though the drag jumped straight from 25 s to 35 s.
			assertFalse(((LibVLC) field(player, "mLibVLC")).isPlaying());
		} finally {
			screen.pause().stop().destroy();
		}
	}

	/** 我的课程里“继续学习”临床合理用药（课程 13）：播放画面在前台（进度条每秒检查），课节已列出。 */
	static ActivityController<KeChengBoFangActivity> player() throws Exception {
		// 如同新启动的应用：别的测试刚点过的课节不算“连续点击”
		java.lang.reflect.Field last = SystemSet.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// lastClickTime is static, so setLong takes null as its target.
		last.setLong(null, 0);
		Bundle b = new Bundle();
		b.putString("userID", "1");
		b.putString("courseID", "13");
		b.putString("teacherName", "王强");
		b.putString("xuexiFlag", "01");
		// Course 13 with flag 01 is exactly what 继续学习 sends in
		// myCourseButtonsOpenPlayerAndEvaluation.
		ActivityController<KeChengBoFangActivity> screen = Robolectric.buildActivity(KeChengBoFangActivity.class,
				new Intent().putExtra("KeChengBoFangParams", b)).setup();
		KeChengBoFangActivity player = screen.get();
		// Lesson 2's row exists only after the lesson list has loaded.
		Run.until(() -> player.findViewById(SystemSet.PLAYLAYOUTID + 2) != null);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(player, KeChengBoFangActivity.class);
		// The single running task reports the player as its top activity.
		shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		return screen;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, so a field inherited from a
		// superclass throws NoSuchFieldException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void evaluateCourseThenViewEvaluation() throws Exception {
		Run.backend();
		MainActivity main = Run.main(Run.login("zhangsan"), 5);
		main.findViewById(R.id.wode_loginin_fragment_list_5).performClick();
		KeChengPingJiaActivity list = Run.open(main, KeChengPingJiaActivity.class);
		assertTrue(Run.texts(list.getListView()).contains("专业技术人员职业道德"));
		TextView button = findButton(list, R.id.kechengpingjia_ll_bottom_button);
		// Before evaluation the row's button reads SystemSet.KECHENGPINGJIA; after it,
		// CHAKANPINGJIA.
		assertEquals(SystemSet.KECHENGPINGJIA, button.getText().toString());
		button.performClick();
		Intent form = shadowOf(list).getNextStartedActivity();
		ActivityController<KeChengPingJia_DetailActivity> form1 = Robolectric.buildActivity(KeChengPingJia_DetailActivity.class, form).setup();
		KeChengPingJia_DetailActivity detail = form1.get();
		// The recognizer is captured now so that, once the form is destroyed, the test can check
		// it was released.
		ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());

		detail.findViewById(R.id.submit_btn).performClick();
		// An empty submission is refused with a toast and the form stays open.
		assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
		// 语音输入的结果填入评价内容
		int voice = Run.voice(detail, R.id.evaluate_img);
		shadowOf(detail).callOnActivityResult(voice, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("results_recognition", new ArrayList<String>(Arrays.asList("讲得很清楚+例子 多"))));
		// The recognized text must arrive unchanged, including its space and the + sign.
		assertEquals("讲得很清楚+例子 多", ((EditText) detail.findViewById(R.id.evaluate_edt)).getText().toString());
		((RatingBar) detail.findViewById(R.id.ratingBar)).setRating(4);
		detail.findViewById(R.id.submit_btn).performClick();
		Run.until(() -> detail.isFinishing());
		assertEquals("评价成功！感谢您宝贵的意见", ShadowToast.getTextOfLatestToast());
		// Result code 1 is what the list expects; it is handed to the list below through
		// receiveResult.
		assertEquals(1, shadowOf(detail).getResultCode());
		form1.pause().stop().destroy();// 离开评价页：语音识别器随之释放
		assertTrue(recognizer.isDestroyed());
		shadowOf(list).receiveResult(form, 1, shadowOf(detail).getResultIntent());
		Run.later(100);
		// The button is looked up again because the list rows may be rebuilt after the result
		// arrives.
		button = findButton(list, R.id.kechengpingjia_ll_bottom_button);
		assertEquals(SystemSet.CHAKANPINGJIA, button.getText().toString());
		button.performClick();
		KeChengPingJiaChaKanActivity view = Run.open(list, KeChengPingJiaChaKanActivity.class);
		// The view screen shows the rating of 4 and the text just submitted, which shows the
		// backend stored both.
		assertEquals(4f, ((RatingBar) view.findViewById(R.id.ratingBar)).getRating(), 0.01);
		assertEquals("讲得很清楚+例子 多", ((TextView) view.findViewById(R.id.pingjianeirong_et)).getText().toString());
	}
}
