/*
 * Settings menu in which the back view and every id in ITEMS share one click handler. Each entry
 * opens a sub-screen, starts an async task or runs the update check. Menu text size comes from the
 * "user" preference defaultTextSize (16 when unset) and is read again when the font screen
 * returns. The back view and the hardware back key both go through back(), whose result depends on
 * how this screen was started.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.async.SheZhi_HelpListAsync;
import com.gc.gc_android.async.SheZhi_PingJiaFlagAsync;
import com.gc.gc_android.handler.UpdateVersionHandler;
import com.gc.gc_android.tools.UpdateVersion;

/**
 * 设置：字体、消息、问题反馈、评价我们、邀请好友、分享设置、使用帮助、关于、用户协议、介绍、客服电话、检查更新
 * 返回时 setResult(100)，“我的”页面据此按新字号刷新
 */
public class SheZhiActivity extends Activity implements View.OnClickListener {

	/** 菜单项 */
	private static final int[] ITEMS = { R.id.shezhi_ziti_tv, R.id.shezhi_xiaoxi_tv, R.id.shezhi_wentifankui_tv,
			R.id.shezhi_pingjiawomen_tv, R.id.shezhi_yaoqinghaoyou_tv, R.id.shezhi_fenxiangshezhi_tv,
			R.id.shezhi_shiyongbangzhu_tv, R.id.shezhi_guanyu_tv, R.id.shezhi_yonghuxieyi_tv, R.id.shezhi_jieshao_tv,
			R.id.shezhi_kefudianhua_tv, R.id.shezhi_jianchagengxin_tv };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		setContentView(R.layout.shezhi_activity);
		findViewById(R.id.back_tv).setOnClickListener(this);
		// Every id in ITEMS must exist in this layout, because findViewById returns null for a
		// missing id and the call would throw.
		for (int id : ITEMS) {
			findViewById(id).setOnClickListener(this);
		}
		// Applied once here; after that, sizes change only through onActivityResult.
		setTextSize();
	}

	/** 按设置的字号显示菜单 */
	private void setTextSize() {
		// Read fresh on each call so that a value just saved by the font screen is picked up;
		// setTextSize(float) treats the number as sp.
		int fontSize = getSharedPreferences("user", MODE_PRIVATE).getInt("defaultTextSize", 16);
		for (int id : ITEMS) {
			((TextView) findViewById(id)).setTextSize(fontSize);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			back();
			break;
		case R.id.shezhi_ziti_tv:
			// Request code 1 is what onActivityResult checks, so opening this screen with plain
			// startActivity would skip the size refresh.
			startActivityForResult(new Intent(this, SheZhi_ZiTiActivity.class), 1);
			break;
		case R.id.shezhi_xiaoxi_tv:
			startActivity(new Intent(this, SheZhi_MessageActivity.class));
			break;
		case R.id.shezhi_wentifankui_tv:
			startActivity(new Intent(this, SheZhi_WenTiFanKuiActivity.class));
			break;
		case R.id.shezhi_pingjiawomen_tv:
			// 评价过的打开评价详情，未评价的打开评价页面
			SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
			// An empty id is sent when no user id is stored.
			new SheZhi_PingJiaFlagAsync(this, v).execute(userInfo.getString("id", ""));
			break;
		case R.id.shezhi_yaoqinghaoyou_tv:
			startActivity(new Intent(this, SheZhi_YaoQingHaoYouActivity.class));
			break;
		case R.id.shezhi_fenxiangshezhi_tv:
			startActivity(new Intent(this, SheZhi_FenXiangSheZhiActivity.class));
			break;
		case R.id.shezhi_shiyongbangzhu_tv:// 使用帮助
			// Help and About run the same task and differ only in the code string passed.
			new SheZhi_HelpListAsync(this, v).execute("150213");
			break;
		case R.id.shezhi_guanyu_tv:// 关于
			new SheZhi_HelpListAsync(this, v).execute("150214");
			break;
		case R.id.shezhi_yonghuxieyi_tv:// 用户协议
			// The three text entries differ only in the "path" file name given to
			// AgreementActivity.
			startActivity(new Intent(this, AgreementActivity.class).putExtra("path", "agreement.txt"));
			break;
		case R.id.shezhi_jieshao_tv:// 介绍
			startActivity(new Intent(this, AgreementActivity.class).putExtra("path", "about.txt"));
			break;
		case R.id.shezhi_kefudianhua_tv:// 客服电话
			startActivity(new Intent(this, AgreementActivity.class).putExtra("path", "contact.txt"));
			break;
		case R.id.shezhi_jianchagengxin_tv:
			new UpdateVersion(this, false, new UpdateVersionHandler(this)).updateVersion();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 字体设置返回999
		if (requestCode == 1 && resultCode == 999) {
			// Any other result, such as leaving the font screen with back, leaves the sizes
			// unchanged.
			setTextSize();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press is handled here; auto-repeat events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 从已登录的“我的”进入时返回结果100；从未登录的“我的”进入时主界面已关闭，重新打开主界面“我的”
	 */
	private void back() {
		// getCallingActivity is non-null only when this screen was started for a result, which is
		// how the two entry paths are told apart.
		if (getCallingActivity() != null) {
			setResult(100);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			Bundle b = new Bundle();
			// MainActivity reads the "it" value from the "selectedItem" bundle, so the key and the
			// value 5 must match what it expects.
			b.putInt("it", 5);
			intent.putExtra("selectedItem", b);
			startActivity(intent);
		}
		// Runs on both paths, after setResult, so the result is delivered when this screen closes.
		finish();
	}
}
