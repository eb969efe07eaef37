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
			this.fromPage = (Integer) params[1];
			sb.append(SystemSet.URL).append("/getKeChengXiangXi.do?")
					.append("kechengId=").append(kechengId);
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");


			JSONObject jOjb = new JSONObject(result);
			JSONObject jOjb1 = jOjb.getJSONObject("course");
			JSONObject jOjb2 = jOjb.getJSONObject("teacher");
			
			shareData = activity.getSharedPreferences("course",activity.MODE_PRIVATE).edit();
			shareData.putString("id", jOjb1.getString("id"));
			shareData.putString("CImage", jOjb1.getString("CImage"));
			shareData.putString("CName", jOjb1.getString("CName"));
			shareData.putString("CCredithour", "课程学时:" + jOjb1.getString("CCredithour"));
			shareData.putString("codeName", "课程类别:" + jOjb1.getString("codeName"));
			shareData.putString("CPrice", "课程价格:￥" + jOjb1.getString("CPrice"));
			shareData.putString("CDesc", jOjb1.getString("CDesc"));
			shareData.putString("codeNo", jOjb1.getString("codeNo"));
			shareData.putString("realname", jOjb2.getString("realname"));
			shareData.putString("mobile", jOjb2.getString("mobile"));
			shareData.putString("memo", jOjb2.getString("memo"));
			shareData.commit();

		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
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
