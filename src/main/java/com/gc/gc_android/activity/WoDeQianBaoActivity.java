/*
 * Builds a wallet screen: a custom title bar and four rows, each sized and styled through
 * ImageHandler, with the first row showing the balance saved in the "user" preferences. Taps on
 * the recharge row open ZhangHuChongZhiActivity, and the bank card and payment password rows only
 * show a toast. Both the title image and the back key set result code 100 and then close the
 * screen, so the caller sees the same code whichever way the user leaves.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

public class WoDeQianBaoActivity extends Activity implements View.OnClickListener{
	private SharedPreferences userSharedPreferences;
	
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wodeqianbao_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wodeqianbao_titlebar);
		WindowManager wm = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.wodeqianbao_title_ll,R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_title_image), R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.wodeqianbao_title_text, SystemSet.FONT_SIZE, SystemSet.WODEQIANBAO,Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.wodeqianbao_title_image).setOnClickListener(this);
		// The same "user" preferences file that holds the logged-in user's data; only "balance" is
		// read here.
		userSharedPreferences = getSharedPreferences("user",Activity.MODE_PRIVATE);
		//第一个布局
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_1_img), R.drawable.zhanghuyuer, 0.1f, true, 0.12f, true);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_1_text_01, SystemSet.FONT_SIZE, SystemSet.ZHANGHUYUER,Gravity.LEFT, 128, 128, 128);
		// The balance is read once, at creation, so a change made while this screen is open shows
		// only after it is created again; a missing key gives an empty amount after the currency
		// sign.
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_1_text_02, SystemSet.FONT_SIZE_S, " \uffe5"+userSharedPreferences.getString("balance", ""),Gravity.CENTER, 239, 186, 63);
		//第二个布局
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_2_img), R.drawable.chongzhi, 0.1f, true, 0.12f, true);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_2_text_01, SystemSet.FONT_SIZE, SystemSet.CHONGZHI,Gravity.LEFT, 128, 128, 128);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_2_qianjin), R.drawable.qianjin, 0.06f, true, 0.11f, false);
		//第三个布局
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_3_img), R.drawable.wodeyinhangka, 0.1f, true, 0.12f, true);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_3_text_01, SystemSet.FONT_SIZE, SystemSet.WODEYINHANGKA,Gravity.LEFT, 128, 128, 128);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_3_text_02, SystemSet.FONT_SIZE_S, "",Gravity.CENTER, 0, 0, 0);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_3_qianjin), R.drawable.qianjin, 0.06f, true, 0.11f, false);
		//第四个布局
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_4_img), R.drawable.zhifumima, 0.1f, true, 0.12f, true);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_4_text_01, SystemSet.FONT_SIZE, SystemSet.ZHIFUMIMA,Gravity.LEFT, 128, 128, 128);
		imageHandler.handleTextView(this, R.id.wodeqianbao_list_4_text_02, SystemSet.FONT_SIZE_S, "",Gravity.CENTER, 0, 0, 0);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodeqianbao_list_4_qianjin), R.drawable.qianjin, 0.06f, true, 0.11f, false);
		// The first row gets no listener, so tapping the balance does nothing; the title image is
		// wired up separately above.
		findViewById(R.id.wodeqianbao_list_2).setOnClickListener(this);
		findViewById(R.id.wodeqianbao_list_3).setOnClickListener(this);
		findViewById(R.id.wodeqianbao_list_4).setOnClickListener(this);
	 }
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.wodeqianbao_title_image){//返回
			// The code must stay 100 in both exit paths, here and in onKeyDown, so the caller
			// handles them the same way.
			setResult(100);
			finish();
		}else if(v.getId() == R.id.wodeqianbao_list_2){//充值
			Intent intent = new Intent(this,ZhangHuChongZhiActivity.class);
			// This screen is not finished here, so leaving the recharge screen returns to it, with
			// the balance shown as it was read at creation.
			startActivity(intent);
		}else if(v.getId() == R.id.wodeqianbao_list_3){//我的银行卡
			Toast.makeText(v.getContext(), "开发中...", Toast.LENGTH_SHORT).show();
		}else if(v.getId() == R.id.wodeqianbao_list_4){//支付密码
			Toast.makeText(v.getContext(), "开发中...", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// A repeat count of 0 limits this to the first down event of the key, so holding back down
		// does not call finish more than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(100);
			finish();
			// Returning true consumes the key, so the default back handling, which would finish
			// without the result code, never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override 
	protected void onDestroy() { 
		super.onDestroy(); 
		// This only asks the runtime to collect garbage; the runtime is free to ignore the
		// request.
		System.gc();
	}

}
