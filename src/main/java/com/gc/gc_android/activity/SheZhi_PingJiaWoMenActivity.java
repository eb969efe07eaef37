/*
 * Lets the user rate the app on four rating bars and write a comment, typed or dictated through
 * the Baidu speech recognizer, then sends the user id, the four scores and the text to
 * SheZhi_PingJiaWoMenAsync. onCreate creates the recognizer, then runs getShared before intViews,
 * because intViews applies the font size that getShared reads. A voice result comes back through
 * onActivityResult and replaces the comment text. onDestroy releases the recognizer.
 */
package com.gc.gc_android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.gc.gc_android.R;
import com.gc.gc_android.async.SheZhi_PingJiaWoMenAsync;
import com.gc.gc_android.defined.GC_Activity;
import com.gc.gc_android.tools.ImageHandler;

import java.util.ArrayList;

/**
 * 评价我们-设置
 */
public class SheZhi_PingJiaWoMenActivity extends GC_Activity implements OnClickListener {

	private RatingBar overall_rat,//总体评分
					ui_rat,//页面布局评分
					operate_rat,//操作流程评分
					quality_rat;//课程质量评分
	private Button submit_btn;//提交
	private TextView back_tv;//返回键
	private EditText text_edt;//发表评论
	private ImageView image_edt;//语言识别
	
	/**
	 * Created in onCreate and destroyed in onDestroy, so it lives exactly as long as this screen.
	 */
	private SpeechRecognizer speechRecognizer;// 百度语音识别器
	
	private int FONT_SIZE;//字体大小
	/**
	 * Empty string when the "user" file has no "id" key; it is sent unchanged as the first task
	 * argument.
	 */
	private String userId;//用户的id号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi_pingjiawomen);
		// 百度语音控件的设置
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
				new ComponentName(this, VoiceRecognitionService.class));
		// This class does not implement a recognition listener itself, so passing this relies on
		// GC_Activity providing those callbacks.
		speechRecognizer.setRecognitionListener(this);
		
		// Order matters: getShared fills FONT_SIZE and userId, and intViews reads FONT_SIZE when
		// sizing the labels.
		getShared();
		intViews();
	}
	
	/**
	 * 获取共享文件里面
	 * 用户的id号,字体大小
	 */
	private void getShared() {
		SharedPreferences sp=getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("id", "");
		// 16 is used when no size was ever saved; setTextSize(float) reads the value as scaled
		// pixels.
		FONT_SIZE=sp.getInt("defaultTextSize", 16);
	}
	
	/**
	 * 初始化UI控件
	 */
	private void intViews() {
		overall_rat=(RatingBar)findViewById(R.id.pjwm_overall_rat);
		ui_rat=(RatingBar)findViewById(R.id.pjwm_ui_rat);
		operate_rat=(RatingBar)findViewById(R.id.pjwm_operate_rat);
		quality_rat=(RatingBar)findViewById(R.id.pjwm_quality_rat);
		text_edt=(EditText)findViewById(R.id.pjwm_text_edt);
		submit_btn=(Button)findViewById(R.id.pjwm_submit_btn);
		back_tv=(TextView)findViewById(R.id.pjwm_back_tv);
		image_edt=(ImageView)findViewById(R.id.pjwm_image_edt);
		
		editText = text_edt;//根据子类设置该变量,用于百度语音识别
		
		/**
		 * 图片转换
		 */
		WindowManager wm = this.getWindowManager();
		ImageHandler bitmapCompress = new ImageHandler(wm);
		/**
		 * 参数
		 * activity的上下文
		 * view控件
		 * resources 要设置的图片
		 * width_percent 图片宽度所占屏幕宽度的百分比
		 * isSameScaleToWidth 宽高比例是否与原图相同
		 * height_percent 图片高度所占屏幕高度的百分比
		 * isSameScale相同宽高比例否是否受宽度限制
		 */
		bitmapCompress.handleDetailImage(this, image_edt, R.drawable.icon_voice, 
				0.06f, true, 0.11f, true);
		
		back_tv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		image_edt.setOnClickListener(this);
		/**
		 * 字体大小设置
		 */
		TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;
		tv1 = (TextView) findViewById(R.id.pjwm_tv1);
		tv2 = (TextView) findViewById(R.id.pjwm_tv2);
		tv3 = (TextView) findViewById(R.id.pjwm_tv3);
		tv4 = (TextView) findViewById(R.id.pjwm_tv4);
		tv5 = (TextView) findViewById(R.id.pjwm_tv5);
		tv6 = (TextView) findViewById(R.id.pjwm_tv6);
		tv7 = (TextView) findViewById(R.id.pjwm_tv7);
		tv8 = (TextView) findViewById(R.id.pjwm_tv8);
		tv9 = (TextView) findViewById(R.id.pjwm_tv9);
		
		tv1.setTextSize(FONT_SIZE);
		tv2.setTextSize(FONT_SIZE);
		tv3.setTextSize(FONT_SIZE);
		tv4.setTextSize(FONT_SIZE);
		tv5.setTextSize(FONT_SIZE);
		tv6.setTextSize(FONT_SIZE);
		tv7.setTextSize(FONT_SIZE);
		tv8.setTextSize(FONT_SIZE);
		tv9.setTextSize(FONT_SIZE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pjwm_back_tv://返回键
			finish();
			break;
		case R.id.pjwm_image_edt://百度语音识别
			// The 1 passed here is the same value onActivityResult tests as requestCode before
			// taking the recognized text.
			baiduVoiceOnclick(1,speechRecognizer);
			break;
		case R.id.pjwm_submit_btn://评价提交
			
			String b_text = text_edt.getText().toString().trim();
			float b_overall_rat = overall_rat.getRating();
			float b_ui_rat = ui_rat.getRating();
			float b_operate_rat = operate_rat.getRating();
			float b_quality_rat = quality_rat.getRating();
			
			// The cast truncates toward zero, so a rating of 3.5 is sent as "3" and 0.5 as "0".
			short s_overall_rat = (short)b_overall_rat;
			short s_ui_rat = (short)b_ui_rat;
			short s_operate_rat=(short) b_operate_rat;
			short s_quality_rat=(short) b_quality_rat;
			
			// b_text comes from trim(), so a comment of only spaces counts as empty, shows the
			// toast and sends nothing.
			if(b_text != null && !b_text.equals("")){
				
				SheZhi_PingJiaWoMenAsync pingJiaWoMenAsync = new SheZhi_PingJiaWoMenAsync(this, this);
				// The six strings are positional: user id, overall, layout, flow, quality, then
				// text; reordering them changes which value each task parameter receives.
				pingJiaWoMenAsync.execute(
									userId,//用户表ID号
									String.valueOf(s_overall_rat),//总评分
									String.valueOf(s_ui_rat),//界面布局评分
									String.valueOf(s_operate_rat),//操作流程评分
									String.valueOf(s_quality_rat),//课程质量评分
									b_text//评论内容
									);
			}else{
				Toast.makeText(this, "尚未发表观点", Toast.LENGTH_LONG).show();
			}
	
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and other request codes are ignored; otherwise the first recognized
		// string overwrites whatever was typed.
		if (resultCode == RESULT_OK && requestCode == 1) {
			ArrayList<String> result = data
					.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION);
			text_edt.setText(result.get(0));
		}
	}

	@Override
	protected void onDestroy() {
		// 释放语音识别器及其服务连接
		speechRecognizer.destroy();
		super.onDestroy();
	}
}
