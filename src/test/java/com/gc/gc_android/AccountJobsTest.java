/*
 * Robolectric tests that drive the account screens end to end against the backend set up by
 * Run.backend(). They cover signing in and out, registering, recovering and changing a password,
 * and binding a new phone. Each test builds activities, types into EditTexts, clicks buttons, and
 * then checks toasts, started intents and the "user" shared preferences. The toast helper counts
 * toasts before each click, so only new ones are read. signIn reuses the login screen to obtain
 * the intent it starts, or null when the sign-in is refused.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.gc_android.activity.GeRenZiLiaoActivity;
import com.gc.gc_android.activity.LoginActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.ShouJiBangDingActivity;
import com.gc.gc_android.activity.SplashScreen;
import com.gc.gc_android.activity.UpdatePasswordActivity;
import com.gc.gc_android.activity.WangJiMiMaActivity;
import com.gc.gc_android.activity.ZhuCeActivity;
import com.gc.gc_android.fragment.ShuRuShouJiHaoFragment;
import com.gc.gc_android.tools.BPUtil;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.SystemSet;

/** Sign in, sign out, register, forgot password, change password, bind phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Test
	public void signInFromLoginScreenShowsUserOnMineTab() throws Exception {
		Run.backend();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The device and SIM values are set before the splash screen runs, so the stored deviceId
		// can be checked as the two values joined by "|".
		shadowOf(tm).setDeviceId("860000000000001");
		shadowOf(tm).setSimSerialNumber("8986000000000000001");
		Robolectric.buildActivity(SplashScreen.class).setup();

		Intent next = signIn("zhangsan", "abc123");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// "it" 5 in the selectedItem bundle selects the mine tab, where signing in from the login
		// screen lands.
		assertEquals(5, next.getBundleExtra("selectedItem").getInt("it"));
		assertEquals("zhangsan", user().getString("userName", ""));
		assertEquals("860000000000001|8986000000000000001", user().getString("deviceId", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Run.settle(300);
		// Seeing the account name on screen shows that the main activity read the saved user.
		assertTrue(Run.texts(main.getWindow().getDecorView()).contains("zhangsan"));
	}

	@Test
	public void signInFromCartTabAndStillSignedInAtNextStart() throws Exception {
		Run.backend();
		// Starting on tab 4 shows the login form inside that tab, and the intent started after
		// signing in keeps tab 4.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab(4)).setup().get();
		Run.settle(300);
		type(main, R.id.login_fragment_zhanghao_input, "lisi");
		type(main, R.id.login_fragment_mima_input, "abc123");
		main.findViewById(R.id.login_fragment_denglu_bnt).performClick();
		Run.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(4, shadowOf(main).getNextStartedActivity().getBundleExtra("selectedItem").getInt("it"));
		assertEquals("lisi", user().getString("userName", ""));

		// 下次启动：闪屏 → 主界面，“我的”仍是已登录
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Run.settle(300);
		// The splash screen's started intent is read only after Run.later(3000), and it is
		// replayed into a fresh MainActivity.
		Run.later(3000);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		Run.settle(300);
		again.findViewById(R.id.wode_layout).performClick();
		Run.settle(100);
		assertTrue(Run.texts(again.getWindow().getDecorView()).contains("lisi"));
	}

	@Test
	public void signInRefusesEmptyFieldsWrongPasswordAndInactiveAccount() throws Exception {
		Run.backend();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View denglu = login.findViewById(R.id.login_fragment_denglu_bnt);
		// The checks run in order: empty account, empty password, wrong password, then an inactive
		// account; each click returns the toast it produced.
		assertEquals("请输入帐号！", toast(denglu));
		type(login, R.id.login_fragment_zhanghao_input, "zhangsan");
		assertEquals("请输入密码！", toast(denglu));
		type(login, R.id.login_fragment_mima_input, "abc124");
		assertEquals("帐号或者密码错误！", toast(denglu));
		type(login, R.id.login_fragment_zhanghao_input, "wangwu");
		type(login, R.id.login_fragment_mima_input, "abc123");
		assertEquals("该帐号未激活，请联系管理员！", toast(denglu));
		// A refused sign-in starts nothing and leaves userName empty.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", user().getString("userName", ""));
	}

	@Test
	public void signOutFromMineTab() throws Exception {
		Run.backend();
		signIn("zhangsan", "abc123");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab(5)).setup().get();
		Run.settle(300);
		main.findViewById(R.id.wode_loginin_fragment_list_tuichu).performClick();
		Run.settle(100);
		// Signing out clears userName and brings back the sign-in prompt on the same tab.
		assertEquals("", user().getString("userName", ""));
		assertTrue(main.findViewById(R.id.wode_fragment_dianjidenglu).isShown());
		assertFalse(Run.texts(main.getWindow().getDecorView()).contains("zhangsan"));
	}

	@Test
	public void registerSignsInNewUserAndOpensProfile() throws Exception {
		Run.backend();
		// Image loading is set up here because this test reaches the profile screen without going
		// through the main screen.
		SystemSet.initImageLoader(RuntimeEnvironment.getApplication());// 同主界面启动时
		ZhuCeActivity zhuCe = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
		type(zhuCe, R.id.edt_input, "13900000008");
		((CheckBox) zhuCe.findViewById(R.id.checkbox)).setChecked(true);
		// With the box ticked and a free number, sending succeeds, and the code to type next is
		// read from ShuRuShouJiHaoFragment.verification_code.
		zhuCe.findViewById(R.id.btn_send).performClick();
		Run.until(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 短信验证码
		type(zhuCe, R.id.edt_input, String.valueOf(ShuRuShouJiHaoFragment.verification_code));
		zhuCe.findViewById(R.id.btn_send).performClick();
		Run.settle(100);
		type(zhuCe, R.id.edt_account, "wangxiao");
		// 密码强度：字母、数字加特殊字符，不足 12 位为“强”
		EditText mima = (EditText) zhuCe.findViewById(R.id.edt_passWord);
		mima.setText("xyz78#");
		// The strength label updates on focus loss, so the listener is called by hand after
		// setText.
		mima.getOnFocusChangeListener().onFocusChange(mima, false);
		assertEquals("强", ((TextView) zhuCe.findViewById(R.id.tv_safetyLevel)).getText().toString());
		// The password actually submitted differs from the one used only to check the label.
		type(zhuCe, R.id.edt_passWord, "xyz789");
		type(zhuCe, R.id.edt_passWord_Request, "xyz789");
		zhuCe.findViewById(R.id.btn_send).performClick();
		Run.until(() -> shadowOf(zhuCe).peekNextStartedActivity() != null);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(zhuCe).getNextStartedActivity();
		assertEquals(GeRenZiLiaoActivity.class.getName(), next.getComponent().getClassName());
		// Registration saves the new number as bindPhone in the user preferences.
		assertEquals("13900000008", user().getString("bindPhone", ""));

		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class, next).setup().get();
		assertTrue(Run.texts(ziLiao.getWindow().getDecorView()).contains("wangxiao"));
		// 注册后返回到“我的”
		ziLiao.findViewById(R.id.gerenziliao_title_image).performClick();
		// Leaving the profile after registering goes to tab 5, and the new account can then sign
		// in with its password.
		assertEquals(5, shadowOf(ziLiao).getNextStartedActivity().getBundleExtra("selectedItem").getInt("it"));
		assertEquals(MainActivity.class.getName(), signIn("wangxiao", "xyz789").getComponent().getClassName());
	}

	@Test
	public void registerRefusesBadPhoneAgreementCodeAndAccount() throws Exception {
		Run.backend();
		ZhuCeActivity zhuCe = Robolectric.buildActivity(ZhuCeActivity.class).setup().get();
		View send = zhuCe.findViewById(R.id.btn_send);
		type(zhuCe, R.id.edt_input, "1390000");
		assertEquals("请输入正确的手机号码", toast(send));
		type(zhuCe, R.id.edt_input, "13800000001");
		assertEquals("此号码已注册", toast(send));
		type(zhuCe, R.id.edt_input, "13900000008");
		assertEquals("请先阅读并同意协议内容", toast(send));
		((CheckBox) zhuCe.findViewById(R.id.checkbox)).setChecked(true);
		send.performClick();
		Run.settle(100);
		// verification_code + 1 always differs from the real code, so this input is refused.
		type(zhuCe, R.id.edt_input, String.valueOf(ShuRuShouJiHaoFragment.verification_code + 1));
		View next = zhuCe.findViewById(R.id.btn_send);
		assertEquals("验证码输入错误", toast(next));
		type(zhuCe, R.id.edt_input, String.valueOf(ShuRuShouJiHaoFragment.verification_code));
		next.performClick();
		Run.settle(100);
		View submit = zhuCe.findViewById(R.id.btn_send);
		type(zhuCe, R.id.edt_account, "wx1");
		// Account-name checks: too short, starting with a digit, already taken; the taken name is
		// only reported once both passwords match.
		assertEquals("用户名长度不符合要求", toast(submit));
		type(zhuCe, R.id.edt_account, "1wangxiao");
		assertEquals("用户名首字母必须为英文", toast(submit));
		type(zhuCe, R.id.edt_account, "zhangsan");
		type(zhuCe, R.id.edt_passWord, "xyz789");
		type(zhuCe, R.id.edt_passWord_Request, "xyz788");
		assertEquals("两次密码不一致！", toast(submit));
		type(zhuCe, R.id.edt_passWord_Request, "xyz789");
		assertEquals("该用户名已存在！", toast(submit));
	}

	@Test
	public void forgotPasswordSetsNewPassword() throws Exception {
		Run.backend();
		WangJiMiMaActivity step1 = Robolectric.buildActivity(WangJiMiMaActivity.class).setup().get();
		type(step1, R.id.wangjimima1f_zhanghu, "zhangsan");
		// The captcha text comes from the shared BPUtil instance, whose latest image was drawn by
		// the first step.
		type(step1, R.id.wangjimima1f_et_yanzhengma, BPUtil.getInstance().getCode());
		step1.findViewById(R.id.wangjimima1f_btn_xiayibu).performClick();
		Run.until(() -> shadowOf(step1).peekNextStartedActivity() != null);
		Intent page1 = shadowOf(step1).getNextStartedActivity();
		// Each step is a new WangJiMiMaActivity that is told which page to show by the "page"
		// extra.
		assertEquals(1, page1.getIntExtra("page", 0));

		WangJiMiMaActivity step2 = Robolectric.buildActivity(WangJiMiMaActivity.class, page1).setup().get();
		assertEquals("13800000001", ((EditText) step2.findViewById(R.id.wangjimima2f_shoujihaoma)).getText().toString());
		step2.findViewById(R.id.wangjimima2f_btn_fasongyanzhengma).performClick();
		// The app stores the SMS code it sent under yanZhengMa, so the test reads that value and
		// types it back.
		Run.until(() -> !user().getString("yanZhengMa", "").isEmpty());
		type(step2, R.id.wangjimima2f_yanzhengma, user().getString("yanZhengMa", ""));
		step2.findViewById(R.id.wangjimima2f_btn_yanzheng).performClick();
		Intent page2 = shadowOf(step2).getNextStartedActivity();
		assertEquals(2, page2.getIntExtra("page", 0));

		WangJiMiMaActivity step3 = Robolectric.buildActivity(WangJiMiMaActivity.class, page2).setup().get();
		type(step3, R.id.wangjimima3f_passWord1, "newpw88");
		type(step3, R.id.wangjimima3f_passWord2, "newpw88");
		assertEquals("密码找回操作成功！", toast(step3.findViewById(R.id.wangjimima3f_btn_queding)));
		assertTrue(step3.isFinishing());
		// After the reset, the old password is refused and the new one is accepted.
		assertNull(signIn("zhangsan", "abc123"));
		assertNotNull(signIn("zhangsan", "newpw88"));
	}

	@Test
	public void forgotPasswordRefusesWrongCaptchaUnknownAccountWrongCodeAndBadPassword() throws Exception {
		Run.backend();
		WangJiMiMaActivity step1 = Robolectric.buildActivity(WangJiMiMaActivity.class).setup().get();
		View next = step1.findViewById(R.id.wangjimima1f_btn_xiayibu);
		assertEquals("请输入手机号或者用户名！", toast(next));
		type(step1, R.id.wangjimima1f_zhanghu, "nobody");
		// "0" can never match: codes are four characters long and '0' is not among BPUtil's
		// characters.
		type(step1, R.id.wangjimima1f_et_yanzhengma, "0");
		assertEquals("验证码错误，请重新输入！", toast(next));
		type(step1, R.id.wangjimima1f_et_yanzhengma, BPUtil.getInstance().getCode());
		assertEquals("该账号不存在！", toast(next));
		assertNull(shadowOf(step1).getNextStartedActivity());

		// Seeds the preferences the first step would have saved, so pages 1 and 2 can be opened
		// directly.
		user().edit().putString("id", "2").putString("bindPhone", "13800000002").commit();
		Intent page = new Intent().putExtra("page", 1);
		WangJiMiMaActivity step2 = Robolectric.buildActivity(WangJiMiMaActivity.class, page).setup().get();
		type(step2, R.id.wangjimima2f_yanzhengma, "123456");
		assertEquals("验证码错误！", toast(step2.findViewById(R.id.wangjimima2f_btn_yanzheng)));
		// putExtra changes this same Intent to page 2 before it is reused.
		WangJiMiMaActivity step3 = Robolectric.buildActivity(WangJiMiMaActivity.class, page.putExtra("page", 2)).setup().get();
		View ok = step3.findViewById(R.id.wangjimima3f_btn_queding);
		// "new#1" is both shorter than six characters and contains a special character.
		type(step3, R.id.wangjimima3f_passWord1, "new#1");
		type(step3, R.id.wangjimima3f_passWord2, "new#1");
		assertEquals("密码6-25个字符，英文字母区分大小写，不能包含标点等特殊字符！", toast(ok));
		type(step3, R.id.wangjimima3f_passWord1, "newpw88");
		assertEquals("新密码与确认新密码不一致,请重新输入!", toast(ok));
	}

	@Test
	public void changePasswordWithItsChecks() throws Exception {
		Run.backend();
		signIn("zhangsan", "abc123");
		UpdatePasswordActivity up = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
		View ok = up.findViewById(R.id.updatepassword_button_enter);
		assertEquals("当前密码不能为空！", toast(ok));
		type(up, R.id.updatepassword_edit_01, "abc124");
		assertEquals("新密码不能为空！", toast(ok));
		type(up, R.id.updatepassword_edit_02, "12345678");
		// An all-digit new password is refused with SystemSet.MIMATISHI.
		assertEquals(SystemSet.MIMATISHI, toast(ok));
		type(up, R.id.updatepassword_edit_02, "xyz789");
		assertEquals("确认新密码不能为空！", toast(ok));
		type(up, R.id.updatepassword_edit_03, "xyz788");
		assertEquals("新密码与确认新密码不一致,请重新输入!", toast(ok));
		type(up, R.id.updatepassword_edit_03, "xyz789");
		// The current password is checked only after every field has passed its own check.
		assertEquals("当前密码错误，请重新输入！", toast(ok));
		type(up, R.id.updatepassword_edit_01, "abc123");
		assertEquals("密码修改操作成功！", toast(ok));
		assertEquals(GeRenZiLiaoActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
		// 本地只存密码的摘要，不存明文
		assertNotEquals("xyz789", user().getString("passWord", ""));
		// The stored value is exactly Helper.passWordHash of the new password.
		assertEquals(Helper.passWordHash("xyz789"), user().getString("passWord", ""));
		assertNull(signIn("zhangsan", "abc123"));
		assertNotNull(signIn("zhangsan", "xyz789"));
	}

	@Test
	public void changedPasswordIsCheckedByItsHashAndItsStrengthShown() throws Exception {
		Run.backend();
		signIn("zhangsan", "abc123");
		assertNotEquals("abc123", user().getString("passWord", ""));
		SystemSet.initImageLoader(RuntimeEnvironment.getApplication());// 同主界面启动时
		// Two changes in a row: the second one gives the first's new password as the current one,
		// so its check runs against the digest saved by the first change.
		String[][] gaiMiMa = { { "abc123", "Xyz789" }, { "Xyz789", "Xyz789abc" } };
		for (String[] g : gaiMiMa) {
			UpdatePasswordActivity up = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
			type(up, R.id.updatepassword_edit_01, g[0]);
			type(up, R.id.updatepassword_edit_02, g[1]);
			type(up, R.id.updatepassword_edit_03, g[1]);
			assertEquals("密码修改操作成功！", toast(up.findViewById(R.id.updatepassword_button_enter)));
		}
		// 个人资料显示的是新密码（字母大小写加数字）的强度，不是摘要的
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		// The strength shown is the one saved from the last plain password, which mixes upper- and
		// lower-case letters with digits.
		assertTrue(Run.texts(ziLiao.getWindow().getDecorView()).contains("强度高"));
	}

	@Test
	public void bindNewPhoneAfterSecurityCheck() throws Exception {
		Run.backend();
		signIn("zhangsan", "abc123");
		SystemSet.initImageLoader(RuntimeEnvironment.getApplication());// 同主界面启动时
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		ziLiao.findViewById(R.id.gerenziliao_fragment_list_10).performClick();
		Intent page0 = shadowOf(ziLiao).getNextStartedActivity();
		assertEquals(0, page0.getIntExtra("page", -1));

		ShouJiBangDingActivity check = Robolectric.buildActivity(ShouJiBangDingActivity.class, page0).setup().get();
		assertEquals("13800000001", ((EditText) check.findViewById(R.id.anquanyanzheng_shoujihaoma)).getText().toString());
		check.findViewById(R.id.anquanyanzheng_btn_fasongyanzhengma).performClick();
		Run.until(() -> !user().getString("yanZhengMa", "").isEmpty());
		// The first code is kept so the wait below can tell when the code for the new phone has
		// replaced it.
		String oldCode = user().getString("yanZhengMa", "");
		type(check, R.id.anquanyanzheng_yanzhengma, oldCode);
		check.findViewById(R.id.anquanyanzheng_btn_yanzheng).performClick();
		Intent page1 = shadowOf(check).getNextStartedActivity();
		assertEquals(1, page1.getIntExtra("page", 0));

		ShouJiBangDingActivity bind = Robolectric.buildActivity(ShouJiBangDingActivity.class, page1).setup().get();
		View send = bind.findViewById(R.id.yanzhengxinshoujihaoma_btn_fasongyanzhengma);
		type(bind, R.id.yanzhengxinshoujihaoma_shoujihaoma, "1380000");
		assertEquals("请输入正确的手机号码", toast(send));
		type(bind, R.id.yanzhengxinshoujihaoma_shoujihaoma, "13800000002");
		assertEquals("该手机号码已经绑定！", toast(send));
		type(bind, R.id.yanzhengxinshoujihaoma_shoujihaoma, "13900000009");
		assertEquals("验证码已发送成功，请注意查收！", toast(send));
		Run.until(() -> !oldCode.equals(user().getString("yanZhengMa", "")));
		View bangDing = bind.findViewById(R.id.yanzhengxinshoujihaoma_btn_bangding);
		// The code from the security check stops working once a new code has been sent.
		type(bind, R.id.yanzhengxinshoujihaoma_yanzhengma, oldCode);
		assertEquals("验证码错误！", toast(bangDing));
		type(bind, R.id.yanzhengxinshoujihaoma_yanzhengma, user().getString("yanZhengMa", ""));
		assertEquals("绑定成功！", toast(bangDing));
		// Binding replaces bindPhone and returns to the profile screen.
		assertEquals("13900000009", user().getString("bindPhone", ""));
		assertEquals(GeRenZiLiaoActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
	}

	/** Signs in through the login screen; the screen started next, null when refused. */
	private static Intent signIn(String name, String passWord) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_fragment_zhanghao_input, name);
		type(login, R.id.login_fragment_mima_input, passWord);
		// The second condition ends the wait as soon as an activity is started, whether or not a
		// toast appears; getNextStartedActivity below then also consumes that intent.
		toast(login.findViewById(R.id.login_fragment_denglu_bnt), () -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Clicks and returns the toast it brings (at once or from the backend's answer). */
	private static String toast(View button) {
		return toast(button, () -> false);
	}

	private static String toast(View button, java.util.function.BooleanSupplier orElse) {
		// Counting before the click stops an older toast from being taken for this one.
		int n = ShadowToast.shownToastCount();
		button.performClick();
		Run.until(() -> ShadowToast.shownToastCount() > n || orElse.getAsBoolean());
		// Null when no new toast appeared, for example when orElse became true first.
		return ShadowToast.shownToastCount() > n ? ShadowToast.getTextOfLatestToast() : null;
	}

	private static Intent tab(int it) {
		Bundle b = new Bundle();
		b.putInt("it", it);
		// Uses the same selectedItem/"it" layout that the tests above read from the app's own
		// intents.
		return new Intent().putExtra("selectedItem", b);
	}

	private static SharedPreferences user() {
		// The app keeps the signed-in user, the password digest and the codes it sent in this
		// "user" preferences file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Sets the text directly, without key events or focus changes, so focus listeners do not fire.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
