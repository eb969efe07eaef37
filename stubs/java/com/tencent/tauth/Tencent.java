/*
 * Stand-in for the QQ SDK's Tencent: the app's handle to QQ. QQ sharing is not rebuilt: shareToQQ
 * never succeeds, its listener hears onError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** 分享到 QQ：不连接 QQ，监听器收到 onError */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		// The real SDK opens QQ to share; this one never does.
		if (listener != null) {
			listener.onError(new UiError(-1, "QQ分享不可用", null));
		}
	}
}
