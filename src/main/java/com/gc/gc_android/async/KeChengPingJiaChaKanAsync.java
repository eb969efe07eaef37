/*
 * Fetches one user's evaluation of a course from the server and opens KeChengPingJiaChaKanActivity
 * with it. onPreExecute shows a progress dialog that onPostExecute always dismisses first.
 * doInBackground builds the GET URL from the userId and courseId arguments and returns the raw
 * UTF-8 body, or "400" on an I/O failure. onPostExecute shows a toast for "400" or "500";
 * otherwise it parses the body's infoEva object into a map and passes it as the "data" extra.
 * userId is stored in a field during doInBackground so that onPostExecute can forward it.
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

import com.gc.gc_android.activity.KeChengPingJiaChaKanActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class KeChengPingJiaChaKanAsync extends AsyncTask<Object, Integer, String> {

	private Activity activity;
	private View view;
	private Map<String, Object> map;
	private ProgressDialog dialog;
	public String courseId;
	public String userId;
	
	public KeChengPingJiaChaKanAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
        dialog = ProgressDialog.show(activity, null, "正在加载中，请稍候...");
	}

	@Override
	protected String doInBackground(Object... params) {
		HttpClient client = null;
		StringBuffer sb = new StringBuffer();
		String result = null;
		client = new DefaultHttpClient();
		try {
			
			
			
			// Expects params[0] and params[1] to be Strings. A value of another type throws
			// ClassCastException, which the IOException handler does not catch.
			userId=(String) params[0];
			courseId=(String) params[1];
			sb.append(SystemSet.URL).append("/getKeChengPingJia.do?")
					.append("userId=").append(params[0]);
			sb.append("&courseId="+courseId);
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			// The body is returned unparsed and is only parsed later on the UI thread, so a reply
			// whose whole text is "400" or "500" is handled as an error code.
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");	
			
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		if ("400".equals(result)) {
			if (view != null) {
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity,"网络异常！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if ("500".equals(result)) {
			if (view != null) {
				Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity,
						"获取数据异常！", Toast.LENGTH_SHORT).show();
			}
		} else if (result != null && !"".equals(result)) {
			// If infoEva or either of its keys is missing, the exception is only printed. The
			// activity still starts with whatever entries were put before the failure, which may
			// be an empty map.
			map = new HashMap<String, Object>();
			if(result!=null && !"".equals(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject infoEvaObj=jsonObject.getJSONObject("infoEva");
					map.put("evaContent", infoEvaObj.getString("evaContent"));
					map.put("evaLevel", infoEvaObj.getString("evaLevel"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			Intent intent = new Intent(activity, KeChengPingJiaChaKanActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userId",  userId);
			bundle.putSerializable("data", (Serializable) map);
			intent.putExtra("params", bundle);
			activity.startActivity(intent);
		}

	}

}
