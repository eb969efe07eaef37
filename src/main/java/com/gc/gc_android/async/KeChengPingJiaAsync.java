/*
 * Loads the courses a user still has to rate and opens KeChengPingJiaActivity with them.
 * onPreExecute shows a progress dialog, and doInBackground sends one GET request with the user id.
 * onPostExecute then closes the dialog, parses the JSON into maps and starts the activity through
 * the fragment, so the activity's result comes back to that fragment. A network failure is turned
 * into the result "400" and shown as a toast instead.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.KeChengPingJiaActivity;
import com.gc.gc_android.fragment.WoDeLoginInFragment;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取待评价课程信息
 */
public class KeChengPingJiaAsync extends AsyncTask<Object, Integer, String>{

	/**
	 * Set from the first execute argument and passed on to the next activity.
	 */
	public String userId;
	
	private List<Map<String, Object>> list;
	private ProgressDialog dialog;
	
	private Activity activity;
	private View view;
	
	private WoDeLoginInFragment woDeLoginInFragment;

	
	public KeChengPingJiaAsync(Activity activity, View view, WoDeLoginInFragment woDeLoginInFragment) {
		super();
		this.activity = activity;
		this.view = view;
		this.woDeLoginInFragment = woDeLoginInFragment;

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created on the UI thread here and dismissed at the start of onPostExecute,
		// whatever the result.
		dialog = ProgressDialog.show(activity, null, "正在加载中，请稍候...");
	}


	@Override
	protected String doInBackground(Object... params) {
		String result=null;
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		try {
			userId = (String) params[0];
			sb.append(SystemSet.URL)
			.append("/getDaiPingJiaKeCheng.do?userId=").append(params[0]);
			HttpGet getMethod = new HttpGet(sb.toString());
			HttpResponse getResponse = client.execute(getMethod);
			result = EntityUtils.toString(getResponse.getEntity(), "UTF-8");
		}catch(IOException e){
			// Any IOException becomes "400"; the client is shut down in finally on every path.
			result ="400";
			Log.i("LoginAsync doInBackground", " IOException");
		}finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		// Both branches use the activity as the toast context.
		if("400".equals(result)){
			if(view!=null){
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}
		}else if("500".equals(result)){
			if(view!=null){
				Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
			}
		}else if(result!=null&&!"".equals(result)){
			list = new ArrayList<Map<String, Object>>();
			if(result!=null&&!"".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArr = jsonObject.getJSONArray("resultMapList");
					if(jsonArr!=null){
						for(int i=0;i< jsonArr.length();i++){
							Map<String, Object> map = new Hashtable<String, Object>();
							// Server keys arrive in upper case and are stored under shorter names;
							// credit hours get a "学时" suffix and the year a "年" suffix for
							// display.
							map.put("courseId", jsonArr.getJSONObject(i).getString("COURSEID"));
							map.put("cName", jsonArr.getJSONObject(i).getString("CNAME"));
							map.put("codeName", jsonArr.getJSONObject(i).getString("CODE_NAME"));
							map.put("cCredithour",  jsonArr.getJSONObject(i).getString("CCREDITHOUR")+"学时");
							String orderNo = jsonArr.getJSONObject(i).getString("ORDERNO");
							map.put("orderNo", orderNo);
							map.put("cImage", jsonArr.getJSONObject(i).getString("CIMAGE"));
							map.put("pingjiaState", jsonArr.getJSONObject(i).getString("pingjiaState"));
							map.put("year", jsonArr.getJSONObject(i).getString("YEAR")+"年");
							map.put("codeParent", jsonArr.getJSONObject(i).getString("CODE_PARENT"));
							list.add(map);
						}
					}
				} catch (JSONException e) {
					// On a parse error the rows read so far are kept and the activity still opens.
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(activity,KeChengPingJiaActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putSerializable("data", (Serializable)list);
			intent.putExtra("params", bundle);
			// Starting through the fragment with request code 3 delivers the result to that
			// fragment's onActivityResult rather than the activity's.
			woDeLoginInFragment.startActivityForResult(intent, 3);
		}
	}
}
