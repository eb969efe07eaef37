/*
 * Starts an account top-up. If the WeChat app is installed, it stores the amount and a top-up flag
 * in the user preferences, then sends a pay request through weiXinPay. onPostExecute only reports
 * failures; a request that goes out shows nothing here.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.weixinpay.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 账户充值：通过微信支付
 * 充值金额记入 user 的 money，weixinResultFlag 为 "01"，支付成功后 WXPayEntryActivity 把金额加到余额
 */
public class ZhangHuChongZhiAsync extends AsyncTask<String, Integer, String> {

	private Activity activity;
	private View view;

	public ZhangHuChongZhiAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected String doInBackground(String... params) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		if (!api.isWXAppInstalled()) {
			// "2" is returned before anything is stored, so any amount saved earlier stays as it
			// is.
			return "2";
		}
		SharedPreferences.Editor editor = activity.getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
		editor.putString("weixinResultFlag", "01");
		// params[1] holds the amount.
		editor.putString("money", params[1]);
		// commit is synchronous, so both values are saved before the pay request is sent.
		editor.commit();
		return weiXinPay(api) ? "1" : "0";
	}

	/**
	 * 发起微信支付（充值和订单支付共用），请求发出返回 true
	 */
	public static boolean weiXinPay(IWXAPI api) {
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.MCH_ID;
		req.packageValue = "Sign=WXPay";
		// 32 hex characters: a random UUID with its dashes removed.
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		// Seconds, not milliseconds; for example 1234567 ms gives "1234".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		return api.sendReq(req);
	}

	@Override
	protected void onPostExecute(String result) {
		if ("2".equals(result)) {
			Toast.makeText(view.getContext(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "微信支付失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
