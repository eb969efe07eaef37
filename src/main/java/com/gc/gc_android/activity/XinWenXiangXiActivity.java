/*
 * Shows one news item and lets a logged-in user like it, dislike it or comment on it. onCreate
 * styles the custom title bar and the comment button, reads the news id and type from the intent's
 * "xinwenxiangxiParams" bundle, and starts a background XinWenXiangXiThread that hands its results
 * to XinWenXiangXiHandler. onClick gates every action except back on a stored user name and
 * password. Like and dislike go through XinWenXiangXiDoZanAsync, and a comment is typed into an
 * EditorDialog and sent through SaveXinWenPingLunAsync. xinwenId is set once in onCreate and
 * carried by every request.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.async.SaveXinWenPingLunAsync;
import com.gc.gc_android.async.XinWenXiangXiDoZanAsync;
import com.gc.gc_android.dialog.EditorDialog;
import com.gc.gc_android.handler.XinWenXiangXiHandler;
import com.gc.gc_android.thread.XinWenXiangXiThread;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

/**
 * 新闻详情页
 *
 */
public class XinWenXiangXiActivity extends Activity implements View.OnClickListener{
	
	private String xinwenId;	//新闻id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, and the custom title layout can
		// only be set after it, so these three calls keep this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);   
		setContentView(R.layout.xinwenxiangxi_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.jixujiaoyu_titlebar);
		WindowManager manager = this.getWindowManager(); 
		//初始化图片处理类
		ImageHandler imageHandler = new ImageHandler(manager);
		//设置title
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.jixujiaoyu_title_ll, R.drawable.beijing, 40);
		ImageView jixujiaoyu_fanhui = (ImageView) this.findViewById(R.id.jixujiaoyu_title_image);
		imageHandler.handleDetailImage(this, jixujiaoyu_fanhui, R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		jixujiaoyu_fanhui.setOnClickListener(this);
		imageHandler.handleTextView(this, R.id.jixujiaoyu_title_text, SystemSet.FONT_SIZE, 
				SystemSet.XINWENNEIRONG, Gravity.LEFT, 0,0,0);
		
		//设置“说两句”的位置和样式
		Button cbtn = (Button) this.findViewById(R.id.xinwenxiangxi_comments_btn);
		cbtn.setOnClickListener(this);
		cbtn.setText("我来说两句");
		// The button takes 80% of the screen width and 7% of its height, truncated to int; on a
		// 1080x1920 screen that is 864 x 134 pixels.
		LinearLayout.LayoutParams launchparas = new LinearLayout.LayoutParams((int)(ImageHandler.getScreenWidth()*0.80), (int)(ImageHandler.getScreenHeight()*0.07));   
		launchparas.gravity = Gravity.CENTER;
		cbtn.setLayoutParams(launchparas);
		
		Intent intent = getIntent();
		// The caller must put a "xinwenxiangxiParams" bundle holding "xinwenId" into the intent;
		// "type" may be absent.
		Bundle bundle = intent.getBundleExtra("xinwenxiangxiParams");
		xinwenId = bundle.getString("xinwenId");
		String type = bundle.getString("type"); 	//滚动图片类型的新闻不显示评论区
		// For the "gundongtupian" type the comment area is hidden and the like and dislike images
		// never get a click listener.
		if(type!=null && "gundongtupian".equals(type)){
			findViewById(R.id.xinwenxiangxi_comments_ll).setVisibility(View.GONE);
		} else {
			//赞
			ImageView zan_img = (ImageView) this.findViewById(R.id.xinwenxiangxi_zan_img);
			zan_img.setOnClickListener(this);
			ImageView nozan_img = (ImageView) this.findViewById(R.id.xinwenxiangxi_nozan_img);
			nozan_img.setOnClickListener(this);
		}
		//通过线程加载详情信息
		XinWenXiangXiHandler handler = new XinWenXiangXiHandler(this,imageHandler);
		// The type is passed along with the id so the thread can load the right kind of item off
		// the UI thread.
		XinWenXiangXiThread thread = new XinWenXiangXiThread(handler,xinwenId,type);
		new Thread(thread).start();
	}
	@Override
	public void onClick(View v) {
		//返回
		if(R.id.jixujiaoyu_title_image == v.getId()){
			finish();
		}else{
			//判断用户是否已经登录
			SharedPreferences userInfo = getSharedPreferences("user", MODE_PRIVATE);
			// Missing keys read as "", so a user counts as logged in only when both the name and
			// the password are stored and non-empty; otherwise a toast asks them to log in.
			if(!"".equals(userInfo.getString("userName", "")) && !"".equals(userInfo.getString("passWord", ""))){
				//已经登录
				String userId = userInfo.getString("id", "-1");
				switch (v.getId()) {
				//点赞
				case R.id.xinwenxiangxi_zan_img:
					XinWenXiangXiDoZanAsync da = new XinWenXiangXiDoZanAsync(this);
					// The third value is the vote code: "01" for like here, "02" for dislike
					// below.
					da.execute(new String[]{xinwenId,userId,"01"});
					break;
				//踩
				case R.id.xinwenxiangxi_nozan_img:
					XinWenXiangXiDoZanAsync dz = new XinWenXiangXiDoZanAsync(this);
					dz.execute(new String[]{xinwenId,userId,"02"});
					break;
				//我来说两句
				case R.id.xinwenxiangxi_comments_btn:
					//点击按钮后弹出对话框，可以填写内容
					String userName = userInfo.getString("userName","");
					showEditDialog(userName,userId);
					break;
				default:
					break;
				}
			}else{
				Toast.makeText(this, "请先登录!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//如果为返回键
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back closes the page, and the key event is still passed on to super.
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//弹出对话框，填写评论
	private void showEditDialog(final String userName,final String userId){
		EditorDialog editDialog = new EditorDialog(this,SystemSet.TIANXIEPINGLUN,"","请输入内容",
				new EditorDialog.OnCustomDialogListener(){
			@Override
			public void back(String editorValue){
				// The listener's back receives the entered text, and the async task is built with
				// the user name as well as the id, user and text.
				SaveXinWenPingLunAsync saveAsync = new SaveXinWenPingLunAsync(XinWenXiangXiActivity.this,userName);
				//保存评论
				saveAsync.execute(new String[]{xinwenId,userId,editorValue});
			}
		},5,Gravity.TOP);
		editDialog.show();
	}
}
