/*
 * Loads help or about entries for a given code and opens SheZhi_GuanYuGuanChengActivity to show
 * them. doInBackground fetches getHelpAboutList.do and returns the response as a JSON string, or
 * null on any error. onPostExecute turns the "list" array into maps with id, title and
 * infoContent. The activity is always started, with an empty list if loading failed.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.gc.gc_android.activity.SheZhi_GuanYuGuanChengActivity;
import com.gc.gc_android.tools.SystemSet;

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

public class SheZhi_HelpListAsync extends AsyncTask<Object, String, String>{
	private Activity activity;
	private View view;
	/**
	 * Set in doInBackground and read again in onPostExecute, which puts it into the bundle for the
	 * next screen.
	 */
	public String codeNo;
	public SheZhi_HelpListAsync(Activity activity,View view){
		this.activity = activity;
		this.view = view;
	}
	@Override
	protected String doInBackground(Object... params) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		codeNo = (String) params[0];
		
		try {
			sb.append(SystemSet.URL+"/getHelpAboutList.do?codeNo="+codeNo);
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject js = new JSONObject(res);
			// Parsing here and serializing again means a body that is not a JSON object gives null
			// instead of a string.
			result = js.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		List<Map<String, Object>> newMapList = new ArrayList<Map<String, Object>>();
		try {
			// A null or empty result skips parsing, so the activity still opens with an empty
			// list.
			if(result!=null&&!"".equals(result)){
				JSONObject JS = new JSONObject(result);
				JSONArray jsonArr = JS.getJSONArray("list");
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.length(); i++) {
						Map<String, Object> map = new Hashtable<String, Object>();
						map.put("id", jsonArr.getJSONObject(i).getString("id"));
						map.put("title", jsonArr.getJSONObject(i).getString("title"));
						map.put("infoContent", jsonArr.getJSONObject(i).getString("infoContent"));
						newMapList.add(map);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(activity, SheZhi_GuanYuGuanChengActivity.class);
		Bundle bundle = new Bundle();
		// ArrayList and Hashtable are both Serializable, so the cast lets the list travel in the
		// Bundle.
		bundle.putSerializable("data", (Serializable)newMapList);
		bundle.putString("codeNo", codeNo);
		// The data sits inside a nested bundle under "helpParams", not as top-level intent extras.
		intent.putExtra("helpParams", bundle);
		activity.startActivity(intent);
	}
}
