/*
 * Holds the WeChat Pay settings used by the payment code: app ID, merchant number, API key and two
 * result callback URLs, which are built by appending paths to SystemSet.URL when the class loads.
 */
package com.gc.gc_android.weixinpay;

import com.gc.gc_android.tools.SystemSet;

/**
 * 微信支付信息
 *
 */
public class Constants {

	//应用ID
	public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
	
	//支付结果回调地址
	public static final String NOTIFY_URL = SystemSet.URL + "/weixinpay_notifty_url.do";
	
	/**
	 * Second callback, for the wxcz flow, built the same way as NOTIFY_URL.
	 */
	public static final String WXCZ_NOTIFY_URL = SystemSet.URL + "/wxcz_weixinpay_notifty_url.do";
	
	//API密钥
	public static final String API_KEY = "WX_API_KEY_PLACEHOLDER";
	
	//商户号
	public static final String MCH_ID = "WX_MCH_ID_PLACEHOLDER";
}
