/*
 * Lets the user choose one of four text sizes (12, 15, 18 or 20), each shown as a radio-style
 * image. When the screen opens, the stored "defaultTextSize" value marks the current choice. Each
 * tap clears all four marks, marks the tapped image and stages its size in the shared editor.
 * Nothing is saved until the back row or the hardware back key commits the editor, returns result
 * code 999 and finishes.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.gc_android.R;

/**
 * 设置——字体
 * 
 */
public class SheZhi_ZiTiActivity extends Activity implements View.OnClickListener {
	/**
	 * 返回
	 */
	private TextView back_tv;
	private SharedPreferences userSharedPreferences;
	/** * 基本字号 */
	private int FONT_SIZE;
	/**
	 * 小
	 */
	private ImageView smallText_iv;
	/**
	 * 标准
	 */
	private ImageView normalText_iv;
	/**
	 * 大
	 */
	private ImageView bigText_iv;
	/**
	 * 特大
	 */
	private ImageView hugeText_iv;

	/**
	 * Created once in onCreate, so every tap stages into the same edit; only the last staged size
	 * is written when commit runs on leaving.
	 */
	SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		setContentView(R.layout.activity_shezhi_ziti);
		editor = getSharedPreferences("user", MODE_PRIVATE).edit();
		initViews();
	}

	/** 绑定界面中的元素 */
	private void initViews() {
		userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		// The default here is 20, so with no stored value the largest option is marked; a stored
		// size outside the four values leaves no option marked.
		FONT_SIZE = userSharedPreferences.getInt("defaultTextSize", 20);
		back_tv = (TextView) findViewById(R.id.back_tv);
		smallText_iv = (ImageView) findViewById(R.id.smallText_iv);
		normalText_iv = (ImageView) findViewById(R.id.normalText_iv);
		bigText_iv = (ImageView) findViewById(R.id.bigText_iv);
		hugeText_iv = (ImageView) findViewById(R.id.hugeText_iv);
		bigText_iv.setOnClickListener(this);
		smallText_iv.setOnClickListener(this);
		normalText_iv.setOnClickListener(this);
		hugeText_iv.setOnClickListener(this);
		back_tv.setOnClickListener(this);

		if (FONT_SIZE == 12) {
			smallText_iv.setImageResource(R.drawable.radio_bg_s);
		}
		if (FONT_SIZE == 15) {
			normalText_iv.setImageResource(R.drawable.radio_bg_s);
		}
		if (FONT_SIZE == 18) {
			bigText_iv.setImageResource(R.drawable.radio_bg_s);
		}
		if (FONT_SIZE == 20) {
			hugeText_iv.setImageResource(R.drawable.radio_bg_s);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			editor.commit();
			setResult(999);
			finish();
			break;
		case R.id.smallText_iv:
			// Resetting all four first keeps exactly one image in the selected state after each
			// tap.
			reSetBackground();
			smallText_iv.setImageResource(R.drawable.radio_bg_s);
			editor.putInt("defaultTextSize", 12);
			break;
		case R.id.normalText_iv:
			reSetBackground();
			normalText_iv.setImageResource(R.drawable.radio_bg_s);
			editor.putInt("defaultTextSize", 15);
			break;
		case R.id.bigText_iv:
			reSetBackground();
			bigText_iv.setImageResource(R.drawable.radio_bg_s);
			editor.putInt("defaultTextSize", 18);
			break;
		case R.id.hugeText_iv:
			reSetBackground();
			hugeText_iv.setImageResource(R.drawable.radio_bg_s);
			editor.putInt("defaultTextSize", 20);
			break;

		default:
			break;
		}
	}

	/**
	 * Puts all four options back to the unselected image; each click case then marks only its own
	 * option.
	 */
	private void reSetBackground() {
		smallText_iv.setImageResource(R.drawable.radio_bg_n);
		normalText_iv.setImageResource(R.drawable.radio_bg_n);
		bigText_iv.setImageResource(R.drawable.radio_bg_n);
		hugeText_iv.setImageResource(R.drawable.radio_bg_n);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes only the first event of a held back key commit and finish;
		// other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			editor.commit();
			setResult(999);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
