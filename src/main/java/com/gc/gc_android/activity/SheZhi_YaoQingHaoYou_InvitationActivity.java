/*
 * Prefills an SMS invitation with an introduction and a download link built from SystemSet.URL.
 * The user types a friend's number, and the send button hands both to the system messaging app,
 * which does the actual sending.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.SystemSet;

/**
 * 设置——邀请好友——短信邀请
 * 填写好友手机号，邀请内容带上应用下载链接，交给系统短信发送
 */
public class SheZhi_YaoQingHaoYou_InvitationActivity extends Activity implements View.OnClickListener {
	/**
	 * 好友手机号
	 */
	private EditText phone_edt;
	/**
	 * 邀请内容
	 */
	private EditText content_edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
		setContentView(R.layout.activity_shezhi_yaoqinghaoyou_invitation);
		// Only tv1 follows the saved font size; the two edit fields keep their layout sizes.
		int fontSize = getSharedPreferences("user", MODE_PRIVATE).getInt("defaultTextSize", 16);
		((TextView) findViewById(R.id.tv1)).setTextSize(fontSize);
		phone_edt = (EditText) findViewById(R.id.phone_edt);
		content_edt = (EditText) findViewById(R.id.content_edt);
		// 与微信、QQ分享同样的介绍和下载链接
		content_edt.setText("我在用示例学堂在线APP，为专业技术人员提供随时随地学习的平台，提供在线选课、购课和学习功能，实时查询学时档案。下载地址："
				+ SystemSet.URL + "/App_Android.apk");
		findViewById(R.id.back_tv).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_tv:
			finish();
			break;
		case R.id.send_btn:
			// 打开短信，号码和内容已填好
			Intent intent = new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + phone_edt.getText().toString().trim()));
			// The number is not checked: whatever was typed, even nothing, is trimmed and put into
			// the smsto: URI, while the body goes in the "sms_body" extra.
			intent.putExtra("sms_body", content_edt.getText().toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
