/*
 * First step of password recovery: the background step sends the entered name as RSA-encrypted
 * JSON to zhangHaoRenZheng.do and reads the result code. On "1" it also stores the account id and
 * the bound phone. onPostExecute maps the code to a toast, or on "1" reopens WangJiMiMaActivity on
 * the next page.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.WangJiMiMaActivity;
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
 * 忘记密码第一步：按手机号或者用户名查找账号
 * 找到后把用户id和绑定手机存入 user（第二步发验证码、第三步改密码要用），进入第二步
 */
public class ZhangHaoRenZhengAsync extends AsyncTask<String, Integer, String> {

	private Activity activity;
	/**
	 * Used only as the context for toasts.
	 */
	private View view;

	public ZhangHaoRenZhengAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL).append("/zhangHaoRenZheng.do");
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Example: the input abc becomes {"name":"abc"} before encryption.
			paramMap.put("name", params[0]);
			JSONObject j = new JSONObject(paramMap);
			sb.append("?data=" + RsaCodeUtils.encryptDataByRSA64(j.toString()));
		} catch (Exception e) {
			Log.i("ZhangHaoRenZhengAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			// The server's code is passed through as it is; only I/O and JSON failures are
			// replaced, by "400" and "500".
			result = jsonObject.getString("result");
			// "1" 找到账号
			if ("1".equals(result)) {
				JSONObject userObj = jsonObject.getJSONObject("user");
				// Written on the background thread with commit, which is synchronous, so the
				// values are saved before onPostExecute opens the next page.
				SharedPreferences.Editor shareData = activity.getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
				shareData.putString("id", userObj.getString("id"));
				shareData.putString("bindPhone", userObj.getString("bindPhone"));
				shareData.commit();
			}
		} catch (IOException e) {
			result = "400";
			Log.i("ZhangHaoRenZhengAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("ZhangHaoRenZhengAsync doInBackground", " JSONException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			// 重新打开找回密码页面到第二步，第二步页面创建时读取绑定手机
			Intent intent = new Intent(activity, WangJiMiMaActivity.class);
			// page 1 selects the second step; the current activity is finished so the new one
			// replaces it.
			intent.putExtra("page", 1);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// Any code other than "1", "400" and "500" is treated as an account that does not
			// exist.
			Toast.makeText(view.getContext(), "该账号不存在！", Toast.LENGTH_SHORT).show();
		}
	}
}
