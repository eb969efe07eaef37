/*
 * Shows a settings text page whose four text views use the font size stored in the "user"
 * preferences, and whose back text closes the screen.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.gc_android.R;

public class SheZhi_FenXiangSheZhiActivity extends Activity {

	private int FONT_SIZE;
	
	private TextView back_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi_fenxiangshezhi);
		
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		// Defaults to 16 when no size has been saved; setTextSize treats the value as sp.
		FONT_SIZE = preferences.getInt("defaultTextSize", 16);
		
		
		// Must run after setContentView and after FONT_SIZE is read, or the views are null and the
		// size is 0.
		initView();
		
		back_tv = (TextView)findViewById(R.id.back_tv);
		back_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		TextView tv1 = (TextView)findViewById(R.id.tv1);
		TextView textView1 = (TextView)findViewById(R.id.textView1);
		TextView tv2 = (TextView)findViewById(R.id.tv2);
		TextView textView2 = (TextView)findViewById(R.id.textView2);
		
		tv1.setTextSize(FONT_SIZE);
		textView1.setTextSize(FONT_SIZE);
		tv2.setTextSize(FONT_SIZE);
		textView2.setTextSize(FONT_SIZE);
	}
}
