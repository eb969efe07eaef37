/*
 * Shows the list of courses to evaluate that the launching screen passed in, and routes taps on
 * each row's controls to either the evaluation form or a read-only view of an evaluation already
 * given. Each tapped control carries a JSON tag with "flag" and "position", and position indexes
 * into the list field that the adapter also displays. When the form comes back with result 1 and
 * the row position, that row's pingjiaState becomes "02" and the adapter redraws. Leaving by the
 * title image or the back key sets result 100 for the caller.
 */
package com.gc.gc_android.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.KeChengPingJiaSimpleAdapter;
import com.gc.gc_android.async.KeChengPingJiaChaKanAsync;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeChengPingJiaActivity extends ListActivity implements OnClickListener {

	private ImageHandler imageHandler;
	private SharedPreferences userSharedPreferences;

	private ListView listView;
	private KeChengPingJiaSimpleAdapter adapter;
	private List<Map<String, Object>> list;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title bar layout is not applied.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_kechengpingjia);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.kechengpingjia_titlebar);
		WindowManager wm = this.getWindowManager();
		imageHandler = new ImageHandler(wm);
		userSharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.kechengpingjia_title_ll, R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.kechengpingjia_title_image), R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this,R.id.kechengpingjia_title_text, SystemSet.FONT_SIZE, SystemSet.KECHENGPINGJIA, Gravity.LEFT, 0, 0, 0);
		findViewById(R.id.kechengpingjia_title_image).setOnClickListener(this);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("params");
		// With no "params" bundle the list stays null and the adapter is built with no data.
		list = null;
		if (bundle != null) {
			list = (List<Map<String, Object>>) bundle.getSerializable("data");
		}
		
		imageLoader = ImageLoader.getInstance();
		// Keys and view ids pair up by index: "cImage" fills the left picture, and so on, up to
		// "pingjiaState", which drives the bottom button.
		adapter = new KeChengPingJiaSimpleAdapter(this,imageLoader,list,R.layout.adapter_kechengpingjia, 
				new String[] { "cImage", "cName", "codeParent","codeName", "cCredithour", "year", "orderNo", "pingjiaState" }, 
				new int[] {R.id.kechengpingjia_ll_top_left_pic, R.id.kechengpingjia_ll_top_right_ll1_tv2,R.id.kechengpingjia_ll_top_right_ll2_tv1, R.id.kechengpingjia_ll_top_right_ll2_tv2,  R.id.kechengpingjia_ll_top_right_ll3_tv1, R.id.kechengpingjia_ll_top_right_ll3_tv2, R.id.kechengpingjia_ll_bottom_tv2, R.id.kechengpingjia_ll_bottom_button}, 
				R.id.adapter_kechengpingjia, new float[] { 0.3f, 0.2f }, new int[] {}, new int[] {}, imageHandler);
		
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.kechengpingjia_title_image) {
			setResult(100);
			finish();
		} else {
			// An untagged view leaves the string empty, so new JSONObject("") throws
			// JSONException, the catch below handles it, and the tap does nothing.
			String st = "";
			if (v.getTag() != null) {
				st = v.getTag().toString();
			}
			
			try {
				JSONObject jsonObject = new JSONObject(st);
				String flag = jsonObject.getString("flag");
				String position = jsonObject.getString("position");
				Log.i("flag", flag);
				Log.i("position", position);
				
				// The position arrives as text, so a tag position of "3" reads row 3 of the list;
				// the string concatenation turns a missing value into "null".
				String couserId = ""+list.get(Integer.valueOf(position)).get("courseId");
				String pingjiaState = ""+list.get(Integer.valueOf(position)).get("pingjiaState");
				Log.i("couserId", couserId);
				Log.i("pingjiaState", pingjiaState);
				
				// Only flag "1" acts. State "01" opens the form with request code 0 and passes the
				// position so the result can find the row; any other state loads the stored
				// evaluation asynchronously, using the user id from preferences and the course id.
				if ("1".equals(flag)) {
					if("01".equals(pingjiaState)) {
						Intent intent = new Intent(this,KeChengPingJia_DetailActivity.class);
						intent.putExtra("courseId", couserId);
						intent.putExtra("position", position);
						startActivityForResult(intent, 0);
					} else {
						KeChengPingJiaChaKanAsync async = new KeChengPingJiaChaKanAsync(this, v);
						async.execute(userSharedPreferences.getString("id", ""),couserId);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("kechengpingjia", "requestCode:"+requestCode+"resultCode:"+resultCode);
		// Request code 0 is the one used when starting the form, and result 1 is what the form
		// sets after a successful submit.
		if (resultCode == 1 && requestCode == 0) {
			String position = data.getStringExtra("position");
			if (position != null && !"".equals(position)) {
				// After this change, the next tap on the same row takes the read-only branch,
				// because its state is no longer "01".
				list.get(Integer.valueOf(position)).put("pingjiaState", "02");
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first press, so holding the key does not finish
		// the screen again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			setResult(100);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
