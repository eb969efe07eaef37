package com.gc.gc_android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.WoDeDiZhiAdapter;
import com.gc.gc_android.async.XiuGaiDiZhi_ChaXunDiQuAsync;
import com.gc.gc_android.domain.WoDeDiZhi;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the saved addresses of the user whose id is stored in the "user" preferences; tapping a
 * row passes its fields to XiuGaiDiZhi_ChaXunDiQuAsync.
 */
@SuppressLint("HandlerLeak")
public class WoDeDiZhiActivity extends Activity{
	private Button create_btn;
	private ListView listView;
	private ImageView back_tv;
	ProgressDialog dialog;
	List<WoDeDiZhi> lists = new ArrayList<WoDeDiZhi>();
	WoDeDiZhi diZhi;
	WoDeDiZhiAdapter adapter;
	private String userId;
	Message msg;
	
	/**
	 * Runs on the main thread and dismisses the dialog from getData first. what 0 means rows were
	 * loaded, 1 means the server returned an empty list, 2 means the request failed.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			dialog.dismiss();
			// lists changes only here, on the main thread, so the list view never reads it while it
			// changes; a load that fails or finds nothing leaves it empty.
			lists.clear();
			if (msg.obj != null) {
				lists.addAll((List<WoDeDiZhi>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;

			case 1:

				Toast.makeText(WoDeDiZhiActivity.this, "暂无历史地址", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(WoDeDiZhiActivity.this, "获取数据异常！", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_wodedizhi);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.wodedizhi_titlebar);
		WindowManager wm = this.getWindowManager();
		ImageHandler imageHandler = new ImageHandler(wm);
		imageHandler.handleLinearLayoutForFullWidth(this, R.id.wodedizhi_title_ll,R.drawable.beijing, SystemSet.TITLEBAR_HEIGHT);
		imageHandler.handleDetailImage(this, (ImageView)findViewById(R.id.wodedizhi_title_image), R.drawable.anniiu01, 0.07f, true, 0.1f, true);
		imageHandler.handleTextView(this, R.id.wodedizhi_title_text, SystemSet.FONT_SIZE, SystemSet.WODEDIZHI,Gravity.LEFT, 0, 0, 0);
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// If no id is saved, this is the empty string, and it is still sent in the query.
		userId = sp.getString("id", "");
		listView = (ListView) findViewById(R.id.listView);
		back_tv = (ImageView) findViewById(R.id.wodedizhi_title_image);
		create_btn = (Button) findViewById(R.id.create_btn);
		// The adapter holds the same lists instance, so the handler refilling lists is how the
		// view refreshes.
		adapter =new WoDeDiZhiAdapter(WoDeDiZhiActivity.this, lists);
		listView.setAdapter(adapter);
		getData();

		back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		create_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WoDeDiZhiActivity.this,XinJianDiZhiActivity.class);
				startActivity(intent);
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int p,long arg3) {
				// p indexes lists directly. The eight values below are passed by position, so
				// their order must match what XiuGaiDiZhi_ChaXunDiQuAsync reads.
				String id = lists.get(p).getId();
				String addressName = lists.get(p).getAddressName();
				String name = lists.get(p).getName();
				String phone = lists.get(p).getPhone();
				String address = lists.get(p).getAddress();
				String postCode = lists.get(p).getPostCode();
				String isDefault = lists.get(p).getIsDefault();
				String area = lists.get(p).getArea();
				XiuGaiDiZhi_ChaXunDiQuAsync async = new XiuGaiDiZhi_ChaXunDiQuAsync(WoDeDiZhiActivity.this,arg1);
				async.execute(id,addressName,name,phone,address,postCode,isDefault,area);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads for any requestCode or resultCode.
		getData();//刷新列表
	}
	
	private void getData() {
		// Each call replaces dialog, so the handler dismisses only the most recent one.
		dialog = ProgressDialog.show(this, null, "正在加载中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The rows are gathered apart from lists and handed to the handler, which puts
				// them in place on the main thread.
				List<WoDeDiZhi> rows = new ArrayList<WoDeDiZhi>();
				try {
					// userId is appended as-is, without URL encoding.
					String url = SystemSet.URL+"/getMyAddressListByUserId.do?userId="+userId;
					HttpClient client = new DefaultHttpClient();
			        HttpGet httpGet = new HttpGet(url);
			        HttpResponse response = client.execute(httpGet);
			        String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			        JSONObject js = new JSONObject(res);
			        // A missing "myAddressList" key throws, and control goes to the catch.
			        JSONArray array = js.getJSONArray("myAddressList");
			        if (array.length() > 0) {
			            for (int i = 0; i < array.length(); i++) {
			                // A missing field makes getString throw, and a non-object entry makes
			                // optJSONObject return null; both end in the catch.
			                String address = array.optJSONObject(i).getString("address");
			                String addressName = array.optJSONObject(i).getString("addressName");
			                String area = array.optJSONObject(i).getString("area");
			                String areaName = array.optJSONObject(i).getString("areaName");
			                String id = array.optJSONObject(i).getString("id");
			                String isDefault= array.optJSONObject(i).getString("isDefault");
			                String name = array.optJSONObject(i).getString("name");
			                String phone = array.optJSONObject(i).getString("phone");
			                String postCode = array.optJSONObject(i).getString("postCode");
			                String province = array.optJSONObject(i).getString("province");
			                diZhi = new WoDeDiZhi();
			                diZhi.setAddress(address);
			                diZhi.setAddressName(addressName);
			                diZhi.setArea(area);
			                diZhi.setAreaName(areaName);
			                diZhi.setId(id);
			                diZhi.setIsDefault(isDefault);
			                diZhi.setName(name);
			                diZhi.setPhone(phone);
			                diZhi.setPostCode(postCode);
			                diZhi.setProvince(province);
			                rows.add(diZhi);
			            }
			            // Sent only after every row has been added to rows.
			            msg = handler.obtainMessage(0, rows);
			            msg.sendToTarget();
			        }else{
			        	msg = handler.obtainMessage(1);
			        	msg.sendToTarget();
			        }
				} catch (Exception e) {
					handler.sendEmptyMessage(2);// 出错时关闭进度框并提示
				}
			}
		}).start();
	}

	

}
