/*
 * Tests the study-hour archive and the pages reached from it against the backend: querying by year
 * and course type, the certificate HTML, applying for a certificate and looking it up, and
 * integral records. archive logs in through Run.login before building the screen, so the screen
 * sees the user when it is created. query clicks search, waits for the progress dialog to close,
 * and returns the text of the result list plus the console message. row reads views on the first
 * visible year row, so it needs a query first. answer completes a round trip to a screen started
 * for a result: it builds that screen from the recorded intent, clicks through it and hands the
 * result back.
 */
package com.gc.gc_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.gc_android.activity.GeRenZiLiaoActivity;
import com.gc.gc_android.activity.JiFenJiLuActivity;
import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.activity.PeiSongFangShiActivity;
import com.gc.gc_android.activity.XueShiDangAnActivity;
import com.gc.gc_android.activity.XueShiDangAnWebViewActivity;
import com.gc.gc_android.activity.XueXiShiJianActivity;
import com.gc.gc_android.activity.ZhengShuChaKanActivity;
import com.gc.gc_android.activity.ZhengShuTiJiaoActivity;
import com.gc.gc_android.async.IntegralAddAsync;
import com.gc.gc_android.tools.SystemSet;

/** 学时档案、学时证明、证书申领与查询、积分记录（张三 2015 年已通过公需课“专业技术人员职业道德” 4 学时）。 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

	/** 登录后打开学时档案。 */
	static XueShiDangAnActivity archive(String user) {
		Run.login(user);
		// Built after the login so the screen reads the logged-in user when it is created.
		return Robolectric.buildActivity(XueShiDangAnActivity.class).setup().get();
	}

	/** 点“查询”，返回查询结果列表与提示显示的文字。 */
	static String query(XueShiDangAnActivity a) {
		a.findViewById(R.id.xueshidangan_title_select_tv).performClick();
		// The search shows a progress dialog; once it closes, the response has been handled.
		Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Gives the adapter's update time to lay out the rows before their text is read.
		Run.later(100);
		// An empty result has no list text, so the return is only the console message, e.g.
		// "未查到相关数据\n".
		return Run.texts(a.findViewById(R.id.xsdaActivityListView)) + Run.texts(a.findViewById(R.id.searchConsole_tv));
	}

	/** 档案第一年那一行上的视图。 */
	static TextView row(XueShiDangAnActivity a, int id) {
		// getChildAt counts laid-out rows, so index 0 is the first year only while the list is
		// scrolled to the top.
		return (TextView) ((ListView) a.findViewById(R.id.xsdaActivityListView)).getChildAt(0).findViewById(id);
	}

	@Test
	public void archiveByYearAndTypeRefusedForIncompleteProfile() throws Exception {
		Run.backend();
		archive("lisi").findViewById(R.id.xueshidangan_title_select_tv).performClick();
		// lisi's profile lacks required fields, so the search is refused with this toast.
		assertEquals("资料不完整无法生成学时证明并开具证书，请及时填写个人资料", ShadowToast.getTextOfLatestToast());

		XueShiDangAnActivity a = archive("zhangsan");
		String all = query(a);
		// The result shows the year with its hours, then the course type and its hours, the course
		// and its hours, and the certificate state and action.
		assertTrue(all, all.startsWith("2015年   4学时\n学时证明\n公需课\n4学时\n专业技术人员职业道德\n4学时\n未申领\n证书申领"));
		// 选了专业课又勾“全部”（未选年份）：按全部课程查
		a.findViewById(R.id.profecialClass_tv).performClick();
		// Ticking "all" with no year chosen queries all courses, so the public course still shows
		// although professional was picked.
		a.findViewById(R.id.classChoice_ll).performClick();
		assertTrue(query(a).startsWith("2015年   4学时"));
		a.findViewById(R.id.yearChoice_tv).performClick();
		// Item 5 of the year list is the 2015 entry, as the next assertion confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		assertEquals("2015年", ((TextView) a.findViewById(R.id.yearChoice_tv)).getText().toString());
		a.findViewById(R.id.profecialClass_tv).performClick();
		// Year 2015 with professional courses only matches nothing, because the only record is a
		// public course.
		assertEquals("未查到相关数据\n", query(a));
		a.findViewById(R.id.publicClass_tv).performClick();
		assertTrue(query(a).startsWith("2015年   4学时"));
	}

	@Test
	public void certificatePageRendersYearRecord() throws Exception {
		Run.backend();
		XueShiDangAnActivity a = archive("zhangsan");
		query(a);
		row(a, R.id.xsda_xszm_tv).performClick();
		// Run.open returns the screen the click started; its WebView receives the certificate
		// through loadDataWithBaseURL.
		WebView web = (WebView) Run.open(a, XueShiDangAnWebViewActivity.class).findViewById(R.id.xueshidangan_webview);
		// Waits until the HTML has been handed to the WebView.
		Run.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The page must carry the title, the user's name and ID number, the year, the total hours,
		// the course row with its pass mark, and an empty quality cell.
		for (String s : new String[] { "学时证明", "张三", "340103198001011234", ">2015<", "完成 <span>4</span>",
				"<td class=\"course\" >专业技术人员职业道德</td>", "<td class=\"qual\">合格</td>", "<td class=\"qual\"></td>" })
			assertTrue(s, html.contains(s));
	}

	@Test
	public void applyForCertificateThenLookItUp() throws Exception {
		Run.backend();
		XueShiDangAnActivity a = archive("zhangsan");
		// 单位名称含空格
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("organization", "合肥市第一人民医院 急诊科").commit();
		query(a);
		row(a, R.id.ClassCertificateQuery_tv).performClick();
		// The certificate button starts the form only after a request, so this waits for the start
		// to be recorded.
		Run.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent formIntent = shadowOf(a).getNextStartedActivity();
		ZhengShuTiJiaoActivity form = Robolectric.buildActivity(ZhengShuTiJiaoActivity.class, formIntent).setup().get();
		String shown = Run.texts(form.getWindow().getDecorView());
		// The form shows the certificate number, the name and the total of 4 hours from the
		// archive.
		assertTrue(shown, shown.contains("RSJJ2015GC0000001") && shown.contains("张三") && shown.contains("总学时\n4"));

		String[] refusals = { "学习日期不能为空", "发证日期不能为空", "配送方式不能为空", "当配送方式为快递，收件地址不能为空" };
		// Each submit is refused with the message for the next missing field, in this fixed order,
		// so after each refusal the loop fills exactly that field.
		for (int step = 0; step < refusals.length; step++) {
			form.findViewById(R.id.zhengshutijiao_list13_button).performClick();
			assertEquals(refusals[step], ShadowToast.getTextOfLatestToast());
			if (step == 0) { // 学习日期：不改动即为今天
				form.findViewById(R.id.zhengshutijiao_list_9).performClick();
				// answer confirms the date screen without changes, which keeps its default date.
				answer(form, XueXiShiJianActivity.class, R.id.xuexishijian_list3_button);
			} else if (step == 1) { // 发证日期
				form.findViewById(R.id.zhengshutijiao_list_10).performClick();
				DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
				// The month is zero-based, so 0 is the first month and the lookup later shows it
				// as month 1.
				d.updateDate(2016, 0, 15);
				d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Lets the date callback run before the next submit.
				Run.later(50);
			} else if (step == 2) { // 顺丰速递
				form.findViewById(R.id.zhengshutijiao_list_11).performClick();
				// Picks the express courier option, then confirms, so the choice returns to the
				// form.
				answer(form, PeiSongFangShiActivity.class, R.id.peisongfangshi_list_2_1, R.id.xuexishijian_list3_button);
			} else { // 收件地址（先在服务器连不上时取一次：提示出错）
				// While the server can't be reached, fetching the address list ends in the
				// data-error toast.
				Run.offline(() -> {
					form.findViewById(R.id.zhengshutijiao_list_12).performClick();
					Run.until(() -> "获取数据异常！".equals(ShadowToast.getTextOfLatestToast()));
				});
				form.findViewById(R.id.zhengshutijiao_list_12).performClick();
				// ProgressDialog extends AlertDialog, so the latest alert may be the loading
				// dialog; the wait skips it to reach the address list.
				Run.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing() && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
				// The first stored address fills the last required field.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			}
		}
		form.findViewById(R.id.zhengshutijiao_list13_button).performClick();
		// A successful submit finishes the form with result code 2 and a toast.
		Run.until(() -> form.isFinishing());
		assertEquals("申请成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(form).getResultCode());

		// 学时档案刷新，该年度发证处理中，可查询证书
		shadowOf(a).receiveResult(formIntent, 2, shadowOf(form).getResultIntent());
		Run.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Run.later(100);
		assertEquals("发证处理中", row(a, R.id.ClasscertificateState_tv).getText().toString());
		row(a, R.id.ClassCertificateQuery_tv).performClick();
		ZhengShuChaKanActivity cert = Run.open(a, ZhengShuChaKanActivity.class);
		// Waits until the certificate record has filled the number view.
		Run.until(() -> "RSJJ2015GC0000001".equals(((TextView) cert.findViewById(R.id.cert_No_tv)).getText().toString()));
		String c = Run.texts(cert.getWindow().getDecorView());
		// The lookup shows the organization with its space intact, the chosen issue date, express
		// delivery and the courier, so the form sent all of them.
		assertTrue(c, c.contains("合肥市第一人民医院 急诊科") && c.contains("2016-1-15") && c.contains("快递") && c.contains("顺丰速递")
				&& c.contains("单位"));
		// The study period is two dates joined by "至"; the pattern accepts one- or two-digit
		// months and days because the dates are not zero-padded.
		assertTrue(c, c.matches("(?s).*\\d{4}-\\d{1,2}-\\d{1,2}至\\d{4}-\\d{1,2}-\\d{1,2}.*"));
	}

	@Test
	public void certificateApplicationTellsOfNetworkFailure() throws Exception {
		Run.backend();
		XueShiDangAnActivity a = archive("zhangsan");
		query(a);
		Run.offline(() -> {
			// Clearing old toasts makes the wait below end only on a toast raised by this click.
			ShadowToast.reset();
			row(a, R.id.ClassCertificateQuery_tv).performClick();
			Run.until(() -> ShadowToast.getTextOfLatestToast() != null);
			// A failed certificate request reports "网络异常！", not the data-error text of the address
			// list.
			assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
		});
	}

	/** 打开 from 为结果启动的画面，依次点击 ids，把它的结果交回 from。 */
	static void answer(Activity from, Class<? extends Activity> type, int... ids) {
		// getNextStartedActivity consumes the recorded start, so each call of answer handles one
		// started screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity child = Robolectric.buildActivity(type, intent).setup().get();
		for (int id : ids) child.findViewById(id).performClick();
		// Returns whatever code and intent the child set after the clicks.
		shadowOf(from).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	@Test
	public void integralRecordsLoadNextPage() throws Exception {
		Run.backend();
		// 后台记下 21 次得分（加上购买课程的一条共 22 条）
		for (int i = 0; i < 21; i++)
			new URL(SystemSet.URL + "/updateIntegral.do?userId=1&integral=2").openStream().close();
		// The main screen opened here holds the account button clicked next.
		MainActivity main = Run.main(Run.login("zhangsan"), 5);
		main.findViewById(R.id.wode_loginin_fragment_zhanghao).performClick();
		GeRenZiLiaoActivity profile = Run.open(main, GeRenZiLiaoActivity.class);
		profile.findViewById(R.id.gerenziliao_fragment_list_4).performClick();
		JiFenJiLuActivity records = Run.open(profile, JiFenJiLuActivity.class);
		ListView list = records.getListView();
		// Of the 22 records, only the first page of 20 loads at first.
		assertEquals(20, list.getAdapter().getCount());
		// The first row shows +2, one of the records added above.
		assertTrue(Run.texts(list).startsWith("购买课程\n+2\n"));

		// Selecting index 19 brings the last row of the first page into view, which the scroll
		// handler takes as the end of the list.
		list.setSelection(19);
		Run.later(100);
		// The scroll listener is called by hand; the toast "2/2" shows that page 2 of 2 is being
		// loaded.
		records.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2/2", ShadowToast.getTextOfLatestToast());
		Run.until(() -> list.getAdapter().getCount() == 22);
		// getView builds row 21 directly because it may not be laid out; the last row is the
		// purchase worth +70.
		assertTrue(Run.texts(list.getAdapter().getView(21, null, list)).startsWith("购买课程\n+70\n"));
	}

	@Test
	public void integralAddedByTheServerIsAddedToTheStoredTotal() throws Exception {
		Run.backend();
		Run.login("zhangsan");
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
		// Reading the stored total first makes the check test an addition of 5 rather than a fixed
		// number.
		long before = user.getLong("surplusIntegral", 0);
		// The task needs an Activity, here an empty one; its arguments are user id "1" and 5
		// points.
		new IntegralAddAsync(Robolectric.buildActivity(Activity.class).setup().get()).execute("1", "5");
		// With 100 stored before, the wait ends once the stored total reads 105.
		Run.until(() -> user.getLong("surplusIntegral", 0) == before + 5);
	}
}
