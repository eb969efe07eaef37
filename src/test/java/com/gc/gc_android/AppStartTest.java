/*
 * Drives the app's start-up under Robolectric against the backend that Run.backend prepares. The
 * splash screen must refresh the cart count and save the course categories before it starts
 * MainActivity after a delay and finishes itself. The first test builds MainActivity from the
 * intent the splash started, then checks the home page and the continuing-education page filled
 * from the backend. The second test clicks the bottom tabs while logged out and logged in, and
 * checks that destroying the main screen stops the carousel timers it started. dengLu writes the
 * "user" preferences that screens read as the login state, so it must run before the screen that
 * reads them.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.SplashScreen;
import com.gc.gc_android.fragment.JiXuJiaoYuFragment;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

/** The start of the app: the splash screen opens the main screen, whose home page loads from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** 已登录的 "user" 文件（读它的页面所用的几项，同 LoginAsync 所写）。 */
	static void dengLu(String id, String userName) {
		// commit writes synchronously, so the login is in place before the next statement builds a
		// screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("id", id)
				.putString("userName", userName).putString("passWord", "abc123").commit();
	}

	@Test
	public void splashOpensMainScreenWithHomePage() throws Exception {
		Run.backend();
		// 已登录，后台购物车里有一门课：启动时自动登录刷新购物车数量
		dengLu("1", "zhangsan");
		// The cart request carries user and course as RSA-encrypted JSON, the form addCar.do takes
		// here.
		String data = RsaCodeUtils.encryptDataByRSA64("{\"userId\":\"1\",\"sourceId\":\"16\"}");
		// URL-encoded because the encrypted text may hold characters such as '+' or '/' that
		// change meaning in a query; opening and closing the stream is enough to send the request.
		new URL(SystemSet.URL + "/addCar.do?data=" + URLEncoder.encode(data, "UTF-8")).openStream().close();
		// Reset to 0 so that reaching 1 below can only come from the splash's own refresh of the
		// cart.
		SystemSet.GOUWUCHENUMBER = 0;

		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		SharedPreferences leiBie = splash.getSharedPreferences("xuankeleibie", Context.MODE_PRIVATE);
		// Cart count 1 (the course added above) together with the saved category list shows that
		// the splash's background work is done.
		Run.until(() -> SystemSet.GOUWUCHENUMBER == 1 && leiBie.contains("listZhuanYeKeLeiBie"));
		// Nothing has started yet, because the splash holds MainActivity back until its delay runs
		// out.
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Moving time on by 3000 ms lets the delayed start run, so the next call yields the
		// MainActivity intent.
		Run.later(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Run.until(() -> main.shouyeFragment != null && main.shouyeFragment.isVisible());
		// The badge shows the count refreshed at start-up.
		assertEquals("1", ((TextView) main.findViewById(R.id.gouwuche_number_tv)).getText().toString());
		// 首页“专业人员继续教育”：滚动图、公告和课程卡片来自后台
		main.findViewById(R.id.shouye_zyryjxjy_image).performClick();
		View page = main.findViewById(R.id.fragmentcontent);
		// Waits for both a course card title and the announcement prefix, since either one alone
		// does not show the page complete.
		Run.until(() -> Run.texts(page).contains("BIM技术应用") && Run.texts(page).contains("继续教育公告第"));
		String screen = Run.texts(page);
		// Prints the page text so that a failing run shows what was on screen.
		System.out.println("---- " + main.getClass().getSimpleName() + " ----\n" + screen);
		assertTrue(screen, screen.contains("专业技术人员职业道德") && screen.contains("￥60"));
		assertArrayEquals(new String[] { "201", "202", "203", "204" }, ((JiXuJiaoYuFragment) main.jixujiaoyuFragment).adID);
	}

	@Test
	public void bottomTabsSwitchPagesAndAskForLoginWhereNeeded() throws Exception {
		Run.backend();
		// Baseline count of live timers before this main screen exists; the final check subtracts
		// it.
		long timers = timers();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		Run.until(() -> main.shouyeFragment != null);
		tab(main, R.id.xuanke_layout);
		assertTrue(main.xuankeFragment.isVisible());
		assertFalse(main.shouyeFragment.isVisible());
		// 未登录：学习、购物车显示登录页，“我的”显示未登录页
		tab(main, R.id.xuexi_layout);
		assertTrue(main.loginFragment.isVisible());
		// fromPage records which tab asked for login: 3 for study, 4 for cart.
		assertEquals(3, main.loginFragment.fromPage);
		tab(main, R.id.gouwuche_layout);
		assertTrue(main.loginFragment.isVisible());
		assertEquals(4, main.loginFragment.fromPage);
		tab(main, R.id.wode_layout);
		assertTrue(main.wodeFragment.isVisible());
		// 登录后学习页本身打开
		dengLu("1", "zhangsan");
		tab(main, R.id.xuexi_layout);
		assertTrue(main.xuexiFragment.isVisible());
		assertFalse(main.loginFragment.isVisible());
		tab(main, R.id.shouye_layout);
		assertTrue(main.shouyeFragment.isVisible());
		// 继续教育页；选课页视图重建；关掉主画面后各页的轮播定时器都停下
		main.findViewById(R.id.shouye_zyryjxjy_image).performClick();
		// Detaching and reattaching the course-selection fragment rebuilds its view, so timers
		// started by a rebuilt view are counted too.
		main.fManager.beginTransaction().detach(main.xuankeFragment).attach(main.xuankeFragment).commit();
		Run.settle(100);
		// withMain minus the baseline is the number of timers this screen, its pages and the
		// rebuilt view started.
		long withMain = timers();
		// 关掉之前，静态的轮播图先指向另一个活着的主画面（别的测试留下的主画面仍在轮播）
		tab(Run.main(null, 2), R.id.shouye_layout);
		// Taken after the other screen's tab switch, because that switch may start timers of its
		// own.
		long all = timers();
		c.pause().stop().destroy();
		// Destroying must stop exactly this screen's timers: with a baseline of 2, 5 while it is
		// open and 6 after the switch, the count must fall to 6 - (5 - 2) = 3.
		Run.until(() -> timers() == all - (withMain - timers));
	}

	private static long timers() {
		// java.util.Timer names its thread "Timer-" plus a number unless given a name, so this
		// counts live timers across the whole process.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	private static void tab(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Waits 100 ms so the fragment transaction from the click is applied before the caller
		// checks visibility.
		Run.settle(100);
	}
}
