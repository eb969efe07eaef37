/*
 * Sends one profile change for a user as RSA-encrypted JSON in the "data" query parameter. On
 * success it caches a changed title locally and opens the personal-info screen. The parameters
 * are: 0 user id, 1 new value, 2 change type sent as "flag", 3 title name. The preference write
 * happens in doInBackground, before the result returns, so it is already committed when
 * onPostExecute starts the next screen. onPreExecute and onPostExecute bracket the work with a
 * progress dialog.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.GeRenZiLiaoActivity;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiChengXiuGaiAsync extends AsyncTask<String, Integer, String> {
	private View view;
	private Activity activity;
	private StringBuffer sb = new StringBuffer();
	private ProgressDialog dialog;
	/**
	 * Created only when the server reports success.
	 */
	private SharedPreferences.Editor shareData;

	public ZhiChengXiuGaiAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(view.getContext(), null, "正在操作中，请稍候...");
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = null;
		String result = "";
		String dataParms = params[1];
		String type = params[2];
		String titleName = params[3];
		sb.append(SystemSet.URL + "//updateUser.do");
		try {
			// Only user id, value and flag go into the payload; params[3] is used solely for the
			// local cache.
			Map<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("userId", params[0]);
			paramsMap.put("data", params[1]);
			paramsMap.put("flag", params[2]);
			JSONObject data = new JSONObject(paramsMap);
			// If encryption throws, the catch only logs, and the request is still sent, with no
			// data parameter.
			String encodeData = RsaCodeUtils.encryptDataByRSA64(data
					.toString());
			sb.append("?data=" + encodeData);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		try {
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			String httpEntityContent = EntityUtils.toString(
					httpResponse.getEntity(), HTTP.UTF_8);
			JSONObject jsonObject = new JSONObject(httpEntityContent);
			// "updateFlag" carries the server's verdict: "1" for success, "0" for rejection.
			result = jsonObject.getString("updateFlag");
			if ("1".equals(result)) {
				shareData = view.getContext().getSharedPreferences("user",
						Activity.MODE_PRIVATE).edit();
				// Only change type "13" updates the cached "title" preference, taking its value
				// from params[3]; other types leave local data untouched.
				if ("13".equals(type)) {
					// commit writes synchronously, which is acceptable here because this runs off
					// the UI thread.
					shareData.putString("title", titleName).commit();
				}
			}
		} catch (IOException e) {
			// Local codes "400" and "500" reuse the same toasts as the other tasks in this
			// package.
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissed before the result branches, so the dialog closes on every outcome, including
		// an unknown code.
		dialog.dismiss();
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)){
			Toast.makeText(view.getContext(), "操作成功！", Toast.LENGTH_SHORT).show();
			// Opens the personal-info screen without finishing the current activity, so the
			// current one stays on the back stack.
			Intent intent = new Intent(activity,GeRenZiLiaoActivity.class);
			activity.startActivity(intent);
		}
	}
}
