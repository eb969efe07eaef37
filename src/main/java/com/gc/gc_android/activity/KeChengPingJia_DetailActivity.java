/*
 * Form for evaluating one course, with a star rating, a text box that can also be filled by voice
 * input, and a submit button. The course id and list position come from intent extras set by the
 * course list screen. Submitting sends an HTTP GET on a background thread. When the server answers
 * "1", the stored pending-evaluation count drops by one, result 1 goes back to the caller with the
 * position, and the screen closes.
 */
package com.gc.gc_android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.gc.gc_android.R;
import com.gc.gc_android.defined.GC_Activity;
import com.gc.gc_android.fragment.WoDeLoginInFragment;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 课程评价
 */
public class KeChengPingJia_DetailActivity extends GC_Activity implements
		OnClickListener

{

	private EditText evaluate_edt;
	private ImageView back_tv, evaluate_img;
	private RatingBar ratingBar;
	private Button submit_btn;
	private WoDeLoginInFragment woDeLoginInFragment;
	private String userId, evaluate;
	/**
	 * Holds the rating as whole stars, the form in which it is sent to the server.
	 */
	private short rat;
	private SharedPreferences sp;
	private String courseId;
	private String position;
	private String fanhuiCourse;

	// 语音识别
	private SpeechRecognizer speechRecognizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_kechengpingjia_detail);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.kechengpingjiadetail_titlebar);// 加载自定义标题title的布局文件

		WindowManager wm = this.getWindowManager();
		ImageHandler ih = new ImageHandler(wm);// 传入windwosManager是因为需要获取该手机屏幕宽度以便更具图片宽度

		ih.handleLinearLayoutForFullWidth(this,
				R.id.kechengpingjiadetail_title_ll, R.drawable.beijing,
				SystemSet.TITLEBAR_HEIGHT);
		ih.handleDetailImage(this,
				(ImageView) findViewById(R.id.kechengpingjiadetail_title_image),
				R.drawable.anniiu01, (float) 0.07, true, (float) 0.10, true);
		ih.handleTextView(this, R.id.kechengpingjiadetail_title_text,
				SystemSet.FONT_SIZE, SystemSet.KECHENGPINGJIA, Gravity.LEFT, 0, 0, 0);

		sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
		userId = sp.getString("id", "");/* 我的id */

		// 选择课程跳转
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		position = intent.getStringExtra("position");
		fanhuiCourse = intent.getStringExtra("fanhuiCourse");

		// 语音识别
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this,
				new ComponentName(this, VoiceRecognitionService.class));
		// The recognizer is bound to the VoiceRecognitionService component, reports to this
		// activity, and is released in onDestroy.
		speechRecognizer.setRecognitionListener(this);

		initViews();
	}


	private void initViews() {
		back_tv = (ImageView) findViewById(R.id.kechengpingjiadetail_title_image);
		ratingBar = (RatingBar) this.findViewById(R.id.ratingBar);
		evaluate_edt = (EditText) this.findViewById(R.id.evaluate_edt);
		editText = evaluate_edt;
		submit_btn = (Button) this.findViewById(R.id.submit_btn);
		back_tv.setOnClickListener(this);
		submit_btn.setOnClickListener(this);

		evaluate_img = (ImageView) findViewById(R.id.evaluate_img);
		evaluate_img.setOnClickListener(this);
		
	}

	private void ssubmit(View view) {
		// Trimming means text made only of spaces counts as empty and shows the warning toast
		// instead of being sent.
		evaluate = evaluate_edt.getText().toString().trim();
		if (evaluate != null && !evaluate.equals("")) {
			// The short cast drops any fraction, so a rating of 3.5 is sent as 3.
			rat = (short) ratingBar.getRating();
			submit(view);

		} else {
			Toast.makeText(this, "评价内容不能为空", Toast.LENGTH_LONG).show();

		}

	}

	private void submit(final View view) {
		// The request runs off the main thread because Android refuses network calls there; every
		// UI change is posted back with runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Only the evaluation text is URL-encoded (as UTF-8); userId, courseId and the
					// rating are appended as they are, and deviceId is sent with no value.
					StringBuilder urlBuffer = new StringBuilder(SystemSet.URL)
							.append("/saveKeChengPingJia.do?")
							.append("userId=").append(userId)
							.append("&deviceId=")
							.append("&courseId=").append(courseId)// 课程的id
							.append("&pingJiaXingShu=").append(rat)// 评价星数
							.append("&pingJiaNeiRong=").append(URLEncoder.encode(evaluate, "UTF-8"));// 评价内容

					HttpClient hc = new DefaultHttpClient();
					HttpGet get = new HttpGet(urlBuffer.toString());
					HttpResponse response = hc.execute(get);
					String message = EntityUtils.toString(response.getEntity(),
							"UTF-8");

					JSONObject object = new JSONObject(message);
					// A reply without a "result" key throws here and is handled by the catch at
					// the end, so no toast appears.
					String returnStr = object.getString("result");

					if ("1".equals(returnStr)) {

						runOnUiThread(new Runnable() {

							public void run() {
								// 评价成功，更新数据，
								Toast.makeText(KeChengPingJia_DetailActivity.this,
										"评价成功！感谢您宝贵的意见", Toast.LENGTH_LONG).show();

								// 待评价课程的数量-1
								SharedPreferences.Editor edit = sp.edit();
								// The count is kept as text, so "5" is parsed, reduced and stored
								// back as "4"; commit writes it before the list screen reads it
								// again.
								edit.putString("daipingjiaCount", String.valueOf(Integer.valueOf(sp.getString("daipingjiaCount", "")) - 1));
								edit.commit();

								// 更新评价后面的文字
								Intent data = new Intent(); 
								// The position is sent back with result 1 so the list screen can
								// mark that row as evaluated and redraw it.
								data.putExtra("position", position);
								KeChengPingJia_DetailActivity.this.setResult(1, data);
								
								KeChengPingJia_DetailActivity.this.finish();

							}
						});

					} else {

						runOnUiThread(new Runnable() {

							public void run() {
								// 提交失败，请重试！
								Toast.makeText(KeChengPingJia_DetailActivity.this,
										"评价失败！请重试", Toast.LENGTH_LONG).show();

							}
						});

					}

				} catch (Exception e) {
				}

			}
		}).start();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.evaluate_img:
			// onActivityResult below fills the text box only for request code 1, the value passed
			// here.
			baiduVoiceOnclick(1, speechRecognizer);
			break;
		case R.id.submit_btn:
			ssubmit(view);
			break;
		case R.id.kechengpingjiadetail_title_image:
			if ("fanhuiCourse".equals(fanhuiCourse)) {
				finish();
			} else {
				finish();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is checked for RESULT_OK so a cancelled or failed recognition leaves the
		// typed text unchanged.
		if (resultCode == RESULT_OK && requestCode == 1) {
			ArrayList<String> results = data.getStringArrayListExtra(
					SpeechRecognizer.RESULTS_RECOGNITION);
			// Only the first entry of the results is used, and it replaces any text already
			// typed.
			evaluate_edt.setText(results.get(0));
		}
	}

	@Override
	protected void onDestroy() {
		// 释放语音识别器及其服务连接
		speechRecognizer.destroy();
		super.onDestroy();
	}
}
