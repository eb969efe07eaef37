/*
 * Shows a course's HTML description from the "course" preferences in a WebView, behind a style
 * block that keeps images and videos within the view width. The back control closes the activity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.gc.gc_android.R;

public class KeChengJieShaoActivity extends Activity implements View.OnClickListener {
	private SharedPreferences kechengPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kechengjieshao_view);
		findViewById(R.id.kechengjieshao_back).setOnClickListener(this);
		// The preferences are read once in onCreate, so a later change to "CDesc" appears only
		// when the activity is opened again. A missing key gives an empty page apart from the
		// style block.
		kechengPreferences = getSharedPreferences("course", MODE_PRIVATE);
		StringBuffer infosb = new StringBuffer();
		infosb.append("<style> ");
		infosb.append("img{ ");
		infosb.append("max-width:100%; ");
		infosb.append("width:auto} ");
		infosb.append("video{ ");
		infosb.append("max-width:100%; ");
		infosb.append("height:auto }");
		infosb.append("</style> ");
		infosb.append(kechengPreferences.getString("CDesc", ""));
		WebView kechengxiangxiWv = (WebView) findViewById(R.id.kechengjieshao_text);
		kechengxiangxiWv.getSettings().setDefaultTextEncodingName("UTF-8");
		kechengxiangxiWv.loadDataWithBaseURL(null, infosb.toString(), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.kechengjieshao_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	
}
