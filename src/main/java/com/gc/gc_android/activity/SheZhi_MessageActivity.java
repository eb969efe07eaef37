package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gc.gc_android.R;

/**
 * 设置消息界面
 * tv1 --定时提醒
 *
 * tv2-->每日推荐
 * dailyRecommend_ckb
 * tv3--》推送推荐
 * notification_ckb
 */
public class SheZhi_MessageActivity extends Activity implements OnClickListener {

	private TextView remindTime_tv, back_tv;//定时提醒和返回键
	private CheckBox dailyRecommend_ckb,//每日推荐
					 notification_ckb;//推送推荐
	
	/**
	 * These hold only the values read in onCreate. Clicks update the editor, not these fields.
	 */
	private boolean dailyRecommend = false,//是否每日推荐
			notification = false;//是否推送,false不推送,true推送
	
	private int FONT_SIZE;//字体大小
	
	/**
	 * Shared by onClick and onPause. Clicks only stage changes here, and nothing is written to
	 * the "user" file until onPause commits.
	 */
	SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi_message);
		
		SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		editor=sp.edit();
		dailyRecommend = sp.getBoolean("dailyRecommend", false);
		notification = sp.getBoolean("notification", false);
		// Read before initViews, which applies it to the labels. It is 16 when the key is absent.
		FONT_SIZE=sp.getInt("defaultTextSize", 16);

		initViews();
	}
	/**
	 * 初始化UI
	 */
	private void initViews() {
		remindTime_tv = (TextView) findViewById(R.id.remindTime_tv);
		back_tv = (TextView) findViewById(R.id.back_tv);
		dailyRecommend_ckb = (CheckBox) findViewById(R.id.dailyRecommend_ckb);
		notification_ckb = (CheckBox) findViewById(R.id.notification_ckb);
		
		//监听函数
		remindTime_tv.setOnClickListener(this);
		back_tv.setOnClickListener(this);
		dailyRecommend_ckb.setOnClickListener(this);
		notification_ckb.setOnClickListener(this);
		
		// setChecked does not fire the click listener, so restoring the saved state stages no
		// write.
		dailyRecommend_ckb.setChecked(dailyRecommend);
		notification_ckb.setChecked(notification);
		/**
		 * 字体大小设置
		 */
		TextView tv1,tv2,tv3;
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		
		tv1.setTextSize(FONT_SIZE);
		tv2.setTextSize(FONT_SIZE);
		tv3.setTextSize(FONT_SIZE);
		remindTime_tv.setTextSize(FONT_SIZE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.dailyRecommend_ckb:
			// The CheckBox has already toggled when its click listener runs, so isChecked gives
			// the new state.
			if(dailyRecommend_ckb.isChecked()){
				editor.putBoolean("dailyRecommend", true);
			}else{
				editor.putBoolean("dailyRecommend", false);
			}
			break;
		case R.id.notification_ckb:
			if(notification_ckb.isChecked()){
				editor.putBoolean("notification", true);
			}else{
				editor.putBoolean("notification", false);
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		// Commits the staged changes whenever the screen is left, so they survive the process
		// being killed in the background. Changes made on this screen persist only through this call.
		editor.commit();
		super.onPause();
	}
	
}
