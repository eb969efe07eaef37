/*
 * Shows a help or about list whose entries arrive as a serializable list of maps in the
 * "helpParams" bundle of the starting intent. The codeNo in that bundle chooses the heading text.
 * Clicking a row opens HelpAboutActivity with that row's "title" and "infoContent" values.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.MySimpleAdapter;
import com.gc.gc_android.tools.ImageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置：关于 / 使用帮助
 *
 */
public class SheZhi_GuanYuGuanChengActivity extends ListActivity implements View.OnClickListener {

	private int FONT_SIZE;
	
	private ListView listView;
	private List<Map<String, Object>> mapList;
	private List<Map<String, Object>> newMapList;
	private MySimpleAdapter adapter;
	
	/**
	 * Heading selector: "150213" and "150214" each set a heading, and any other value leaves the
	 * layout's own text.
	 */
	private String codeNo;
	
	//图片处理
	private ImageHandler imageHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shezhi_guanyuguancheng);
		imageHandler = new ImageHandler(getWindowManager());

		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		FONT_SIZE = preferences.getInt("defaultTextSize", 16);
		
		TextView fanhui = (TextView) findViewById(R.id.back_guanyuguancheng_tv);
        fanhui.setOnClickListener(this);
        
        //获取intent数据兵解析result
  		newMapList = null;
		Bundle bundleParams = getIntent().getBundleExtra("helpParams");
		if(bundleParams != null) {
			codeNo = bundleParams.getString("codeNo");
			// An unchecked cast of whatever list was put under "data".
			newMapList = (List<Map<String, Object>>) bundleParams.getSerializable("data");
		}
		// 数据源添加
		if (newMapList != null) {
			// mapList is created only when data arrived; otherwise it stays null when passed to
			// the adapter.
			mapList = new ArrayList<Map<String, Object>>();
			mapList.addAll(newMapList);
		}

		TextView tv = (TextView)findViewById(R.id.help_about_title);
		if(codeNo != null && "150213".equals(codeNo)) {
			tv.setText("使用帮助");
		}
		if(codeNo != null && "150214".equals(codeNo)) {
			tv.setText("关于示例公司");
		}
	
		// Only "title" is bound, to tv1; the other keys, such as "infoContent", stay in each map
		// for onListItemClick to read.
		adapter = new MySimpleAdapter(this, mapList, 
				R.layout.activity_shezhi_list , 
				new String[] {"title"},
				new int[] {R.id.tv1}, 
				R.id.help_about_list,
				new int[2],
				new int[] {},
				new int[] {},
				imageHandler);	
		setListAdapter(adapter);
		listView = (ListView) findViewById(android.R.id.list);	
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_guanyuguancheng_tv){
			finish();
		}
	}
	
	/**
	 * infoContent is read from the row map, although the row shows only "title".
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		//获取title内容
		Map<String, Object> map = (Map<String, Object>) l.getItemAtPosition(position);
		// A missing key yields null, which is passed on unchanged.
		String infoContent = (String) map.get("infoContent");
		String title = (String) map.get("title");
		
		Intent intent = new Intent(SheZhi_GuanYuGuanChengActivity.this,HelpAboutActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("infoContent", infoContent);
		bundle.putString("title", title);
		// Both values travel nested in a "helpabout" bundle rather than as top-level extras.
		intent.putExtra("helpabout", bundle);
		startActivity(intent);
	}
	
}
