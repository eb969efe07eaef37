/*
 * Takes a top-up amount typed by the user and submits it in the background. The title bar is laid
 * out with ImageHandler, and the back image closes the screen. The submit button trims the input
 * and shows a toast when it is empty. Otherwise it starts ZhangHuChongZhiAsync with the stored
 * user id, or "" when none is stored, and the amount as text. No numeric check happens on this
 * screen.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.ZhangHuChongZhiAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

public class ZhangHuChongZhiActivity extends Activity implements
		View.OnClickListener {
	private EditText et;
	/**
	 * Opened once in onCreate; the "id" entry is read again on each submit.
	 */
	private SharedPreferences userSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.zhanghuchongzhi_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.zhanghuchongzhi_titlebar);
		userSharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);

		WindowManager wm = getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler
				.handleLinearLayoutForFullWidth(this,
						R.id.zhanghuchongzhi_title_ll, R.drawable.beijing,
						SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this,
				(ImageView) findViewById(R.id.zhanghuchongzhi_title_image),
				R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.zhanghuchongzhi_title_text,
				SystemSet.FONT_SIZE, SystemSet.CHONGZHI, Gravity.LEFT, 0, 0, 0);
		et = (EditText) findViewById(R.id.zhanghuchongzhi_main_ll1_edit);
		findViewById(R.id.zhanghuchongzhi_title_image).setOnClickListener(this);
		findViewById(R.id.zhanghuchongzhi_main_ll2_button).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhanghuchongzhi_title_image) {
			this.finish();
		} else if (v.getId() == R.id.zhanghuchongzhi_main_ll2_button) {
			// Trimming means input made only of spaces counts as empty and is rejected.
			String jine = et.getText().toString().trim();
			if ("".equals(jine)) {
				Toast.makeText(v.getContext(), "充值金额不能为空！", Toast.LENGTH_SHORT)
						.show();
			} else {
				ZhangHuChongZhiAsync zhangHuChongZhiAsync = new ZhangHuChongZhiAsync(
						this, v);
				zhangHuChongZhiAsync.execute(userSharedPreferences.getString(
						"id", ""), jine);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime to collect; it does not force a collection.
		System.gc();
	}

}
