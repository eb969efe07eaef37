/*
 * Looks up the logged-in user's credit records for one year and the current maximum certificate
 * sequence, then opens the certificate submission screen for the first usable record.
 * doInBackground reads the user id from the "user" preferences and sends two GET requests on one
 * client, in order; it returns the "list" array and stores the sequence in a field. onPostExecute
 * runs on the UI thread and reads both. Any failure along the way sets tiShi, so the toast shown
 * when no screen opens names the cause.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.gc.gc_android.activity.ZhengShuTiJiaoActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengShuShenLingAsync extends AsyncTask<String, String, JSONArray> {
	private Activity activity;
	/**
	 * Set only after both requests parse; stays null if the second request or its JSON fails, even
	 * when the list was already read.
	 */
	private String maxSeq;
	// 请求失败时提示失败，而不是“未查到相关数据”
	private String tiShi = "未查到相关数据";
	private SharedPreferences userSharedPreferences;

	public ZhengShuShenLingAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		// A missing "id" gives an empty string, so the request then carries an empty userId.
		userSharedPreferences = activity
				.getSharedPreferences("user", Activity.MODE_PRIVATE);
		HttpClient httpClient = new DefaultHttpClient();
		JSONArray array = null;
		StringBuffer sb = new StringBuffer();
		// params[0] is the year and is appended to the query as given.
		sb.append(SystemSet.URL + "/getXueShi.do?userId="
				+ userSharedPreferences.getString("id", "") + "&nianfen="
				+ params[0]);
		HttpGet get = new HttpGet(sb.toString());
		try {
			HttpResponse httpResponse = httpClient.execute(get);
			String result = EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);

			JSONObject jsonObject = new JSONObject(result);
			// getJSONArray throws when "list" is absent, which skips the second request and leaves
			// array null.
			array = jsonObject.getJSONArray("list");
			
			//获取MaxCertSeq
			StringBuffer sb2 = new StringBuffer();
			sb2.append(SystemSet.URL + "/getMxCertSeq.do");
			HttpGet get2 = new HttpGet(sb2.toString());
			// Reuses the same client, so this runs only after the first response has been fully
			// read.
			HttpResponse httpResponse2 = httpClient.execute(get2);
			String result2 = EntityUtils.toString(httpResponse2.getEntity(),
					HTTP.UTF_8);

			JSONObject jsonObject2 = new JSONObject(result2);
			maxSeq =  jsonObject2.getString("maxSeq");

		} catch (ParseException e) {
			tiShi = "获取数据异常！";
			e.printStackTrace();
		} catch (IOException e) {
			tiShi = "网络异常！";
			e.printStackTrace();
		} catch (JSONException e) {
			tiShi = "获取数据异常！";
			e.printStackTrace();
		}
		return array;
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		// 取不到证书序号（maxSeq）时无法生成证书编号，不打开申领画面
		if (null != result && result.length() > 0 && maxSeq != null) {
			// Records are tried in order; one lacking "totalCredit" or "YEAR" is skipped by the
			// catch and the next is tried. If every record fails, neither a screen nor a toast
			// appears.
			for (int i = 0; i < result.length(); i++) {
				String TOTALCREDIT;
				String year;
				try {
					TOTALCREDIT = result.optJSONObject(i).getString(
							"totalCredit");
					year = result.optJSONObject(i).getString("YEAR");
					Intent intent = new Intent(activity,
							ZhengShuTiJiaoActivity.class);
					Bundle mbundle = new Bundle();
					mbundle.putString("year", year);
					mbundle.putString("totalCredit", TOTALCREDIT);
					// The submission screen receives year, credit and sequence together under the
					// single "params" bundle key.
					mbundle.putString("maxSeq", maxSeq);
					intent.putExtra("params", mbundle);
					// 申请成功后学时档案刷新列表（requestCode 1）；只打开一个申领画面
					activity.startActivityForResult(intent, 1);
					break;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// For example, an empty list with no errors shows the default "no data" text, and an
			// IOException shows the network message.
			Toast.makeText(activity, tiShi, Toast.LENGTH_SHORT).show();
		}
	}
}
