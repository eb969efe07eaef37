/*
 * Opens a web-view screen and, only when the launching intent carries a "webviewParams" bundle,
 * passes that bundle's "year" string to XueShiDangAnWebViewAsync; without the bundle just the
 * layout is shown.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.os.Bundle;

import com.gc.gc_android.R;
import com.gc.gc_android.async.XueShiDangAnWebViewAsync;

public class XueShiDangAnWebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_xueshidangan);
		Bundle bundle = getIntent().getBundleExtra("webviewParams");
		if (bundle != null) {
			XueShiDangAnWebViewAsync xueShiDangAnWebViewAsync = new XueShiDangAnWebViewAsync(XueShiDangAnWebViewActivity.this);
			xueShiDangAnWebViewAsync.execute(bundle.getString("year"));
		}
	}
}
