/*
 * Tests editing the signed-in user's profile and addresses under Robolectric against Run.backend,
 * checking saved values in the "user" preferences and on reopened screens. signIn logs zhangsan in
 * through LoginActivity and waits for the next screen. Profile rows are reached by number through
 * rowId. editText and choose open a row's dialog and wait for the 操作成功！ toast. Address tests
 * combine openAddresses, fill, select and toast, where toast counts shown toasts before clicking
 * so that a repeated message still counts as new.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.gc_android.activity.DiQuXiuGaiActivity;
import com.gc.gc_android.activity.GeRenZiLiaoActivity;
import com.gc.gc_android.activity.LoginActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.WoDeDiZhiActivity;
import com.gc.gc_android.activity.XinJianDiZhiActivity;
import com.gc.gc_android.activity.XiuGaiDiZhiActivity;
import com.gc.gc_android.activity.ZhiChengXiuGaiActivity;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

/** Profile fields, region, professional title, avatar, addresses. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Test
	public void profileFieldsAreEditedSavedAndShownAfterReopening() throws Exception {
		Run.backend();
		signIn();
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		assertEquals("张三", text(ziLiao, R.id.gerenziliao_fragment_list_5_text_02));
		assertEquals("卫生", text(ziLiao, R.id.gerenziliao_fragment_list_8_text_02));
		editText(ziLiao, 5, "张小三");
		// The 14-character ID number is shown after reopening as its first 10 characters plus
		// "...", that is 3401031980....
		editText(ziLiao, 6, "34010319800101");
		editText(ziLiao, 7, "市二院");
		editText(ziLiao, 11, "zs@ex.cn");
		editText(ziLiao, 15, "13900000007");
		// Item 1 of row 8 reads 教育, item 1 of row 12 reads 女 and item 3 of row 14 reads 硕士 after
		// reopening.
		choose(ziLiao, 8, 1);
		choose(ziLiao, 12, 1);
		choose(ziLiao, 14, 3);
		assertEquals("张小三", text(ziLiao, R.id.gerenziliao_fragment_list_5_text_02));

		GeRenZiLiaoActivity again = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		assertEquals("张小三", text(again, R.id.gerenziliao_fragment_list_5_text_02));
		assertEquals("3401031980...", text(again, R.id.gerenziliao_fragment_list_6_text_02));
		assertEquals("市二院", text(again, R.id.gerenziliao_fragment_list_7_text_02));
		assertEquals("教育", text(again, R.id.gerenziliao_fragment_list_8_text_02));
		assertEquals("zs@ex.cn", text(again, R.id.gerenziliao_fragment_list_11_text_02));
		assertEquals("女", text(again, R.id.gerenziliao_fragment_list_12_text_02));
		assertEquals("硕士", text(again, R.id.gerenziliao_fragment_list_14_text_02));
		assertEquals("13900000007", text(again, R.id.gerenziliao_fragment_list_15_text_02));
		// 服务器上也已保存：重新登录后仍是新值
		signIn();
		assertEquals("张小三", user().getString("realName", ""));
		assertEquals("2", user().getString("spotId", ""));
	}

	@Test
	public void regionIsPickedFromTheTreeAndSaved() throws Exception {
		Run.backend(db -> db.getJSONArray("regions").remove(9));// 去掉江岸区：武汉市只有武昌区
		signIn();
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		ziLiao.findViewById(R.id.gerenziliao_fragment_list_9).performClick();
		// The region row starts DiQuXiuGaiActivity and finishes the profile screen. The picker
		// returns through a new profile intent.
		Intent next = started(ziLiao);
		assertTrue(ziLiao.isFinishing());
		DiQuXiuGaiActivity diQu = Robolectric.buildActivity(DiQuXiuGaiActivity.class, next).setup().get();
		Run.settle(100);
		Spinner sheng = diQu.findViewById(R.id.diquxiugai_list_1_spinner_1);
		Spinner shi = diQu.findViewById(R.id.diquxiugai_list_2_spinner_2);
		Spinner qu = diQu.findViewById(R.id.diquxiugai_list_3_spinner_3);
		// 原地区预选：安徽省 合肥市 庐阳区
		assertEquals("安徽省 合肥市 庐阳区", sheng.getSelectedItem() + " " + shi.getSelectedItem() + " " + qu.getSelectedItem());
		select(sheng, "湖北省");
		assertEquals("武汉市 武昌区", shi.getSelectedItem() + " " + qu.getSelectedItem());// 别省的市从第一个区起
		select(shi, "武汉市");
		select(qu, "武昌区");
		// Confirming stores area code 420106 for 武昌区 and starts the profile screen, which then
		// shows the district name.
		diQu.findViewById(R.id.diquxiugai_button_enter).performClick();
		Intent back = started(diQu);
		assertEquals("420106", user().getString("area", ""));
		GeRenZiLiaoActivity again = Robolectric.buildActivity(GeRenZiLiaoActivity.class, back).setup().get();
		assertEquals("武昌区", text(again, R.id.gerenziliao_fragment_list_9_text_02));
	}

	@Test
	public void titleIsPickedAndSaved() throws Exception {
		Run.backend();
		signIn();
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		ziLiao.findViewById(R.id.gerenziliao_fragment_list_13).performClick();
		// Title row 13 opens the title picker, preselected to the user's current series and title.
		ZhiChengXiuGaiActivity zhiCheng = Robolectric.buildActivity(ZhiChengXiuGaiActivity.class, started(ziLiao)).setup().get();
		Run.settle(100);
		Spinner xiLie = zhiCheng.findViewById(R.id.zhichengxiugai_list_1_spinner_1);
		Spinner zc = zhiCheng.findViewById(R.id.zhichengxiugai_list_2_spinner_2);
		assertEquals("工程系列 工程师", xiLie.getSelectedItem() + " " + zc.getSelectedItem());
		select(zc, "高级工程师");
		zhiCheng.findViewById(R.id.zhichengxiugai_button_enter).performClick();
		// The success toast is checked only after the next profile screen is built from the
		// picker's started intent.
		GeRenZiLiaoActivity again = Robolectric.buildActivity(GeRenZiLiaoActivity.class, started(zhiCheng)).setup().get();
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("高级工程师", text(again, R.id.gerenziliao_fragment_list_13_text_02));
	}

	@Test
	public void avatarPickedCroppedAndUploaded() throws Exception {
		Run.backend();
		signIn();
		GeRenZiLiaoActivity ziLiao = Robolectric.buildActivity(GeRenZiLiaoActivity.class).setup().get();
		String old = user().getString("userphoto", "");
		ImageView touXiang = ziLiao.findViewById(R.id.gerenziliao_fragment_list_2_touxiang);
		// The test waits until ImageLoader stops loading into the avatar view, so a late load of
		// the old photo cannot replace the drawable checked below.
		Run.until(() -> ImageLoader.getInstance().getLoadingUriForView(touXiang) == null);
		// 拍照后取消：不裁剪
		popupButton(ziLiao, R.id.takePhotoBtn);
		// A cancelled camera result must start no crop screen.
		shadowOf(ziLiao).receiveResult(shadowOf(ziLiao).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(ziLiao).getNextStartedActivity());

		popupButton(ziLiao, R.id.pickPhotoBtn);
		Intent pick = shadowOf(ziLiao).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A picked gallery image must be sent to the crop action.
		shadowOf(ziLiao).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(ziLiao).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// 裁剪页交回的附加数据里没有图片：不上传
		ShadowDialog.reset();
		// A crop result without a data bitmap must not show the upload dialog.
		shadowOf(ziLiao).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("x", 1));
		assertNull(ShadowDialog.getLatestDialog());
		// A 300x300 solid bitmap returned under data must be uploaded. The stored userphoto
		// changes to a URL on the local server containing /imgserver/touxiang_1_, and the avatar
		// view shows this exact bitmap.
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(ziLiao).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		Run.until(() -> !old.equals(user().getString("userphoto", "")));
		Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		String url = user().getString("userphoto", "");
		assertTrue(url, url.startsWith("http://127.0.0.1:") && url.contains("/imgserver/touxiang_1_"));
		assertEquals(photo, ((BitmapDrawable) touXiang.getDrawable()).getBitmap());
		// 服务器按新地址交回上传的图片
		java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
		// Byte equality with the server copy holds only if the upload is the same bitmap
		// compressed as JPEG at quality 60.
		photo.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			assertArrayEquals(jpeg.toByteArray(), in.readAllBytes());
		}

		// “我的”页按新地址加载头像（暂停加载以便看到它在加载哪个地址）
		ImageLoader.getInstance().pause();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class, tab(5)).setup().get();
			Run.settle(300);
			String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.wode_loginin_fragment_photo));
			// The "mine" page must load the avatar from the new URL followed by "_" and a suffix.
			assertTrue(loading, loading.startsWith(url + "_"));
		} finally {
			ImageLoader.getInstance().resume();
		}
	}

	@Test
	public void addressesAddedEditedDefaultedAndDeleted() throws Exception {
		Run.backend(db -> db.getJSONArray("regions").remove(9));// 去掉江岸区：武汉市只有武昌区
		signIn();
		WoDeDiZhiActivity list = openAddresses();
		// zhangsan starts with one address, which the edit step below reaches as the first row.
		assertEquals(1, rows(list).getCount());
		list.findViewById(R.id.create_btn).performClick();
		XinJianDiZhiActivity xinJian = Robolectric.buildActivity(XinJianDiZhiActivity.class, started(list)).setup().get();
		Run.until(() -> ((Spinner) xinJian.findViewById(R.id.country_spi)).getCount() > 0);
		// Each settle after a province or city choice lets the dependent spinner refill before its
		// item is selected.
		Run.settle(100);
		select(xinJian.findViewById(R.id.province_spi), "湖北省");
		Run.settle(100);
		select(xinJian.findViewById(R.id.city_spi), "武汉市");
		Run.settle(100);
		select(xinJian.findViewById(R.id.country_spi), "武昌区");
		fill(xinJian, "家 里", "李 四", "13900000005", "中北路 8号", "430071");
		((CheckBox) xinJian.findViewById(R.id.isDefault_ckb)).setChecked(true);
		// The new address has spaces in its name, person and street, and is marked as default.
		assertEquals("保存成功！", toast(xinJian.findViewById(R.id.submit_btn)));

		list = openAddresses(started(xinJian));
		String rows = Run.texts(list.getWindow().getDecorView());
		// Only the new address may carry the 【默认】 mark, so the older Anhui address lost its
		// default status.
		assertTrue(rows, rows.contains("【默认】 湖北省武汉市武昌区中北路 8号") && rows.contains("李 四"));
		assertTrue(rows, rows.contains("安徽省合肥市庐阳区长江中路100号") && !rows.contains("【默认】 安徽"));

		// 修改：点第一行（原有的“单位”）
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		XiuGaiDiZhiActivity xiuGai = Robolectric.buildActivity(XiuGaiDiZhiActivity.class, started(list)).setup().get();
		Run.settle(100);
		// The edit screen preselects the stored district. Switching the province to 湖北省 resets the
		// district to 武昌区, the only one left there.
		assertEquals("庐阳区", ((Spinner) xiuGai.findViewById(R.id.country_spi)).getSelectedItem());
		select(xiuGai.findViewById(R.id.province_spi), "湖北省");
		assertEquals("武昌区", ((Spinner) xiuGai.findViewById(R.id.country_spi)).getSelectedItem());
		select(xiuGai.findViewById(R.id.province_spi), "安徽省");
		select(xiuGai.findViewById(R.id.country_spi), "庐阳区");
		((EditText) xiuGai.findViewById(R.id.detailAddress_edt)).setText("长江中路 200号");
		assertEquals("修改成功！", toast(xiuGai.findViewById(R.id.submit_btn)));
		list = openAddresses(started(xiuGai));
		assertTrue(Run.texts(list.getWindow().getDecorView()).contains("安徽省合肥市庐阳区长江中路 200号"));

		// 删除
		rows(list).performItemClick(rows(list).getChildAt(0), 0, 0);
		xiuGai = Robolectric.buildActivity(XiuGaiDiZhiActivity.class, started(list)).setup().get();
		// Deleting goes through a confirm dialog. The toast count is taken before the positive
		// click so the 删除成功！ toast is a new one.
		xiuGai.findViewById(R.id.xiugaidizhi_title_delete_tv).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		int n = ShadowToast.shownToastCount();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Run.until(() -> ShadowToast.shownToastCount() > n);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		list = openAddresses(started(xiuGai));
		// After deletion only the original address remains, and no 长江中路 text is left.
		assertEquals(1, rows(list).getCount());
		assertFalse(Run.texts(list.getWindow().getDecorView()).contains("长江中路"));
	}

	@Test
	public void addressFormChecksAndListErrors() throws Exception {
		Run.backend();
		signIn();
		XinJianDiZhiActivity xinJian = Robolectric.buildActivity(XinJianDiZhiActivity.class).setup().get();
		Run.until(() -> ((Spinner) xinJian.findViewById(R.id.country_spi)).getCount() > 0);
		Run.settle(100);
		View submit = xinJian.findViewById(R.id.submit_btn);
		fill(xinJian, "", "李四", "13900000005", "中北路8号", "430071");
		// Each submit checks one bad field. A 7-digit phone, 1390000, is rejected as a phone
		// number.
		assertEquals("地址名称不能为空！", toast(submit));
		fill(xinJian, "家", "", "13900000005", "中北路8号", "430071");
		assertEquals("姓名不能为空！", toast(submit));
		fill(xinJian, "家", "李四", "1390000", "中北路8号", "430071");
		assertEquals("请输入正确的手机号码！", toast(submit));
		fill(xinJian, "家", "李四", "13900000005", "中北路8号", "");
		assertEquals("邮政编码不能为空！", toast(submit));
		fill(xinJian, "单位", "李四", "13900000005", "中北路8号", "430071");
		// 单位 already exists for this user, so the duplicate-name check fires even with every field
		// valid.
		assertEquals("该地址名称已经存在！", toast(submit));

		// 服务器连不上时加载框也会关闭
		Run.offline(() -> {
			// With the server unreachable, the address list must still close its loading dialog
			// and toast 获取数据异常！.
			Robolectric.buildActivity(WoDeDiZhiActivity.class).setup();
			Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("获取数据异常！", ShadowToast.getTextOfLatestToast());
		});
	}

	private static void signIn() {
		SystemSet.initImageLoader(RuntimeEnvironment.getApplication());// 同主界面启动时
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_fragment_zhanghao_input)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_fragment_mima_input)).setText("abc123");
		login.findViewById(R.id.login_fragment_denglu_bnt).performClick();
		// Waiting for the started screen is what marks the sign-in as finished.
		started(login);
	}

	/** Edits a free-text row through its dialog and waits for the saved answer. */
	private static void editText(GeRenZiLiaoActivity a, int row, String value) {
		a.findViewById(rowId(row)).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.editor_edit)).setText(value);
		assertEquals("操作成功！", toast(d.findViewById(R.id.editor_button_enter)));
	}

	/** Picks an item of a single-choice row and waits for the saved answer. */
	private static void choose(GeRenZiLiaoActivity a, int row, int item) {
		a.findViewById(rowId(row)).performClick();
		// Every save toasts the same 操作成功！, so the toast count is taken before the click; checking
		// the text alone could pass on an earlier toast.
		int n = ShadowToast.shownToastCount();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Run.until(() -> ShadowToast.shownToastCount() > n);
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());
	}

	private static int rowId(int row) {
		// The id is looked up by name, gerenziliao_fragment_list_ plus the row number, so any row
		// number used must exist in the layout.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier("gerenziliao_fragment_list_" + row, "id",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	private static void popupButton(Activity a, int id) {
		// The avatar row opens a popup, fetched as the application's latest PopupWindow, and the
		// requested button in its content view is clicked.
		a.findViewById(R.id.gerenziliao_fragment_list_2).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(id).performClick();
	}

	private static WoDeDiZhiActivity openAddresses() {
		return openAddresses(new Intent());
	}

	private static WoDeDiZhiActivity openAddresses(Intent intent) {
		WoDeDiZhiActivity list = Robolectric.buildActivity(WoDeDiZhiActivity.class, intent).setup().get();
		// The list is returned only after its loading dialog has closed.
		Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Run.settle(50);
		return list;
	}

	private static ListView rows(Activity a) {
		return a.findViewById(R.id.listView);
	}

	private static void fill(Activity a, String addressName, String name, String phone, String address, String postCode) {
		((EditText) a.findViewById(R.id.addressName_tv)).setText(addressName);
		((EditText) a.findViewById(R.id.name_edt)).setText(name);
		((EditText) a.findViewById(R.id.telNo_edt)).setText(phone);
		((EditText) a.findViewById(R.id.detailAddress_edt)).setText(address);
		((EditText) a.findViewById(R.id.postCode_edt)).setText(postCode);
	}

	private static void select(Spinner s, String name) {
		// Every item equal to the name is selected, so a duplicate ends on the last one. The final
		// assertion fails when the name is absent.
		for (int i = 0; i < s.getCount(); i++)
			if (name.equals(s.getItemAtPosition(i))) s.setSelection(i);
		Run.settle(50);
		assertEquals(name, s.getSelectedItem());
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	private static Intent started(Activity a) {
		Run.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	private static String toast(View button) {
		// Counting shown toasts before the click makes a repeat of the same message count as the
		// answer.
		int n = ShadowToast.shownToastCount();
		button.performClick();
		Run.until(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent tab(int it) {
		// Builds the same selectedItem bundle with key it that CourseJobsTest reads from redirect
		// intents.
		Bundle b = new Bundle();
		b.putInt("it", it);
		return new Intent().putExtra("selectedItem", b);
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}
}
