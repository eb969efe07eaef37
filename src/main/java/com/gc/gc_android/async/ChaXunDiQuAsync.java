/*
 * Fetches the full region tree from getProvince.do with a plain GET while a progress dialog is
 * shown. On the UI thread it then parses the response into three nested levels of Province objects
 * and hands the list to DiQuXiuGaiActivity. doInBackground returns the raw response body, or "400"
 * on a network error, and all JSON parsing happens in onPostExecute. The calling activity is
 * finished once the next screen is started.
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

import com.gc.gc_android.activity.DiQuXiuGaiActivity;
import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改界面查询地区
 */
public class ChaXunDiQuAsync extends AsyncTask<String, Integer, String> {

	private StringBuffer sb = new StringBuffer();
	private ProgressDialog dialog;
	private View view;
	private Activity activity;

	public ChaXunDiQuAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Shown before the request and dismissed first thing in onPostExecute, so it closes on
		// every outcome.
		dialog = ProgressDialog.show(view.getContext(), null, "正在加载中，请稍候...");

	}

	@Override
	protected String doInBackground(String... data) {

		sb.append(SystemSet.URL + "//getProvince.do");
		
		HttpClient httpClient = null;
		try {
			// A fresh client per run; finally shuts it down after the body has been read or the
			// request has failed.
			httpClient = new DefaultHttpClient();
			// 发起GET请求
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			String str = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			return str;
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			return "400";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if (result == null || "".equals(result)) {

		} else {
			// Reached for any non-empty body other than "400" and "500"; an empty or null body
			// does nothing beyond closing the dialog.
			List<Province> provinceList = new ArrayList<Province>();

			try {
				JSONObject jsonObject = new JSONObject(result);
				// Every level has the same shape: an array under "provinceList" whose objects
				// carry "codeid", "cityname" and their own "provinceList". The third level's child
				// array is not read.
				JSONArray jsonArray = jsonObject.getJSONArray("provinceList");
				
				// 解析省市区
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Province province = new Province();
						province.setCodeid(jsonArray.getJSONObject(i).getString(
								"codeid"));
						province.setCityname(jsonArray.getJSONObject(i)
								.getString("cityname"));

						JSONArray jsonArray2 = jsonArray.getJSONObject(i)
								.getJSONArray("provinceList");
						List<Province> provinceList2 = new ArrayList<Province>();
						for (int j = 0; j < jsonArray2.length(); j++) {
							Province province2 = new Province();
							province2.setCodeid(jsonArray2.getJSONObject(j)
									.getString("codeid"));
							province2.setCityname(jsonArray2.getJSONObject(j)
									.getString("cityname"));

							JSONArray jsonArray3 = jsonArray2.getJSONObject(j)
									.getJSONArray("provinceList");
							List<Province> provinceList3 = new ArrayList<Province>();
							for (int k = 0; k < jsonArray3.length(); k++) {
								Province province3 = new Province();
								province3.setCodeid(jsonArray3.getJSONObject(k)
										.getString("codeid"));
								province3.setCityname(jsonArray3
										.getJSONObject(k).getString("cityname"));
								provinceList3.add(province3);
							}

							province2.setProvinceList(provinceList3);
							provinceList2.add(province2);
						}
						province.setProvinceList(provinceList2);
						provinceList.add(province);
					}
				}

			} catch (JSONException e) {
				// A missing or malformed field stops parsing here, yet the screen below still
				// opens with the provinces completed before the failure.
				e.printStackTrace();
			}
			Intent intent = new Intent(activity,DiQuXiuGaiActivity.class);
			Bundle bundle = new Bundle();
			// The list goes inside a Bundle under "data", and that Bundle is the extra
			// "provinceList", so the receiving screen has to unwrap both keys.
			bundle.putSerializable("data", (Serializable) provinceList);
			intent.putExtra("provinceList", bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
