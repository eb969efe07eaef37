/*
 * Shows one course's details, read entirely from the "course" shared preferences (a missing key
 * gives an empty string), and routes taps on its rows and buttons to other screens or background
 * tasks. onCreate sizes the images through ImageHandler, fills the header text fields and
 * registers this activity as the one click listener for every tappable view. onClick then branches
 * on the view id. The add-to-cart and favourite actions share the same login check against the
 * "user" preferences: they either send the user to MainActivity or start an async task with the
 * user id and the course id.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.async.AddShopCarAsync;
import com.gc.gc_android.async.CourseCollectAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

public class KeChengXiangXiActivity extends Activity implements View.OnClickListener {
	/**
	 * Kept as a field because onClick still reads the course "id" from it long after onCreate has
	 * returned.
	 */
	private SharedPreferences kechengPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
        setContentView(R.layout.kechengxiangxi_view);
        
        //获取像素值
		WindowManager windowManager = getWindowManager();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Built from the window manager before the static ImageHandler.getScreenWidth and
		// getScreenHeight are read below.
		ImageHandler imageHandler = new ImageHandler(windowManager);
		
		// 得到SharedPreferences
		kechengPreferences = this.getSharedPreferences(
				"course", MODE_PRIVATE);
        
        findViewById(R.id.kechengxiangxi_back).setOnClickListener(this);
        
        
        //标头
        //图片处理
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImageHandler.getScreenWidth(),
				(int) (ImageHandler.getScreenHeight() * 0.3f));
		// The header image spans the full screen width and 30% of the screen height, truncated to
		// int; on a 1080x1920 screen that is 1080x576.
		ImageView cimage=(ImageView)findViewById(R.id.kechengxiangxi_view_image);
		cimage.setLayoutParams(layoutParams);
		// An absent "CImage" key hands the loader an empty string as the image URI. The view is
		// looked up again here instead of reusing cimage, but it resolves to the same view.
		imageLoader.displayImage(kechengPreferences.getString("CImage", ""), (ImageView)findViewById(R.id.kechengxiangxi_view_image));
		//文本
		TextView mingcheng=(TextView)findViewById(R.id.kechengxiangxi_view_text_kechengmingcheng);
		// Each text field shows its preference value exactly as stored, or stays blank when the
		// key is missing.
		mingcheng.setText(kechengPreferences.getString("CName", ""));
		TextView xueshi=(TextView)findViewById(R.id.kechengxiangxi_view_text_kechengxueshi);
		xueshi.setText(kechengPreferences.getString("CCredithour", ""));
		TextView leibie=(TextView)findViewById(R.id.kechengxiangxi_view_text_kechengleibie);
		leibie.setText(kechengPreferences.getString("codeName", ""));
		TextView jiage=(TextView)findViewById(R.id.kechengxiangxi_view_text_kechengjiage);
		jiage.setText(kechengPreferences.getString("CPrice", ""));
        
        //课程介绍
        //图片处理
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_image_kechengjieshao), R.drawable.kc_kechengjieshao,
				0.1f, true, 0.1f, true);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_kechengjieshao_qianjin), R.drawable.kc_qianjin,
				0.04f, true, 0.04f, false);
		// The whole row, not just its arrow image, takes the click that opens the introduction
		// screen.
		findViewById(R.id.kechengxiangxi_view_bottom_top).setOnClickListener(this);
		
		//主讲教师
		//图片处理
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_image_zhujiangjiaoshi), R.drawable.kc_zhujiangjiaoshi,
				0.1f, true, 0.1f, true);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_zhujiangjiaoshi_qianjin), R.drawable.kc_qianjin,
				0.04f, true, 0.04f, false);
		findViewById(R.id.kechengxiangxi_view_bottom_bottom).setOnClickListener(this);
		
		//底部
		//图片处理
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_image_dianhua), R.drawable.kc_lianxi,
				0.1f, true, 0.12f, true);
		// Registers the call and favourite areas and the add-to-cart text so that onClick can
		// dispatch on their ids.
		findViewById(R.id.kechengxiangxi_view_bottom_down_left).setOnClickListener(this);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengxiangxi_view_image_shoucang), R.drawable.kc_shoucang,
				0.1f, true, 0.12f, true);
		findViewById(R.id.kechengxiangxi_view_bottom_down_middel).setOnClickListener(this);
		findViewById(R.id.kechengxiangxi_view_text_jiarugouwuche).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id that matches none of the branches does
		// nothing.
		if(v.getId() == R.id.kechengxiangxi_view_bottom_top){
			//点击 课程介绍
			//弹出课程介绍
			Intent intent = new Intent(this, KeChengJieShaoActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.kechengxiangxi_view_bottom_bottom){
			//点击 主讲教师
			//弹出主讲教师
			Intent intent = new Intent(this, KeChengJiaoShiActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.kechengxiangxi_view_bottom_down_left){
			//点击 联系我们
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
			// ACTION_CALL places the call directly rather than opening the dialer.
			startActivity(intent);
			//点击 添加购物车
		}else if(v.getId() == R.id.kechengxiangxi_view_text_jiarugouwuche){
			// Login is judged only by a non-empty userName and passWord in the "user" preferences.
			// If either is empty, the user goes to MainActivity with "it" set to 6 in a
			// "selectedItem" bundle.
			SharedPreferences userPreferences = this.getSharedPreferences(
					"user", MODE_PRIVATE);	
			String userName = userPreferences.getString(
					"userName", "");
			String passWord = userPreferences.getString(
					"passWord", "");
			//是否已登陆
			if ("".equals(userName) || "".equals(passWord)) {
				//未登录成功 
				Intent intent = new Intent(this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("it",6);
				intent.putExtra("selectedItem",bundle);
				startActivity(intent);
			} else {
				// 登录成功
				AddShopCarAsync addShopCarAsync= new AddShopCarAsync(KeChengXiangXiActivity.this, v);
		        // The arguments are the user id, the course id and the literal "1"; a missing id
		        // in either preferences file is sent as an empty string. The task also receives
		        // this activity and the tapped view.
		        addShopCarAsync.execute(userPreferences.getString(
		    			"id",""),
		    			kechengPreferences.getString(
		    			"id",""),
		    			"1");
			}

			//点击 课程收藏
		}else if(v.getId() == R.id.kechengxiangxi_view_bottom_down_middel){
			// Same login check as the add-to-cart branch, repeated here. On success,
			// CourseCollectAsync gets the same three arguments.
			SharedPreferences userPreferences = this.getSharedPreferences(
					"user", MODE_PRIVATE);	
			String userName = userPreferences.getString(
					"userName", "");
			String passWord = userPreferences.getString(
					"passWord", "");
			//是否已登陆
			if ("".equals(userName) || "".equals(passWord)) {
				//未登录成功 
				Intent intent = new Intent(this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("it",6);
				intent.putExtra("selectedItem",bundle);
				startActivity(intent);
			} else {
				// 登录成功
				CourseCollectAsync courseCollectAsync= new CourseCollectAsync(KeChengXiangXiActivity.this, v);
		        courseCollectAsync.execute(userPreferences.getString(
		    			"id",""),
		    			kechengPreferences.getString(
		    			"id",""),
		    			"1");
			}
			
			//返回
		}else if(v.getId() == R.id.kechengxiangxi_back){
			finish();
		}
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back event finishes the screen; repeats from a held back key fall
		 // through to the default handling.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				finish();       
		        return true;
		    }else{
		    	return super.onKeyDown(keyCode, event);
		    }
	 }
	@Override 
	protected void onDestroy(){
		// System.gc only asks the VM for a collection and does not force one.
		super.onDestroy();
		//清空缓冲区
		System.gc();
	}
}
