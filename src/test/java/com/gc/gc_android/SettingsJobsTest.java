/*
 * Robolectric tests of the settings menu and the screens it opens. Each test builds a screen,
 * clicks a menu entry and follows the started intent to the next screen through daKai. Toasts are
 * read through tiShi, and font size and message switches are checked in the "user" preferences.
 * Tests that need the server call Run.backend first, which reseeds it so earlier tests leave no
 * trace. Tests that need a signed-in user also call AppStartTest.dengLu before opening the menu.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gc.gc_android.activity.AgreementActivity;
import com.gc.gc_android.activity.HelpAboutActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.SheZhiActivity;
import com.gc.gc_android.activity.SheZhi_FenXiangSheZhiActivity;
import com.gc.gc_android.activity.SheZhi_GuanYuGuanChengActivity;
import com.gc.gc_android.activity.SheZhi_MessageActivity;
import com.gc.gc_android.activity.SheZhi_PingJiaWoMenActivity;
import com.gc.gc_android.activity.SheZhi_PingJiaXiangqingActivity;
import com.gc.gc_android.activity.SheZhi_WenTiFanKuiActivity;
import com.gc.gc_android.activity.SheZhi_YaoQingHaoYouActivity;
import com.gc.gc_android.activity.SheZhi_YaoQingHaoYou_InvitationActivity;
import com.gc.gc_android.activity.SheZhi_ZiTiActivity;

/** 设置：字体、消息、问题反馈、评价我们、邀请好友、分享设置、帮助与关于、用户协议、检查更新。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	/**
	 * The screens keep font size and message switches in this preferences file. The tests read and
	 * write it directly to check or prepare that state.
	 */
	static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Every call builds a new, fully set-up settings screen, so it reads the current preferences.
	 */
	static SheZhiActivity sheZhi() {
		return Robolectric.buildActivity(SheZhiActivity.class).setup().get();
	}

	/** 点设置菜单的一项，返回它打开的画面。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T daKai(Activity from, int id, Class<T> cls) {
		// The click starts the screen, and the loop waits until an intent is queued. The class is
		// checked, then the screen is built from that same intent so its extras reach it.
		from.findViewById(id).performClick();
		Run.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return (T) Robolectric.buildActivity(cls, next).setup().get();
	}

	static float sp(int size) {
		// Converts a size in sp to the pixels getTextSize reports under the app's display metrics.
		// With a scaled density of 1, sp(12) is 12.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	static String tiShi(Activity a, int id) {
		// Clearing first ensures the returned text comes from this click and not from an earlier
		// toast. The wait covers toasts posted after a background call answers.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Run.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void fontSizeIsKeptAndUsedByTheSettingsScreens() throws Exception {
		Run.backend();
		// “我的”页标题栏的设置按钮打开设置菜单
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The main screen is clicked only after shouyeFragment is set.
		Run.until(() -> main.shouyeFragment != null);
		// Switching to the wode tab shows the title bar that holds the settings button.
		main.findViewById(R.id.wode_layout).performClick();
		Run.settle(100);
		SheZhiActivity sheZhi = daKai(main, R.id.wode_title_shezhi, SheZhiActivity.class);

		SheZhi_ZiTiActivity ziTi = daKai(sheZhi, R.id.shezhi_ziti_tv, SheZhi_ZiTiActivity.class);
		// Picking the small size and going back stores 12 under defaultTextSize and sets result
		// code 999.
		ziTi.findViewById(R.id.smallText_iv).performClick();
		ziTi.findViewById(R.id.back_tv).performClick();
		assertEquals(999, shadowOf(ziTi).getResultCode());
		assertEquals(12, user().getInt("defaultTextSize", 0));
		// Robolectric does not pass the result back by itself, so it is delivered by hand. The
		// settings screen then applies the stored size to its own labels.
		shadowOf(sheZhi).receiveResult(new Intent(sheZhi, SheZhi_ZiTiActivity.class), 999, null);
		// Sizes are floats, so they are compared within 0.01 px.
		assertEquals(sp(12), ((TextView) sheZhi.findViewById(R.id.shezhi_guanyu_tv)).getTextSize(), 0.01);
		// 分享设置与消息设置按所选字号显示
		Activity fenXiang = daKai(sheZhi, R.id.shezhi_fenxiangshezhi_tv, SheZhi_FenXiangSheZhiActivity.class);
		assertEquals(sp(12), ((TextView) fenXiang.findViewById(R.id.tv1)).getTextSize(), 0.01);
		Activity xiaoXi = daKai(sheZhi, R.id.shezhi_xiaoxi_tv, SheZhi_MessageActivity.class);
		assertEquals(sp(12), ((TextView) xiaoXi.findViewById(R.id.tv2)).getTextSize(), 0.01);
	}

	@Test
	public void messageSwitchesAreKept() throws Exception {
		// The controller is kept so the lifecycle can be driven step by step after the click.
		org.robolectric.android.controller.ActivityController<SheZhi_MessageActivity> c = Robolectric.buildActivity(SheZhi_MessageActivity.class).setup();
		c.get().findViewById(R.id.dailyRecommend_ckb).performClick();
		c.get().findViewById(R.id.back_tv).performClick();
		c.pause().stop();// 进程可能在后台被杀：不等销毁即已写入
		assertTrue(user().getBoolean("dailyRecommend", false));
		// A new instance reads the stored switches, so its checkbox states show what was saved.
		c.destroy();
		Activity again = Robolectric.buildActivity(SheZhi_MessageActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.dailyRecommend_ckb)).isChecked());
		// The notification switch was never touched, so it keeps its default, unchecked.
		assertFalse(((CheckBox) again.findViewById(R.id.notification_ckb)).isChecked());
	}

	@Test
	public void feedbackChecksRequiredFieldsThenIsSaved() throws Exception {
		Run.backend();
		AppStartTest.dengLu("1", "zhangsan");
		Activity a = daKai(sheZhi(), R.id.shezhi_wentifankui_tv, SheZhi_WenTiFanKuiActivity.class);
		int[] biTian = { R.id.content_edt, R.id.theam_edt, R.id.contact_edt, R.id.address_edt };
		String[] tiShi = { "内容不能为空", "作品不能为空", "联系方式不能为空", "地址不能为空" };
		String[] zhi = { "播放 没有声音", "继续教育 APP", "13900000001", "合肥市 庐阳区" };
		// Each submit reports the first field that is still empty, then that field is filled. So
		// the messages must match the check order: content, theme, contact, address. After the
		// fourth fill the submit succeeds.
		for (int i = 0; i < biTian.length; i++) {
			assertEquals(tiShi[i], tiShi(a, R.id.submit_btn));
			((EditText) a.findViewById(biTian[i])).setText(zhi[i]);
		}
		assertEquals("操作成功！", tiShi(a, R.id.submit_btn));
	}

	@Test
	public void rateUsFirstThenChangeTheEarlierRating() throws Exception {
		Run.backend();
		AppStartTest.dengLu("1", "zhangsan");
		// The size is stored before any screen opens, so the detail screen reads 18 when it
		// starts.
		user().edit().putInt("defaultTextSize", 18).commit();
		// 尚未评价：打开评价页，评论不能为空
		SheZhi_PingJiaWoMenActivity pj = daKai(sheZhi(), R.id.shezhi_pingjiawomen_tv, SheZhi_PingJiaWoMenActivity.class);
		// A submit with no ratings and no comment is refused with this toast and stays on the
		// screen.
		assertEquals("尚未发表观点", tiShi(pj, R.id.pjwm_submit_btn));
		((RatingBar) pj.findViewById(R.id.pjwm_overall_rat)).setRating(4);
		((RatingBar) pj.findViewById(R.id.pjwm_ui_rat)).setRating(5);
		((RatingBar) pj.findViewById(R.id.pjwm_operate_rat)).setRating(3);
		((RatingBar) pj.findViewById(R.id.pjwm_quality_rat)).setRating(4);
		((EditText) pj.findViewById(R.id.pjwm_text_edt)).setText("界面 清爽");
		assertEquals("评价成功！", tiShi(pj, R.id.pjwm_submit_btn));
		// A successful submit closes the rating screen.
		assertTrue(pj.isFinishing());

		// 已评价：打开评价详情，显示原评价，字号取自设置
		SheZhi_PingJiaXiangqingActivity xq = daKai(sheZhi(), R.id.shezhi_pingjiawomen_tv, SheZhi_PingJiaXiangqingActivity.class);
		assertEquals(5, ((RatingBar) xq.findViewById(R.id.pjwm_ui_rat)).getRating(), 0);
		assertEquals("界面 清爽", ((EditText) xq.findViewById(R.id.pjwm_text_edt)).getText().toString());
		assertEquals(sp(18), ((TextView) xq.findViewById(R.id.pjwm_tv1)).getTextSize(), 0.01);
		((RatingBar) xq.findViewById(R.id.pjwm_ui_rat)).setRating(2);
		((EditText) xq.findViewById(R.id.pjwm_text_edt)).setText("改为 一般");
		assertEquals("修改评价成功！", tiShi(xq, R.id.pjwm_submit_btn));
		// Reopening the detail screen shows the changed values, which proves the edit was stored
		// and not just kept on screen.
		xq = daKai(sheZhi(), R.id.shezhi_pingjiawomen_tv, SheZhi_PingJiaXiangqingActivity.class);
		assertEquals(2, ((RatingBar) xq.findViewById(R.id.pjwm_ui_rat)).getRating(), 0);
		assertEquals("改为 一般", ((EditText) xq.findViewById(R.id.pjwm_text_edt)).getText().toString());

		// 服务器连不上时提示网络异常
		Run.offline(() -> {
			SheZhiActivity sheZhi = sheZhi();
			// With the server unreachable, the menu entry cannot decide which screen to open. It
			// shows the network toast and starts nothing.
			assertEquals("网络异常！", tiShi(sheZhi, R.id.shezhi_pingjiawomen_tv));
			assertNull(shadowOf(sheZhi).getNextStartedActivity());
		});
	}

	@Test
	public void inviteFriendsSharesNothingAndHandsSmsToTheSmsApp() throws Exception {
		Activity a = daKai(sheZhi(), R.id.shezhi_yaoqinghaoyou_tv, SheZhi_YaoQingHaoYouActivity.class);
		// Both WeChat entries show the not-installed toast under Robolectric.
		assertEquals("您还未安装微信客户端", tiShi(a, R.id.weixinhaoyou_tv));
		assertEquals("您还未安装微信客户端", tiShi(a, R.id.weixinpengyouquan_tv));
		ShadowToast.reset();
		// The QQ entry shows no toast and leaves the screen open. The settle gives any background
		// work time to post one.
		a.findViewById(R.id.qq_tv).performClick();
		Run.settle(100);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		Activity sms = daKai(a, R.id.duanxin_tv, SheZhi_YaoQingHaoYou_InvitationActivity.class);
		((EditText) sms.findViewById(R.id.phone_edt)).setText("13900000002");
		sms.findViewById(R.id.send_btn).performClick();
		// The SMS screen hands the message to another app through an ACTION_SENDTO intent. It
		// addresses the typed number with an smsto: URI and puts the text under sms_body.
		Intent send = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("smsto:13900000002", send.getData().toString());
		assertTrue(send.getStringExtra("sms_body").contains("下载地址"));
	}

	@Test
	public void helpAboutAndUserAgreementOpenTheirTexts() throws Exception {
		Run.backend();
		SheZhiActivity sheZhi = sheZhi();
		// Each row holds the list title, the first item's title, and a phrase its text must
		// contain.
		String[][] lieBiao = { { "使用帮助", "如何选课", "在选课页面选择课程类别" }, { "关于示例公司", "公司简介", "本公司提供" } };
		int[] caiDan = { R.id.shezhi_shiyongbangzhu_tv, R.id.shezhi_guanyu_tv };
		for (int i = 0; i < caiDan.length; i++) {
			SheZhi_GuanYuGuanChengActivity list = daKai(sheZhi, caiDan[i], SheZhi_GuanYuGuanChengActivity.class);
			assertEquals(lieBiao[i][0], ((TextView) list.findViewById(R.id.help_about_title)).getText().toString());
			ListView lv = list.getListView();
			// Both lists hold exactly two items from the seed.
			assertEquals(2, lv.getAdapter().getCount());
			// The adapter builds the row view with no view to reuse, and item 0 is clicked through
			// the ListView so its click listener runs.
			lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
			Activity wen = Robolectric.buildActivity(HelpAboutActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
			assertEquals(lieBiao[i][1], ((TextView) wen.findViewById(R.id.helpabout_title)).getText().toString());
			// The item text is loaded into the WebView with loadDataWithBaseURL, so the shadow's
			// last call holds it.
			assertTrue(shadowOf((WebView) wen.findViewById(R.id.helpabout_text)).getLastLoadDataWithBaseURL().data.contains(lieBiao[i][2]));
		}
		// Three entries open the same AgreementActivity and differ only in the title and text they
		// show.
		int[] wenBen = { R.id.shezhi_yonghuxieyi_tv, R.id.shezhi_jieshao_tv, R.id.shezhi_kefudianhua_tv };
		String[][] neiRong = { { "用户协议", "使用本软件即表示您同意本协议" }, { "远航介绍", "继续教育客户端" }, { "客服电话", "4000000000" } };
		for (int i = 0; i < wenBen.length; i++) {
			Activity xieYi = daKai(sheZhi, wenBen[i], AgreementActivity.class);
			assertEquals(neiRong[i][0], ((TextView) xieYi.findViewById(R.id.title_tv)).getText().toString());
			assertTrue(((TextView) xieYi.findViewById(R.id.content_tv)).getText().toString().contains(neiRong[i][1]));
		}
	}

	@Test
	public void checkForUpdatesOffersNewerVersionOrSaysLatest() throws Exception {
		Run.backend();
		SheZhiActivity sheZhi = sheZhi();
		sheZhi.findViewById(R.id.shezhi_jianchagengxin_tv).performClick();
		// 点击即返回：界面线程不等服务器回答
		assertNull(ShadowDialog.getLatestDialog());
		Run.until(() -> ShadowDialog.getLatestDialog() != null);
		// With the seed as loaded, the check offers version 1.1.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("发现新版本：1.1"));
		// With the installed versionCode raised to 2, the same check reports that no update is
		// needed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
		// The old dialog is cleared so the wait below can only end on the new one.
		ShadowDialog.reset();
		sheZhi.findViewById(R.id.shezhi_jianchagengxin_tv).performClick();
		Run.until(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("已是最新版本，无需更新"));
	}
}
