/*
 * Refreshes the stored cart item count for a user already saved on the device. It reads the user
 * id from the "user" shared preferences and, when one is present, fetches the count from
 * shopCarCount.do with the userId RSA-encrypted into the query. The count is written to
 * SystemSet.GOUWUCHENUMBER, and nothing is shown to the user because the task has no
 * onPostExecute.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号自动登录
 */
public class AutoLoginAsync extends AsyncTask<String, Integer, String> {
	private Activity activity;

	public AutoLoginAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		// A fresh client per run, shut down in the finally block whatever the outcome.
		HttpClient httpClient = new DefaultHttpClient();
		String result = null;
		try {
			// 获取购物车数量
			SharedPreferences sharedPreferences = activity.getSharedPreferences(
					"user", Activity.MODE_PRIVATE);
			String userId = sharedPreferences.getString("id", null);
			// With no saved id, or an empty one, no request is sent and the method returns null.
			if (userId != null && !"".equals(userId)) {

				StringBuffer sb = new StringBuffer();
				sb.append(SystemSet.URL + "/shopCarCount.do");

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("userId", userId);
				JSONObject paramsObject = new JSONObject(map);
				String data = null;
				try {
					data = RsaCodeUtils.encryptDataByRSA64(paramsObject
							.toString());
				} catch (Exception e) {
					Log.i("LoginAsync doInBackground",
							"EncryptDataByRSA64 Exception");
					// Only this path sets result, and the count request still runs, so a
					// successful run after failed encryption returns "500"; an ordinary success
					// returns null.
					result = "500";
				}
				sb.append("?data=" + data);
				HttpGet get = new HttpGet(sb.toString());// 发起GET请求
				HttpResponse httpResponse = httpClient.execute(get);
				String str = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				JSONObject jsonObject = new JSONObject(str);
				SystemSet.GOUWUCHENUMBER = jsonObject.getInt("shopCarCount");
			}

		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			return "400";
		} catch (JSONException e) {
			Log.i("LoginAsync doInBackground", " JSONException");
			return "500";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

}
