/*
 * Runs the cart, order, payment and wallet screens against the backend. Tests that need a
 * particular cart, balance or order list seed it through Run.backend's callback, using cart and
 * order to build the JSON rows. myOrders seeds 21 unpaid orders for user 1 and opens My orders
 * from the main screen. The money checks require exact sums: 19.9 + 26.3 + 50 must read "96.2" and
 * 100.1 - 90 must leave "10.1". weiXinInstalled makes WeChat present; its payment reports failure
 * in these tests, so orders and balances stay as they were.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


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
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.gc_android.activity.ConfirmPayActivity;
import com.gc.gc_android.activity.DingDanXiangQingActivity;
import com.gc.gc_android.activity.KeChengListActivity;
import com.gc.gc_android.activity.KeChengXiangXiActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.MyCourseActivity;
import com.gc.gc_android.activity.MyOrderActivity;
import com.gc.gc_android.activity.WoDeQianBaoActivity;
import com.gc.gc_android.activity.ZhangHuChongZhiActivity;
import com.gc.gc_android.fragment.MyOrderFragment;
import com.gc.gc_android.fragment.QuanBuOrderFragment;
import com.gc.gc_android.fragment.WeiZhiFuOrderFragment;
import com.gc.gc_android.fragment.YiZhiFuOrderFragment;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.wxapi.WXPayEntryActivity;

/** Cart, orders, payment, wallet. */
@RunWith(RobolectricTestRunner.class)
public class CartOrderJobsTest {

	@Test
	public void addToCartFromListAndDetailCountFollows() throws Exception {
		Run.backend();
		MainActivity main = Run.main(Run.login("lisi"), 2);
		main.findViewById(R.id.xuanke_gongxuke_linearlayout).performClick();
		KeChengListActivity list = Run.open(main, KeChengListActivity.class);
		// The public-course list holds two courses; waiting for both keeps the row lookups below
		// valid.
		Run.until(() -> list.getListView().getCount() == 2);
		View row = list.getListView().getChildAt(0);
		row.findViewById(R.id.kecheng_list_jiarugouwuche).performClick();
		Run.until(() -> "加入购物车成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The first add sets the cart count to 1.
		assertEquals(1, SystemSet.GOUWUCHENUMBER);
		row.findViewById(R.id.kecheng_list_jiarugouwuche).performClick();
		// Adding the same course again is refused, and the count stays at 1.
		Run.until(() -> "该课程已在购物车中！".equals(ShadowToast.getTextOfLatestToast()));
		// 详细页加入另一门
		list.getListView().setSelection(1);
		Run.settle(100);
		// ListView children are only the rows on screen, so the index is taken relative to the
		// first visible position.
		list.getListView().getChildAt(1 - list.getListView().getFirstVisiblePosition()).findViewById(R.id.kecheng_list_kechengjieshao).performClick();
		KeChengXiangXiActivity detail = Run.open(list, KeChengXiangXiActivity.class);
		detail.findViewById(R.id.kechengxiangxi_view_text_jiarugouwuche).performClick();
		// The count reaching 2 shows that the add from the detail page went through.
		Run.until(() -> SystemSet.GOUWUCHENUMBER == 2);
		// 去购物车：主画面的购物车数字与购物车页
		list.findViewById(R.id.kechenglist_toshopcar).performClick();
		MainActivity cart = Run.open(list, MainActivity.class);
		// The cart page loads its rows from the backend; its two rows match the badge.
		Run.until(() -> ((ViewGroup) cart.findViewById(R.id.shopcar_list_shangpinlist_ll)).getChildCount() == 2);
		assertEquals("2", ((TextView) cart.findViewById(R.id.gouwuche_number_tv)).getText().toString());
	}

	@Test
	public void cartSelectsSortsDeletesAndChecksOut() throws Exception {
		Run.backend(db -> {
			// User 1's cart gets courses 12, 13 and 14.
			cart(db, "1", "12", "13", "14");
			db.getJSONArray("courses").getJSONObject(1).put("CPrice", "19.9");
			// With these prices and 50 for the third course, selecting all gives 19.9 + 26.3 + 50
			// = 96.2.
			db.getJSONArray("courses").getJSONObject(3).put("CPrice", "26.3");
		});
		MainActivity main = Run.main(Run.login("zhangsan"), 4);
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.shopcar_list_shangpinlist_ll);
		Run.until(() -> rows.getChildCount() == 3);
		TextView total = (TextView) main.findViewById(R.id.shopcar_list_zongjia);
		View jiesuan = main.findViewById(R.id.shopcar_list_jiesuan);
		jiesuan.performClick();
		// Checkout with nothing ticked is refused.
		assertEquals("请勾选需要结算课程！", ShadowToast.getTextOfLatestToast());
		// 全选：合计跟着（按分）；重新排序后合计不重复累加
		main.findViewById(R.id.shopcar_list_quanxuan).performClick();
		// The sum must be exact: "96.2", with no floating-point remainder.
		assertEquals("96.2", total.getText().toString());
		main.findViewById(R.id.shopcar_list_orderby_img3).performClick();
		// Sorting reloads the rows unticked, so the total falls to "0.0".
		Run.until(() -> "0.0".equals(total.getText().toString()));
		main.findViewById(R.id.shopcar_list_quanxuan).performClick();
		main.findViewById(R.id.shopcar_list_quanxuan).performClick();
		// After the reload, selecting all gives 96.2 once and not 192.4, so prices from before the
		// sort stay out of the sum.
		assertEquals("96.2", total.getText().toString());
		// 进出编辑：勾选未变，合计照旧跟着勾选
		main.findViewById(R.id.shopcar_titlebar_edit).performClick();
		main.findViewById(R.id.shopcar_titlebar_edit).performClick();
		// row finds the cart row by course name, because sorting changed the row order.
		checkBox(row(rows, "临床合理用药")).setChecked(false);
		// Without the 50 course: 19.9 + 26.3 = 46.2.
		assertEquals("46.2", total.getText().toString());
		checkBox(row(rows, "临床合理用药")).setChecked(true);
		main.findViewById(R.id.shopcar_list_quanxuan).performClick();
		// Select-all with every row ticked clears them all.
		assertEquals("0.0", total.getText().toString());
		// 编辑：删除一门
		main.findViewById(R.id.shopcar_titlebar_edit).performClick();
		checkBox(row(rows, "医患沟通技巧")).setChecked(true);
		// In edit mode the checkout button deletes the ticked rows instead.
		jiesuan.performClick();
		Run.until(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && rows.getChildCount() == 2);
		// The badge follows the deletion from 3 to 2.
		assertEquals("2", ((TextView) main.findViewById(R.id.gouwuche_number_tv)).getText().toString());
		// Leaving edit mode makes the button check out again.
		main.findViewById(R.id.shopcar_titlebar_edit).performClick();
		// 结算选中的课程
		checkBox(row(rows, "临床合理用药")).setChecked(true);
		// Only the 50 course is ticked.
		assertEquals("50.0", total.getText().toString());
		jiesuan.performClick();
		ConfirmPayActivity confirm = Run.open(main, ConfirmPayActivity.class);
		String screen = Run.texts(confirm.getWindow().getDecorView());
		// The confirm page shows the course, its price ￥50 and the balance ￥500.
		assertTrue(screen, screen.contains("临床合理用药") && screen.contains("￥50") && screen.contains("￥500"));
		assertEquals(1, SystemSet.GOUWUCHENUMBER);
		// The checkout left one course in the cart and created one unpaid order.
		assertEquals("1", user().getString("orderUnpayNum", ""));
	}

	@Test
	public void payFromBalanceOrRefusedOrByWeChatStandIn() throws Exception {
		Run.backend(db -> {
			cart(db, "2", "13", "14");
			// The second user record gets balance 100.1; unpaid order 601 for course 15 costs 60.
			db.getJSONArray("users").getJSONObject(1).put("balance", 100.1);
			db.getJSONArray("orders").put(order("601", "2", "15", "建筑工程质量管理", "60"));
		});
		MainActivity main = Run.main(Run.login("lisi"), 4);
		Run.until(() -> ((ViewGroup) main.findViewById(R.id.shopcar_list_shangpinlist_ll)).getChildCount() == 2);
		main.findViewById(R.id.shopcar_list_quanxuan).performClick();
		main.findViewById(R.id.shopcar_list_jiesuan).performClick();
		ConfirmPayActivity confirm = Run.open(main, ConfirmPayActivity.class);
		String screen = Run.texts(confirm.getWindow().getDecorView());
		// Courses 13 and 14 total 90; "￥100" also matches the start of a shown "￥100.1".
		assertTrue(screen, screen.contains("￥90") && screen.contains("￥100"));
		// 余额支付：订单已支付、余额减少、课程进入学习
		confirm.findViewById(R.id.confirmpay_zhanghupay_btn).performClick();
		MyOrderActivity orders = Run.open(confirm, MyOrderActivity.class);
		assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
		// 100.1 - 90 leaves 10.1, stored exactly.
		assertEquals("10.1", user().getString("balance", ""));
		ListView all = ((QuanBuOrderFragment) orders.fragments.get(0)).listView;
		// Two orders appear: the one just paid and order 601.
		Run.until(() -> all.getCount() == 2);
		assertTrue(Run.texts(all).contains("成功交易"));
		MainActivity study = Run.main(null, 3);
		study.findViewById(R.id.xuexi_fragment_tubiao_weixuexi_txt).performClick();
		// Both paid courses now appear among the user's courses.
		assertEquals(2, Run.open(study, MyCourseActivity.class).getListView().getCount());

		// 未支付订单去结算：余额不足被拒绝
		ListView unpaid = ((WeiZhiFuOrderFragment) orders.fragments.get(1)).listView;
		Run.until(() -> unpaid.getCount() == 1);
		// The only unpaid order is 601, priced 60.
		unpaid.getChildAt(0).findViewById(R.id.weizhifuorder_ll_05_bt_02).performClick();
		ConfirmPayActivity settle = Run.open(orders, ConfirmPayActivity.class);
		assertTrue(Run.texts(settle.getWindow().getDecorView()).contains("￥60"));
		settle.findViewById(R.id.confirmpay_zhanghupay_btn).performClick();
		// 60 is more than the 10.1 balance, so the payment is refused and the balance stays the
		// same.
		Run.until(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("10.1", user().getString("balance", ""));

		// 微信支付：替身答未支付，回调页关闭，订单仍未支付
		weiXinInstalled();
		settle.findViewById(R.id.confirmpay_weixinpay_btn).performClick();
		// With WeChat present the payment goes through it; it answers unpaid, which gives the
		// failure toast.
		assertEquals("微信支付失败！", ShadowToast.getTextOfLatestToast());
		Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		// The callback screen finishes as soon as it is built.
		assertTrue(callback.isFinishing());
		assertEquals("1", user().getString("orderUnpayNum", ""));
		// A fresh My orders screen reloads from the backend and still shows order 601 unpaid.
		MyOrderActivity again = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView stillUnpaid = ((WeiZhiFuOrderFragment) again.fragments.get(1)).listView;
		Run.until(() -> stillUnpaid.getCount() == 1);
		// 再次登录：余额按分存下
		Run.login("lisi");
		// The new login reads the balance from the backend, and it must again be "10.1".
		assertEquals("10.1", user().getString("balance", ""));
	}

	@Test
	public void myOrdersTabsPagesOpensCoursesAndCancels() throws Exception {
		MyOrderActivity orders = myOrders();
		QuanBuOrderFragment allTab = (QuanBuOrderFragment) orders.fragments.get(0);
		// The first page holds 20 of the 22 orders; the unpaid tab shows 20 of its 21, and the
		// paid tab its single order.
		Run.until(() -> allTab.listView.getCount() == 20);
		Run.until(() -> ((WeiZhiFuOrderFragment) orders.fragments.get(1)).listView.getCount() == 20);
		Run.until(() -> ((YiZhiFuOrderFragment) orders.fragments.get(2)).listView.getCount() == 1);
		// 滚到底加载下一页（共 22 个订单）
		allTab.onScroll(allTab.listView, 0, 20, 20);
		allTab.onScrollStateChanged(allTab.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Run.until(() -> allTab.listView.getCount() == 22);

		// 点已支付订单那一行，再点详情：订单中的课程
		ListView lv = allTab.listView;
		// Row 21 is the paid order, which arrived with page 2.
		lv.setSelection(21);
		Run.settle(100);
		// The index is relative to the first visible position, because ListView children are only
		// the visible rows.
		View paid = lv.getChildAt(21 - lv.getFirstVisiblePosition());
		assertTrue(Run.texts(paid).contains("GC20150601093000401"));
		// The row is clicked before its detail button, in the order a user would follow.
		lv.performItemClick(paid, 21, 0);
		paid.findViewById(R.id.quanbuorder_ll_05_bt_03).performClick();
		DingDanXiangQingActivity courses = Run.open(orders, DingDanXiangQingActivity.class);
		// The paid order holds two courses.
		assertEquals(2, courses.getListView().getCount());
		String rows = Run.texts(courses.getListView());
		assertTrue(rows, rows.contains("临床合理用药") && rows.contains("2015年度"));

		// 取消一个未支付订单
		ListView unpaid = ((WeiZhiFuOrderFragment) orders.fragments.get(1)).listView;
		unpaid.getChildAt(0).findViewById(R.id.weizhifuorder_ll_05_bt_01).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the cancel starts My orders anew and finishes the old screen.
		MyOrderActivity reopened = Run.open(orders, MyOrderActivity.class);
		assertTrue(orders.isFinishing());
		// recondCount is the unpaid total: 21 less the cancelled order.
		Run.until(() -> ((WeiZhiFuOrderFragment) reopened.fragments.get(1)).recondCount == 20);
		// 我的订单页头：帐号名
		MyOrderFragment head = new MyOrderFragment();
		MainActivity main = Run.main(null, 5);
		main.fManager.beginTransaction().add(R.id.fragmentcontent, head).commit();
		Run.until(() -> head.getView() != null);
		assertTrue(Run.texts(head.getView()).contains("zhangsan"));
	}

	@Test
	public void unpaidNextPageEmptiedMeanwhileAddsNoRows() throws Exception {
		WeiZhiFuOrderFragment unpaid = (WeiZhiFuOrderFragment) myOrders().fragments.get(1);
		Run.until(() -> unpaid.listView.getCount() == 20);
		// 别处取消了一个未支付订单，再滚到底：第二页是空的
		new java.net.URL(SystemSet.URL + "/toCancelOrder.do?id=721").openStream().close();
		unpaid.onScroll(unpaid.listView, 0, 20, 20);
		unpaid.onScrollStateChanged(unpaid.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Run.settle(500);
		// Still 20 rows after 500 ms shows that an empty page appends nothing.
		assertEquals(20, unpaid.listView.getCount());
	}

	/** 张三另有 21 个未支付订单（共 22 个订单），从“我的”打开我的订单。 */
	private static MyOrderActivity myOrders() throws Exception {
		Run.backend(db -> {
			// Orders 701 to 721 are for course 12 at 30 each, all unpaid.
			for (int i = 1; i <= 21; i++) db.getJSONArray("orders").put(order(String.valueOf(700 + i), "1", "12", "专业技术人员创新能力培养", "30"));
		});
		MainActivity main = Run.main(Run.login("zhangsan"), 5);
		main.findViewById(R.id.wode_loginin_fragment_list_1).performClick();
		return Run.open(main, MyOrderActivity.class);
	}

	@Test
	public void walletShowsBalanceAndTopUpStaysUnpaid() throws Exception {
		Run.backend();
		MainActivity main = Run.main(Run.login("zhangsan"), 5);
		main.findViewById(R.id.wode_loginin_fragment_list_6).performClick();
		WoDeQianBaoActivity wallet = Run.open(main, WoDeQianBaoActivity.class);
		// The wallet shows the backend balance of 500.0.
		assertTrue(Run.texts(wallet.getWindow().getDecorView()).contains("￥500.0"));
		wallet.findViewById(R.id.wodeqianbao_list_2).performClick();
		ZhangHuChongZhiActivity topUp = Run.open(wallet, ZhangHuChongZhiActivity.class);
		topUp.findViewById(R.id.zhanghuchongzhi_main_ll2_button).performClick();
		// An empty amount is refused before any payment starts.
		assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());
		// 充值经微信支付替身：答未支付，余额不变
		weiXinInstalled();
		((EditText) topUp.findViewById(R.id.zhanghuchongzhi_main_ll1_edit)).setText("50");
		topUp.findViewById(R.id.zhanghuchongzhi_main_ll2_button).performClick();
		Run.until(() -> "微信支付失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The amount is stored under "money" before the payment runs.
		assertEquals("50", user().getString("money", ""));
		Activity callback = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
		assertTrue(callback.isFinishing());
		// The balance is unchanged because the payment answered unpaid.
		assertEquals("500.0", user().getString("balance", ""));
	}

	/** 本机装上微信（其支付由替身回答） */
	private static void weiXinInstalled() {
		PackageInfo weixin = new PackageInfo();
		// Only the package name is set, enough for the package manager to list it as installed.
		weixin.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
	}

	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/** 购物车中含该文字的那一行 */
	private static View row(ViewGroup rows, String text) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Matches on the whole text of each row, so the text must appear in only one row.
			if (Run.texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
		}
		// Fails with the missing text, so the failure shows which row was absent.
		throw new AssertionError(text);
	}

	private static CheckBox checkBox(View v) {
		// Depth-first search that returns the first CheckBox found, or null if the view holds
		// none.
		if (v instanceof CheckBox) return (CheckBox) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox cb = checkBox(((ViewGroup) v).getChildAt(i));
			if (cb != null) return cb;
		}
		return null;
	}

	/** 用户购物车中的课程 */
	private static void cart(JSONObject db, String userId, String... courseIds) throws Exception {
		JSONArray carts = new JSONArray();
		// Each cart id is "8" + user id + course id, e.g. user 1 and course 12 give "8112".
		for (String c : courseIds) carts.put(new JSONObject().put("id", "8" + userId + c).put("userId", userId).put("sourceId", c)
				.put("sourceType", "1").put("createTime", "2015-06-20 10:00:00"));
		// put replaces the whole seeded carts array, so other users' carts are emptied.
		db.put("carts", carts);
	}

	/** 一门课程的未支付订单 */
	private static JSONObject order(String id, String userId, String courseId, String name, String price) throws Exception {
		// The order number is a fixed prefix plus the id; status "01" with empty pay type and pay
		// time is the unpaid state these tests expect.
		return new JSONObject().put("id", id).put("ordNo", "GC20150701100000" + id).put("ordName", name)
				.put("ordTotalMoney", price).put("ordMoneysum", price).put("itemCount", "1").put("ordStatus", "01")
				.put("ordPaytype", "").put("createtime", "2015-07-01 10:00:00").put("ordPaytime", "").put("userId", userId)
				.put("list", new JSONArray().put(new JSONObject().put("courseId", courseId).put("year", "2015").put("CPrice", price).put("CName", name)));
	}
}
