/*
 * Shows a text asset named by the intent's "path" extra on a page with no title bar. The title is
 * picked from three known asset names, the asset's bytes are decoded as GB2312 into the content
 * view, and both the back label and the button close the page.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gc.gc_android.R;

import java.io.IOException;
import java.io.InputStream;

public class AgreementActivity extends Activity {
	String path;
	private Button btn;
	private TextView back_tv;
	private TextView title_tv;
	private TextView content_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_agreement);
		path=getIntent().getStringExtra("path");
		initview();
		// Any other asset name leaves the title as the layout sets it.
		if (path.equals("about.txt")) {
			title_tv.setText("远航介绍");
		} else if (path.equals("agreement.txt")) {
			title_tv.setText("用户协议");
		} else if (path.equals("contact.txt")) {
			title_tv.setText("客服电话");
		}
		
		try {
			InputStream is = getAssets().open(path);
			// The buffer is sized from available(), and the bytes are decoded as GB2312, so the
			// asset text is expected in that charset.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer,"GB2312");
			content_tv.setText(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void initview() {
		back_tv=(TextView) findViewById(R.id.back_tv);
		title_tv=(TextView) findViewById(R.id.title_tv);
		content_tv=(TextView) findViewById(R.id.content_tv);
		btn=(Button) findViewById(R.id.btn);
		
		back_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AgreementActivity.this.finish();		
			}
		});
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AgreementActivity.this.finish();		
			}
		});
	}
}
