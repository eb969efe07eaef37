/*
 * Read-only display of one course evaluation: the map passed under "params"/"data" supplies
 * evaLevel, shown as stars, and evaContent, shown in a text box that cannot be edited. Tapping the
 * title image closes the screen.
 */
package com.gc.gc_android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.gc.gc_android.R;
import com.gc.gc_android.defined.GC_Activity;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.Map;

public class KeChengPingJiaChaKanActivity extends GC_Activity implements OnClickListener {

	private EditText evaluate_edt;
	private ImageView evaluate_img;
	private ImageView back_tv;
	private String userId;
	private Map<String, Object> map;
	private RatingBar ratingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_kechengpingjiachakan);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.kechengpingjiachakan_titlebar);// 加载自定义标题title的布局文件

		SharedPreferences sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("id", "");// 当前用户的id

		WindowManager wm = this.getWindowManager();
		ImageHandler ih = new ImageHandler(wm);// 传入windwosManager是因为需要获取该手机屏幕宽度以便更具图片宽度

		ih.handleLinearLayoutForFullWidth(this, R.id.kechengpingjiachakan_title_ll,R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		ih.handleDetailImage(this, (ImageView) findViewById(R.id.kechengpingjiachakan_title_image),R.drawable.anniiu01, (float) 0.07, true, (float) 0.10, true);
		ih.handleTextView(this, R.id.kechengpingjiachakan_title_text,SystemSet.FONT_SIZE, SystemSet.CHAKANPINGJIA, Gravity.LEFT, 0, 0, 0);

		back_tv = (ImageView) findViewById(R.id.kechengpingjiachakan_title_image);
		back_tv.setOnClickListener(this);
		
		ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
		// Indicator mode shows the stars without letting the user change them.
		ratingBar.setIsIndicator(true);
		evaluate_edt = (EditText)this.findViewById(R.id.pingjianeirong_et);
		// Without focus the box cannot be edited, and tapping it does not raise the keyboard.
		evaluate_edt.setFocusable(false);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("params");
		if (bundle != null) {
			map = (Map<String, Object>) bundle.getSerializable("data");
		}
		
		// The level is stored as text and parsed as a float, so "4" shows four stars; a missing or
		// empty level leaves the bar at its default rating.
		String evaLevel = (String) map.get("evaLevel");
		if (evaLevel != null && !"".equals(evaLevel)) {
			ratingBar.setRating(Float.valueOf(evaLevel));
		}
		// The cast expects evaContent to be a String or null; a null value shows an empty box.
		evaluate_edt.setText((String) map.get("evaContent"));

	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.kechengpingjiachakan_title_image:
			finish();
			break;
		
		}

	}
}
