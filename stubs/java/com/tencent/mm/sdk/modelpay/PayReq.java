/*
 * Stand-in for the WeChat SDK's PayReq: the payment request sent with IWXAPI.sendReq. Only the
 * fields the app fills. Payment is not rebuilt: IWXAPI.sendReq never succeeds (unpaid).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Lacks the SDK's prepayId and sign fields.
 */
public class PayReq extends BaseReq {
	/** 应用ID */
	public String appId;
	/** 商户号 */
	public String partnerId;
	/** 固定为 Sign=WXPay */
	public String packageValue;
	/** 随机字符串 */
	public String nonceStr;
	/** 时间戳（秒） */
	public String timeStamp;
}
