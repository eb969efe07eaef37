/*
 * Asks the server whether a phone number can still be registered, and leaves the answer in shared
 * preferences instead of handing it to a callback. doInBackground builds a GET URL whose data
 * parameter is the RSA-encrypted JSON {"telNum": params[0]}. It reads the "result" field of the
 * JSON reply and stores it under yanzhengFlag before returning it. A network failure is recorded
 * as "400" and an unparsable reply as "500", so whoever reads the preference gets one string in
 * every case.
 */
package com.gc.gc_android.async;

import android.content.Context;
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
 * 注册：验证手机号是否已注册
 * 结果写入 yanzhengFlag 文件的 yanzhengFlag 键："1" 可以注册，其它为已注册或验证失败
 */
public class ZhuCe_YanZhengShouJiHaoAsync extends AsyncTask<String, Integer, String> {

	private Context context;

	public ZhuCe_YanZhengShouJiHaoAsync(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL).append("/checkPhone.do");
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("telNum", params[0]);
			JSONObject j = new JSONObject(paramMap);
			// The whole JSON is encrypted and Base64-encoded, so the server receives one opaque
			// data value, not a plain telNum parameter.
			sb.append("?data=" + RsaCodeUtils.encryptDataByRSA64(j.toString()));
		} catch (Exception e) {
			Log.i("ZhuCe_YanZhengShouJiHaoAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			result = new JSONObject(json).getString("result");
		} catch (IOException e) {
			result = "400";
			Log.i("ZhuCe_YanZhengShouJiHaoAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("ZhuCe_YanZhengShouJiHaoAsync doInBackground", " JSONException");
		} finally {
			// Runs on success and on failure alike, so each task releases the connections of its
			// own client; a new DefaultHttpClient is made on every call.
			client.getConnectionManager().shutdown();
		}
		// 在后台线程中即写入，供输入手机号页面读取
		SharedPreferences.Editor editor = context.getSharedPreferences("yanzhengFlag", Context.MODE_PRIVATE).edit();
		editor.putString("yanzhengFlag", result);
		// commit writes synchronously, so the flag is stored before doInBackground returns.
		editor.commit();
		return result;
	}
}
