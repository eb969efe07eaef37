/*
 * Loads one course's details and its teacher's details, saves them to the "course" shared
 * preferences, then opens KeChengXiangXiActivity. All network and JSON work, including the
 * preferences commit, runs in doInBackground. onPostExecute only reads the returned string: "400"
 * marks an I/O failure, "500" a JSON failure, and any other non-empty body means the data was
 * stored. The intent carries only fromPage, not the course data.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.KeChengXiangXiActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class KeChengXiangXiAsync extends AsyncTask<Object, Integer, String> {

	private Activity activity;
	private View view;
	private int fromPage;
	private SharedPreferences.Editor shareData;

	public KeChengXiangXiAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected String doInBackground(Object... params) {
		HttpClient client = null;
		StringBuffer sb = new StringBuffer();
		String result = null;
		client = new DefaultHttpClient();
		try {
			
			
			String kechengId = (String) params[0];
			// params[1] must be a boxed Integer. It is kept in a field because onPostExecute runs
			// later on the UI thread and forwards it.
			this.fromPage = (Integer) params[1];
			sb.append(SystemSet.URL).append("/getKeChengXiangXi.do?")
					.append("kechengId=").append(kechengId);
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");


			JSONObject jsonObject = new JSONObject(result);
			JSONObject courseObj = jsonObject.getJSONObject("course");
			JSONObject teacherObj = jsonObject.getJSONObject("teacher");
			
			shareData = activity.getSharedPreferences("course",activity.MODE_PRIVATE).edit();
			shareData.putString("id", courseObj.getString("id"));
			shareData.putString("CImage", courseObj.getString("CImage"));
			shareData.putString("CName", courseObj.getString("CName"));
			// These three values are stored with their display labels already prefixed. For
			// example, a CPrice of 30 is saved as "课程价格:￥30", while the other keys hold raw
			// values.
			shareData.putString("CCredithour", "课程学时:" + courseObj.getString("CCredithour"));
			shareData.putString("codeName", "课程类别:" + courseObj.getString("codeName"));
			shareData.putString("CPrice", "课程价格:￥" + courseObj.getString("CPrice"));
			shareData.putString("CDesc", courseObj.getString("CDesc"));
			shareData.putString("codeNo", courseObj.getString("codeNo"));
			shareData.putString("realname", teacherObj.getString("realname"));
			shareData.putString("mobile", teacherObj.getString("mobile"));
			shareData.putString("memo", teacherObj.getString("memo"));
			// commit writes synchronously on this background thread, so the values are stored
			// before onPostExecute starts the activity.
			shareData.commit();

		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			// A missing field anywhere skips the commit, so puts already made on this editor are
			// not saved. The result "500" also means no activity is started.
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// The error toasts take their context from view, so these branches need a non-null view;
		// the success branch uses only activity.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！",
					Toast.LENGTH_SHORT).show();
		} else if (result != null && !"".equals(result)) {
			
			
			Intent intent = new Intent(activity,KeChengXiangXiActivity.class);
			Bundle params = new Bundle();
			params.putInt("it", fromPage);
			intent.putExtra("kechengxiangxiParams", params);
			activity.startActivity(intent);
			
		}

	}

}
