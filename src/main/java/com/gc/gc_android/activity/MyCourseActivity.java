/*
 * Shows the user's course list and starts the follow-up screen for each row action. onCreate reads
 * the "myCourseList" bundle from the starting intent, copies its "data" list of row maps into a
 * list it owns, and binds the rows through LearnCourseSimpleAdapter. onClick handles the row
 * button ids given to the adapter: it reads the view tag as "courseId,teacherName" and opens the
 * player, the review screens, or an async detail lookup. The title back button and the hardware
 * back key both restart MainActivity with the same "selectedItem" bundle and then finish this
 * screen.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.LearnCourseSimpleAdapter;
import com.gc.gc_android.async.KeChengPingJiaChaKanAsync;
import com.gc.gc_android.async.KeChengXiangXiAsync;
import com.gc.gc_android.tools.ImageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的课程列表界面
 *
 */
public class MyCourseActivity extends ListActivity implements View.OnClickListener, AbsListView.OnScrollListener{

	private ListView listView;
	private LearnCourseSimpleAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is always a new ArrayList, so the adapter never works
	 * on the deserialized list itself.
	 */
	private List<Map<String, Object>> mapList;
	/**
	 * List read from the bundle's "data" key; it stays null when the bundle or that key is absent.
	 */
	private List<Map<String, Object>> newMapList;	

	private String titleFlag;

	/**
	 * The "user" preferences, whose "id" key supplies the userID sent to the player screen.
	 */
	private SharedPreferences userInfo;
	//图片处理
	private ImageHandler imageHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, otherwise Android throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycourse_listview);
		
		Bundle bundle = getIntent().getBundleExtra("myCourseList");
		
		//屏幕参数类
		WindowManager wm = this.getWindowManager();
		///图片处理对象，初始化宽高
		imageHandler = new ImageHandler(wm);
		userInfo = getSharedPreferences("user",MODE_PRIVATE);
		
		// Without a bundle the title gets null, which TextView shows as empty text.
		titleFlag = bundle != null ? bundle.getString("titleFlag") : null;
		TextView title = (TextView)findViewById(R.id.mycourselist_title);
		title.setText(titleFlag);
		
		findViewById(R.id.mycourselist_back).setOnClickListener(this);
		
		newMapList = null;
		if(bundle != null) {
			newMapList = (List<Map<String, Object>>) bundle.getSerializable("data");
		}
		// The list is created even when no data arrived, so the adapter gets an empty list instead
		// of null.
		mapList = new ArrayList<Map<String,Object>>();
		if(newMapList != null) {
			mapList.addAll(newMapList);
		}

		
        // The from and to arrays pair up by index: CImage, CName, codeName and CCredithour fill
        // the first four views, "studyStatus" feeds the seven action buttons, and "id" feeds the
        // introduction button.
        adapter = new LearnCourseSimpleAdapter(this,
                mapList, 
                R.layout.mycourse_list,
                new String[] {"CImage", "CName", "codeName", "CCredithour", // 自已情况
                        "studyStatus", "studyStatus", "studyStatus", "studyStatus", // 我的状态
                        "studyStatus", "studyStatus", "studyStatus", "id"
                },
                new int[] {
                R.id.mycourse_listview_image,R.id.mycourse_listview_mingcheng,
                R.id.mycourse_listview_fenlei,R.id.mycourse_listview_xueshi,
                R.id.mycourse_listview_kaishixuexi,R.id.mycourse_listview_jixuxuexi,
                R.id.mycourse_listview_kaishikaoshi,R.id.mycourse_listview_xuedaonali,
                R.id.mycourse_listview_kechengpingjia,R.id.mycourse_listview_pingjiachaxun,
                R.id.mycourse_listview_chongxinxuexi,R.id.mycourse_listview_kechengjieshao
                },
                R.id.mycourse_list,
                new float[] { 0.3f, 0.2f },
                new int[] {},
                new int[] { },
                imageHandler);

		setListAdapter(adapter);
		listView = (ListView) findViewById(android.R.id.list);
		// Both scroll callbacks below are empty, so registering this listener changes nothing.
		listView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		//开始学习按钮
		if( v.getId() == R.id.mycourse_listview_kaishixuexi   ||  v.getId() == R.id.mycourse_listview_jixuxuexi) {
			// The tag must hold at least one comma, or split(",")[1] throws
			// ArrayIndexOutOfBoundsException; for example, "c12,tA" gives courseID "c12" and
			// teacherName "tA".
			String id = (String)v.getTag();
			String courseID = id.split(",")[0];
			String teacherName = id.split(",")[1];
			
			// Falls back to "0" when no user id has been stored.
			String userID = userInfo.getString("id", "0");
			
			Intent intent = new Intent(MyCourseActivity.this, KeChengBoFangActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userID", userID); 
			bundle.putString("courseID", courseID);
			bundle.putString("teacherName", teacherName);
			// Start and continue share this branch and send "01"; the restart branch below differs
			// only in sending "02".
			bundle.putString("xuexiFlag", "01");//01:开始学习    02：重新学习
			intent.putExtra("KeChengBoFangParams", bundle);
			
			startActivity(intent);
			
		}//重新学习按钮
		else if(v.getId() == R.id.mycourse_listview_chongxinxuexi) {
			
			String id = (String)v.getTag();
			String courseID = id.split(",")[0];
			String teacherName = id.split(",")[1];
			
			String userID = userInfo.getString("id", "0");
			
			Intent intent = new Intent(MyCourseActivity.this, KeChengBoFangActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userID", userID); 
			bundle.putString("courseID", courseID);
			bundle.putString("teacherName", teacherName);
			bundle.putString("xuexiFlag", "02");//02:重新学习
			intent.putExtra("KeChengBoFangParams", bundle);
			
			startActivity(intent);
		}else if(v.getId() == R.id.mycourse_listview_kechengjieshao) {
			//课程介绍
			KeChengXiangXiAsync kechengxiangxiAsync = new KeChengXiangXiAsync(this,v);
			// Sends the whole tag string, not just the course id.
			kechengxiangxiAsync.execute(v.getTag().toString(), -1);
		}
		else if(v.getId() == R.id.mycourse_listview_kechengpingjia) {
			// Only the part before the first comma is used, so a tag without a comma still works
			// here.
			String courseId = ((String)v.getTag()).split(",")[0];
			
			Intent intent = new Intent(MyCourseActivity.this,KeChengPingJia_DetailActivity.class);
			intent.putExtra("courseId", courseId);
			intent.putExtra("cNo", "");
			intent.putExtra("fanhuiCourse", "fanhuiCourse");
			startActivity(intent);
		}
		else if(v.getId() == R.id.mycourse_listview_pingjiachaxun) {
			
			String courseId = ((String)v.getTag()).split(",")[0];
			// Reads the same "user" preferences again, but with "" as the default id instead of
			// the "0" used above.
			SharedPreferences userSharedPreferences = getSharedPreferences("user",MODE_PRIVATE);
			KeChengPingJiaChaKanAsync async  = new KeChengPingJiaChaKanAsync(this,v);
			async.execute(userSharedPreferences.getString("id", ""),courseId);
		}
		else if(v.getId() == R.id.mycourselist_back) { //返回按钮
			// Sends the same "it" = 3 inside "selectedItem" as onKeyDown, so both ways out land on
			// the same MainActivity state.
			Intent in = new Intent(MyCourseActivity.this,MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("it",3);
			in.putExtra("selectedItem", bundle);
			startActivity(in);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key act once; returning true consumes the
		// event, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("it", 3);
			intent.putExtra("selectedItem", bundle);
			startActivity(intent);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// System.gc is only a request; the runtime may ignore it.
		System.gc();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
