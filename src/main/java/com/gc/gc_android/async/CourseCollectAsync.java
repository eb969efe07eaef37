/*
 * Adds a course to the user's collection. The user id, source id and source type are packed into
 * JSON, encrypted with RsaCodeUtils, and sent as the data query parameter to addMyCollect.do.
 * doInBackground reduces the reply to its "addFlag" value, or to "400" for a network error and
 * "500" for a parse error. onPostExecute turns that code into a toast, and on success it also
 * increments the collectCount string stored in the "user" preferences.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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

public class CourseCollectAsync extends AsyncTask<String, Integer, String> {
	// 封装一个httpclient
	public static HttpClient httpClient = new DefaultHttpClient();
	private StringBuffer sb = new StringBuffer();
	private SharedPreferences userSharedPreferences;
	private View view;
	private Activity activity;

	public CourseCollectAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		// params [0]：用户id ,[1]课程id，[2]类型
		String userId = params[0];
		String sourceId = params[1];
		String sourceType = params[2];
		sb.append(SystemSet.URL + "/addMyCollect.do");
		String data;
		try {
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userId", userId);
			paramsMap.put("sourceId", sourceId);
			paramsMap.put("sourceType", sourceType);
			// The map keys become the JSON field names the server reads, for example
			// {"userId":"7","sourceId":"12","sourceType":"1"} before encryption.
			JSONObject datas = new JSONObject(paramsMap);
			data = RsaCodeUtils.encryptDataByRSA64(datas.toString());
			sb.append("?data=" + data);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}
		String result;
		try {
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsonObject = new JSONObject(result);
			// The reply must be a JSON object whose addFlag is "0" (failed), "1" (added) or "2"
			// (already collected), matching the branches in onPostExecute. A missing addFlag
			// raises JSONException, which becomes "500".
			result = jsonObject.getString("addFlag");
		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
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
			Toast.makeText(view.getContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			userSharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
			SharedPreferences.Editor shareData = userSharedPreferences.edit();
			// collectCount is stored as a string, parsed to an int, incremented and written back;
			// for example "4" becomes "5".
			shareData.putString("collectCount",
					String.valueOf(Integer.parseInt(userSharedPreferences.getString("collectCount", "")) + 1));
			// commit applies the change before the log line runs, so the logged value is the
			// incremented one.
			shareData.commit();
			Log.i("collectCount", userSharedPreferences.getString("collectCount", "") + "");
			Toast.makeText(view.getContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
		} else if ("2".equals(result)) {
			Toast.makeText(view.getContext(), "该课程已经收藏！", Toast.LENGTH_SHORT).show();
		}
	}
}
