/*
 * Shows a teacher's name and HTML description read from the "course" preferences. The name goes
 * into a TextView, and the "memo" HTML goes into a WebView behind a small style block. The back
 * control closes the activity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.gc.gc_android.R;

public class KeChengJiaoShiActivity extends Activity implements View.OnClickListener {
	private SharedPreferences kechengPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kechengjiaoshi_view);
		kechengPreferences = getSharedPreferences("course", MODE_PRIVATE);
		findViewById(R.id.kechengjiaoshi_back).setOnClickListener(this);
		
		TextView textView = (TextView) findViewById(R.id.kechengjiaoshi_text_jieshao);
		// A missing "realname" shows an empty label rather than failing.
		textView.setText(kechengPreferences.getString("realname", ""));
		// The CSS prefix caps images and videos at the WebView's width (max-width 100%) while auto
		// keeps their proportions. If "memo" is empty, only the style is loaded and the page
		// renders blank.
		StringBuffer infosb = new StringBuffer();
		infosb.append("<style> ");
		infosb.append("img{ ");
		infosb.append("max-width:100%; ");
		infosb.append("width:auto} ");
		infosb.append("video{ ");
		infosb.append("max-width:100%; ");
		infosb.append("height:auto }");
		infosb.append("</style> ");
		infosb.append(kechengPreferences.getString("memo", ""));
		WebView jiaoshixiangxiWv = (WebView) findViewById(R.id.kechengjiaoshi_text);
		jiaoshixiangxiWv.getSettings().setDefaultTextEncodingName("UTF-8");
		// The encoding argument and the default encoding both say UTF-8, so non-ASCII text in
		// "memo" decodes the same way. The HTML is passed as is, not read as URL-encoded.
		jiaoshixiangxiWv.loadDataWithBaseURL(null, infosb.toString(), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.kechengjiaoshi_back) {
			finish();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
