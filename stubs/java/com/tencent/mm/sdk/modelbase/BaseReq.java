/*
 * Stand-in for the WeChat SDK's BaseReq: base of the requests sent with IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * The SDK's BaseReq also declares getType and checkArgs.
 */
public abstract class BaseReq {

	/** 请求的标识 */
	public String transaction;
}
