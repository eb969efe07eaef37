/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler: what IWXAPI.handleIntent hands WeChat's requests
 * and responses to (implemented by wxapi/WXPayEntryActivity).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	/** 微信发来的请求 */
	void onReq(BaseReq req);

	/** 微信返回的结果 */
	void onResp(BaseResp resp);
}
