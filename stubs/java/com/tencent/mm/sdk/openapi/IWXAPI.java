/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle to WeChat. Only the members the app calls.
 * The implementation (WXAPIFactory) never reaches WeChat: sharing and payment are not rebuilt.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** 将应用注册到微信 */
	boolean registerApp(String appId);

	/** 本机是否装有微信 */
	boolean isWXAppInstalled();

	/** 向微信发送请求 */
	boolean sendReq(BaseReq req);

	/** 处理微信回调页面收到的 Intent，结果交给 handler */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
