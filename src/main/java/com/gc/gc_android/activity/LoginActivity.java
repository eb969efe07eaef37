/*
 * Builds the login screen, sizing its title bar, input rows and labels through ImageHandler and
 * SystemSet constants, and sends each tap to onClick by view id. Cancel and the back key both
 * return to MainActivity with "it" set to 5 in a "selectedItem" bundle and close this screen. The
 * register button replaces this screen with ZhuCeActivity, while the forgot-password link opens
 * WangJiMiMaActivity on page 0 and leaves this screen underneath. Login checks both fields
 * locally, then starts LoginAsync with the account, the password and a device string.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.LoginAsync;
import com.gc.gc_android.tools.DeviceInfo;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

public class LoginActivity extends Activity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout set
		// with setFeatureInt afterwards, otherwise the window rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //使用自定义标题栏
		setContentView(R.layout.login_fragment);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.login_titlebar);
        
      //获取像素值
		WindowManager windowManager = getWindowManager();
		ImageHandler imageHandler = new ImageHandler(windowManager);
        
        //设置标头内布局
        imageHandler.handleLinearLayoutForFullWidth(this, 
        		R.id.login_title_ll, R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
        //设置标头内控件
        imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.login_title_quxiao), R.drawable.anniiu01, 
        		0.07f, true, 0.1f, true);
        imageHandler.handleTextView(this, R.id.login_title_denglu, SystemSet.FONT_SIZE,
        		SystemSet.DENGLU, Gravity.CENTER, 0, 0, 0);
		findViewById(R.id.login_title_quxiao).setOnClickListener(this);
		
        //设置整体内布局
        LinearLayout ll_1 = (LinearLayout) findViewById(R.id.login_fragment_ll_1);
        LinearLayout ll_2 = (LinearLayout) findViewById(R.id.login_fragment_ll_2);
        // Both input rows share one LayoutParams of 90% of screen width by 10% of screen height,
        // truncated, so a 1080x1920 screen gives 972x192.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)(ImageHandler.getScreenWidth() * 0.9f),
				(int) (ImageHandler.getScreenHeight() * 0.1f));
        layoutParams.gravity=Gravity.CENTER;
        ll_1.setLayoutParams(layoutParams);
        ll_2.setLayoutParams(layoutParams);
        ll_1.setGravity(Gravity.CENTER);
        ll_2.setGravity(Gravity.CENTER);
      //设置整体内控件
        imageHandler.handleTextView(this, R.id.login_fragment_zhanghao, SystemSet.FONT_SIZE,
        		SystemSet.ZHANGHAO, Gravity.LEFT, 0, 0, 0);
        imageHandler.handleTextView(this, R.id.login_fragment_mima, SystemSet.FONT_SIZE,
        		SystemSet.MIMA, Gravity.LEFT, 0, 0, 0);
        
        findViewById(R.id.login_fragment_zhuce_bnt).setOnClickListener(this);
        findViewById(R.id.login_fragment_denglu_bnt).setOnClickListener(this);
        //文本处理（下划线）
        TextView tv = (TextView) findViewById(R.id.login_fragment_wangjimima); 
        imageHandler.handleTextView(this, R.id.login_fragment_wangjimima, SystemSet.FONT_SIZE_L,
        		SystemSet.WANGJIMIMA, Gravity.CENTER, 0x42, 0x99, 0xBF);
        // The underline is applied after handleTextView has styled the text; setFlags replaces the
        // paint's flags with this single flag.
        tv.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG );
        
        //找回密码
        tv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// 发现按钮类型
		if(v.getId() == R.id.login_title_quxiao){
			Intent intent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("it",5);
			intent.putExtra("selectedItem",bundle);
			startActivity(intent);
			finish();
		}if(v.getId() == R.id.login_fragment_zhuce_bnt){
		// 创建意图
			Intent intent = new Intent(this, ZhuCeActivity.class);
			// 跳转到注册页面
			startActivity(intent);
			finish();
		}if(v.getId() == R.id.login_fragment_denglu_bnt){
			EditText editUser = (EditText) findViewById(R.id.login_fragment_zhanghao_input);
			EditText editPassword = (EditText) findViewById(R.id.login_fragment_mima_input);
			// Emptiness is tested on the trimmed text, so input made only of whitespace is
			// rejected. The untrimmed text is what gets sent.
			if("".equals(editUser.getText().toString().trim())){
				Toast.makeText(v.getContext(), "请输入帐号！", Toast.LENGTH_SHORT).show();
			}else if("".equals(editPassword.getText().toString().trim())){
				Toast.makeText(v.getContext(), "请输入密码！", Toast.LENGTH_SHORT).show();
			}else{
				// 异步登录
				LoginAsync loginAsync= new LoginAsync(5, LoginActivity.this, v);
		        //设备ID 
		        String deviceID = DeviceInfo.getIMEI();
		        //设备SN 
		        String deviceSN = DeviceInfo.getSimSerialNumber();
		        // The third argument joins the two DeviceInfo values with "|", so "A" and "B"
		        // become "A|B". LoginAsync is also given 5, this activity and the tapped button.
		        loginAsync.execute(editUser.getText().toString(),
		        		editPassword.getText().toString(),
		        		deviceID+"|"+deviceSN);
			}
		}if(v.getId() == R.id.login_fragment_wangjimima){
		// 创建意图
			Intent intent = new Intent(this, WangJiMiMaActivity.class);
			// Page 0 is passed as an int extra; since finish() is not called, this screen stays on
			// the back stack.
			intent.putExtra("page", 0);
			// 跳转到找回密码页面
			startActivity(intent);
		}
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back behaves like the cancel button, but only for the first event, not for repeats.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("it",5);
				intent.putExtra("selectedItem",bundle);
				startActivity(intent);
				finish();         
		        return true;
		    }else{
		    	return super.onKeyDown(keyCode, event);
		    }
	 }
	@Override 
	protected void onDestroy(){
		// Only a request to the VM for a collection.
		super.onDestroy();
		//清空缓冲区
		System.gc();
	}
}
