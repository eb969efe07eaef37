/*
 * Starting screen. It registers the app with WeChat, records device info for later login and
 * registration, starts auto-login as an async task and the course-selection work on its own
 * thread, and clears the saved "infile" preference. After 3 seconds it opens MainActivity and
 * finishes. APP_ID is also read by the invite screen when it shares to WeChat.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.gc.gc_android.R;
import com.gc.gc_android.async.AutoLoginAsync;
import com.gc.gc_android.handler.XuanKeHandler;
import com.gc.gc_android.tools.DeviceInfo;
import com.gc.gc_android.thread.XuanKeThread;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SplashScreen extends Activity {
	/**
	 * Public so SheZhi_YaoQingHaoYouActivity can register with WeChat under the same id.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 填应用AppId
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		regToWx();
		// 读取设备号，登录、注册时发送
		DeviceInfo.init((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
		// 自动登录异步后台操作
		AutoLoginAsync autoLogin = new AutoLoginAsync(this);
		autoLogin.execute();
		// 选课异步后台操作
		XuanKeHandler xuankeHandler = new XuanKeHandler(this);
		XuanKeThread xuanKeThread = new XuanKeThread(xuankeHandler);
		new Thread(xuanKeThread).start();

		// The delayed runnable runs on the main thread after 3000 ms. The isFinishing check stops
		// MainActivity from opening if the user has already left the splash screen.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (SplashScreen.this.isFinishing()) return;// 用户已返回离开
				Intent intent = new Intent(SplashScreen.this,MainActivity.class);
				startActivity(intent);
				SplashScreen.this.finish();
			}
		}, 3000);
		// 清除保存的 infile 项
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(SplashScreen.this);
		// commit writes the removal synchronously before onCreate returns.
		sp.edit().remove("infile").commit();
	}

	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
