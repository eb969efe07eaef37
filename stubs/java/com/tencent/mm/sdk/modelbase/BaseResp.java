/*
 * Stand-in for the WeChat SDK's BaseResp: a response handed to IWXAPIEventHandler.onResp, with its
 * type (5 = payment) and result code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** 结果码 */
	public interface ErrCode {
		/** 成功 */
		int ERR_OK = 0;
		/** 一般错误 */
		int ERR_COMM = -1;
	}

	/** 结果码，见 ErrCode */
	public int errCode;

	/** 结果的类型，5 为支付 */
	public abstract int getType();
}
