/*
 * Shows an existing evaluation, loaded from the "evaluation" preferences file, in the same layout
 * as the rating screen, lets the user change the scores and text by typing or voice, and sends the
 * edit with the evaluation id to SheZhi_XiuGaiPingJiaAsync. onCreate creates the recognizer, then
 * getShared must run before intViews, which parses the stored scores into the rating bars and
 * fills the comment box. Voice results return through onActivityResult; onDestroy releases the
 * recognizer.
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
import com.gc.gc_android.async.SheZhi_XiuGaiPingJiaAsync;
import com.gc.gc_android.defined.GC_Activity;
import com.gc.gc_android.tools.ImageHandler;

import java.util.ArrayList;

/**
 * 评价详情界面
 */
public class SheZhi_PingJiaXiangqingActivity extends GC_Activity implements OnClickListener {

	private RatingBar overall_rat,//总体评分
					  ui_rat,//页面布局评分
					  operate_rat,//操作流程评分
					  quality_rat;//课程质量评分
	private Button submit_btn;//提交
	private TextView back_tv;//返回键
	private EditText text_edt;//发表评论
	private ImageView image_edt;//语言识别
	
	/**
	 * Values read from the "evaluation" file by getShared; the four scores stay strings until
	 * intViews parses them, and id identifies the evaluation, not the user.
	 */
	private String overall_rat_data,
				   ui_rat_data,
				   operate_rat_data,
				   quality_rat_data,
				   id,
				   content;
	
	private SpeechRecognizer speechRecognizer;// 百度语音识别器
	
	private int FONT_SIZE;//字体大小
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the rating screen's layout, which is why every view id below carries the pjwm_
		// prefix.
		setContentView(R.layout.activity_shezhi_pingjiawomen);
		
		// 百度语音控件的设置
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
				new ComponentName(this, VoiceRecognitionService.class));
		speechRecognizer.setRecognitionListener(this);
		
		getShared();
		intViews();
	}
	
	/**
	 * 获取共享文件里保存的评价详情的数据
	 */
	private void getShared() {
		// 评价数据在 "evaluation" 文件，字号在 "user" 文件
		SharedPreferences sp=getSharedPreferences("evaluation", Context.MODE_PRIVATE);
		
		// Each key falls back to an empty string when absent.
		overall_rat_data = sp.getString("overallScore", "");
		ui_rat_data = sp.getString("interfaceLayoutScore", "");
		operate_rat_data = sp.getString("operationFlowScore", "");
		quality_rat_data = sp.getString("courseQualityScore", "");
		id = sp.getString("id", "");// 评论的id号
		content = sp.getString("evaluationContent", "");
		
		// 16 is the default size when the "user" file has none.
		FONT_SIZE=getSharedPreferences("user", Context.MODE_PRIVATE).getInt("defaultTextSize", 16);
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
		
		// Integer.parseInt needs each stored score to be a whole-number string such as "4"; an
		// empty fallback or a value like "3.5" throws NumberFormatException here.
		overall_rat.setRating(Integer.parseInt(overall_rat_data));
		ui_rat.setRating(Integer.parseInt(ui_rat_data));
		operate_rat.setRating(Integer.parseInt(operate_rat_data));
		quality_rat.setRating(Integer.parseInt(quality_rat_data));
		text_edt.setText(content);
		// Relabels the shared layout's submit button so the same screen reads as an edit.
		submit_btn.setText("修改评价");
		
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
			baiduVoiceOnclick(1,speechRecognizer);
			break;
		case R.id.pjwm_submit_btn://修改评价
			
			String b_text = text_edt.getText().toString().trim();
			float b_overall_rat = overall_rat.getRating();
			float b_ui_rat = ui_rat.getRating();
			float b_operate_rat = operate_rat.getRating();
			float b_quality_rat = quality_rat.getRating();
			
			// Truncates like the rating screen: a bar set to 4.5 is sent as "4".
			short s_overall_rat = (short)b_overall_rat;
			short s_ui_rat = (short)b_ui_rat;
			short s_operate_rat=(short) b_operate_rat;
			short s_quality_rat=(short) b_quality_rat;
			
			// Whitespace-only text was trimmed to empty, so it gets the toast and no request.
			if(b_text != null && !b_text.equals("")){
				// A new task is built on every click because an AsyncTask instance can run execute
				// only once.
				SheZhi_XiuGaiPingJiaAsync pingJiaAsync = new SheZhi_XiuGaiPingJiaAsync(this, v);
				// The first argument is the evaluation id from the "evaluation" file, followed by
				// the four scores and the text.
				pingJiaAsync.execute(
									id,//评论的表ID号
									String.valueOf(s_overall_rat),//总评分
									String.valueOf(s_ui_rat),//界面布局评分
									String.valueOf(s_operate_rat),//操作流程评分
									String.valueOf(s_quality_rat),//课程质量评分
									b_text);//评论内容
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
		// Only request code 1 with RESULT_OK is handled; the first recognized string replaces the
		// comment text.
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
