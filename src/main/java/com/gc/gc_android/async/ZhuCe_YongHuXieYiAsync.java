/*
 * Fetches a help/about entry list by code number on a background thread. When the list has at
 * least one entry, it opens HelpAboutActivity with that entry's title and content. doInBackground
 * reduces every outcome to a status string: "1" found, "0" empty list, "400" network error, "500"
 * bad JSON. The title and infoContent fields carry the data from the background step to
 * onPostExecute. That method runs on the UI thread afterwards and either shows a toast or starts
 * the activity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.HelpAboutActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：加载用户协议（与使用帮助、关于同一接口，codeNo 150215），在 HelpAboutActivity 中显示
 */
public class ZhuCe_YongHuXieYiAsync extends AsyncTask<String, Integer, String> {
	/**
	 * Serves as the Intent's context and starts HelpAboutActivity.
	 */
	private Activity activity;
	/**
	 * Used only for its Context when showing toasts.
	 */
	private View view;
	/**
	 * Set in doInBackground only when the list is non-empty, and read in onPostExecute only for
	 * result "1".
	 */
	private String title;
	private String infoContent;

	public ZhuCe_YongHuXieYiAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// params[0] is appended to the query as codeNo without URL encoding.
			HttpGet httpGet = new HttpGet(SystemSet.URL + "/getHelpAboutList.do?codeNo=" + params[0]);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONArray jsonArr = new JSONObject(res).getJSONArray("list");
			// 用户协议只取第一条
			if (jsonArr.length() > 0) {
				title = jsonArr.getJSONObject(0).getString("title");
				infoContent = jsonArr.getJSONObject(0).getString("infoContent");
				result = "1";
			} else {
				result = "0";
			}
		} catch (IOException e) {
			result = "400";
			Log.i("ZhuCe_YongHuXieYiAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("ZhuCe_YongHuXieYiAsync doInBackground", " JSONException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "未查到相关数据", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			// The bundle is nested under the "helpabout" extra, so the receiving activity has to
			// read that key before it can get title and infoContent.
			Intent intent = new Intent(activity, HelpAboutActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("infoContent", infoContent);
			intent.putExtra("helpabout", bundle);
			activity.startActivity(intent);
		}
	}
}
