/*
 * Lets the user pick one of three delivery options shown as radio-style images and returns the
 * choice to the caller. flag holds the current choice, 1, 2 or 3, and starts at 1. Each row click
 * sets flag and redraws all three images, so only the chosen row shows radio_bg_s and the other
 * two show radio_bg_n. The confirm button returns flag under "flag" with result code 2. The title
 * image finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gc.gc_android.R;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

/**
 * 配送方式界面
 *
 */
public class PeiSongFangShiActivity extends Activity implements View.OnClickListener{
	//图片处理
	private ImageHandler imageHandler;	
	/**
	 * 1 means row list_1_2, 2 means list_2_1 and 3 means list_2_2.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView, and its layout is set right after.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.peisongfangshi_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.peisongfangshi_titlebar);

		//屏幕参数类
		WindowManager wm = this.getWindowManager();
		///图片处理对象，初始化宽高
		imageHandler = new ImageHandler(wm);
		//标题栏
		imageHandler.handleLinearLayoutForFullWidth(this,R.id.peisongfangshi_title_ll, R.drawable.beijing,SystemSet.TITLEBAR_HEIGHT);
		//标题栏图片
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_title_image), R.drawable.anniiu01,0.07f,true,0.1f,true);
		//标题栏文字
		imageHandler.handleTextView(this, R.id.peisongfangshi_title_text, SystemSet.FONT_SIZE, SystemSet.PEISONGFANGSHI, Gravity.LEFT, 0, 0, 0);
		
		// The title image acts as the back button.
		findViewById(R.id.peisongfangshi_title_image).setOnClickListener(this);
		
		
		//---------------------------------SET  PAD IMAGEVIEW----------------------------------
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_1_2_image), R.drawable.radio_bg_s  , 0.06f, true, 0.06f, true);
		// The first row starts with the selected image and the other two rows with the unselected
		// one.
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_1_image) , R.drawable.radio_bg_n   , 0.06f, true, 0.06f, true);
		imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_2_image) , R.drawable.radio_bg_n  , 0.06f, true, 0.06f, true);

		// Matches the images drawn above, where row list_1_2 shows as selected.
		flag = 1;
		
		findViewById(R.id.peisongfangshi_list_1_2).setOnClickListener(this);
		findViewById(R.id.peisongfangshi_list_2_1).setOnClickListener(this);
		findViewById(R.id.peisongfangshi_list_2_2).setOnClickListener(this);
		
		
		// This button confirms the choice and returns it.
		findViewById(R.id.xuexishijian_list3_button).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.peisongfangshi_title_image) {
			finish();
		}
		else if(v.getId() == R.id.peisongfangshi_list_1_2) {
			
			// Each row branch sets flag and redraws all three images with the same sizes, so
			// exactly one row ever shows as selected.
			flag = 1;
		
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_1_2_image), R.drawable.radio_bg_s  , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_1_image) , R.drawable.radio_bg_n   , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_2_image) , R.drawable.radio_bg_n  , 0.06f, true, 0.06f, true);			
		}
		else if(v.getId() == R.id.peisongfangshi_list_2_1) {
			
			flag = 2;
			
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_1_2_image), R.drawable.radio_bg_n  , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_1_image) , R.drawable.radio_bg_s   , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_2_image) , R.drawable.radio_bg_n  , 0.06f, true, 0.06f, true);			
		}else if(v.getId() == R.id.peisongfangshi_list_2_2) {
			
			flag = 3;			
			
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_1_2_image), R.drawable.radio_bg_n  , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_1_image) , R.drawable.radio_bg_n   , 0.06f, true, 0.06f, true);
			imageHandler.handleDetailImage(this, (ImageView) findViewById(R.id.peisongfangshi_list_2_2_image) , R.drawable.radio_bg_s  , 0.06f, true, 0.06f, true);			
		}
		else if(v.getId() == R.id.xuexishijian_list3_button) {
			// An intent with no target only carries the extra back to the caller; for example,
			// picking the second row and confirming returns flag 2 with result code 2.
			Intent intent = new Intent();
			intent.putExtra("flag", flag);
			setResult(2, intent);
			finish();
		}
	}
}
