/*
 * Stand-in for the WeChat SDK's WXAPIFactory: makes the IWXAPI handle. WeChat sharing and payment
 * are not rebuilt, so the handle answers "unpaid": registerApp and sendReq never succeed,
 * isWXAppInstalled only asks the package manager whether the WeChat package is installed, and
 * handleIntent hands the handler a payment response (type 5) whose errCode is ERR_COMM, not ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** 微信客户端的包名 */
	private static final String WX_PACKAGE = "com.tencent.mm";

	/** 支付结果的类型 */
	private static final int TYPE_PAY = 5;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXAPI(context);
	}

	/**
	 * appId and checkSignature are ignored; the SDK's handle keeps them for registering and
	 * signature checks.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPI(context);
	}

	private static class WXAPI implements IWXAPI {
		private final Context context;

		WXAPI(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// 不连接微信，请求不会成功
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null) {
				return false;
			}
			// Any non-null intent yields a failed payment; the SDK parses what WeChat put in the
			// intent.
			PayResult resp = new PayResult();
			resp.errCode = BaseResp.ErrCode.ERR_COMM;
			handler.onResp(resp);
			return true;
		}
	}

	/** 支付结果 */
	private static class PayResult extends BaseResp {
		@Override
		public int getType() {
			return TYPE_PAY;
		}
	}
}
