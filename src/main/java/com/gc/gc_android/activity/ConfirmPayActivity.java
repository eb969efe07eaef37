/*
 * Shows the order saved in the "order" preferences (number, name, total, user balance) and lets
 * the user pay it from the account balance or through WeChat. onCreate builds the custom title
 * bar, fills the text views from the preferences and routes three clickable views to onClick.
 * onClick either closes the screen, starts UserPayAsync with the order number and user id, or
 * calls weiXinPay. weiXinPay checks for the WeChat client, writes a result flag into the "user"
 * preferences, then hands off to ZhangHuChongZhiAsync.weiXinPay. Missing preference keys show as
 * empty text rather than failing.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.UserPayAsync;
import com.gc.gc_android.async.ZhangHuChongZhiAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.weixinpay.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 确认支付：显示 order 中保存的订单和账户余额，可用账户余额或微信支付
 */
public class ConfirmPayActivity extends Activity implements View.OnClickListener {
	private SharedPreferences userSharedPreferences;
	private SharedPreferences orderSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires requestWindowFeature before setContentView and setFeatureInt after
		// it, so these three calls must keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.confirmpay_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.confirmpay_titlebar);
		WindowManager wm = getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.confirmpay_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.confirmpay_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.confirmpay_title_text, SystemSet.FONT_SIZE,
				SystemSet.QIERENZHIFU, Gravity.LEFT, 0, 0, 0);

		// Both stores are app-private: "user" supplies the id and receives the WeChat flag, while
		// "order" is only read here.
		userSharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		orderSharedPreferences = getSharedPreferences("order", Context.MODE_PRIVATE);
		// 订单信息
		((TextView) findViewById(R.id.confirmpay_ordno_tv)).setText(orderSharedPreferences.getString("ordNo", ""));
		((TextView) findViewById(R.id.confirmpay_ordname_tv)).setText(orderSharedPreferences.getString("ordName", ""));
		((TextView) findViewById(R.id.confirmpay_ordtotalmoney_tv)).setText("\uffe5"
				+ orderSharedPreferences.getString("ordTotalMoney", ""));
		((TextView) findViewById(R.id.confirmpay_userbalance_tv)).setText("\uffe5"
				+ orderSharedPreferences.getString("userBalance", ""));

		findViewById(R.id.confirmpay_title_image).setOnClickListener(this);
		findViewById(R.id.confirmpay_zhanghupay_btn).setOnClickListener(this);
		findViewById(R.id.confirmpay_weixinpay_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirmpay_title_image) {
			finish();
		} else if (v.getId() == R.id.confirmpay_zhanghupay_btn) {
			// 账户余额支付
			UserPayAsync userPayAsync = new UserPayAsync(this, v);
			// Both values default to "", so a missing order or user id still starts the task, with
			// empty arguments.
			userPayAsync.execute(orderSharedPreferences.getString("ordNo", ""),
					userSharedPreferences.getString("id", ""));
		} else if (v.getId() == R.id.confirmpay_weixinpay_btn) {
			weiXinPay();
		}
	}

	/**
	 * 微信支付：weixinResultFlag 为 "02"，支付成功后由 WXPayEntryActivity 处理订单
	 */
	private void weiXinPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// Returning here, before the flag is written, leaves the preferences untouched when WeChat
		// is absent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// commit() writes synchronously, so the flag is stored before WeChat is launched and can
		// be read when the payment result comes back.
		userSharedPreferences.edit().putString("weixinResultFlag", "02").commit();
		// Only a false return shows the failure toast; the flag written above stays set either
		// way.
		if (!ZhangHuChongZhiAsync.weiXinPay(api)) {
			Toast.makeText(this, "微信支付失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
