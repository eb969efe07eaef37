/*
 * Sends a user profile update to updateUser.do as an RSA-encrypted JSON of userId, data and flag,
 * which are passed to execute in that order. When the server answers updateFlag "1" and flag is
 * "10", the new value is also saved locally as "bindPhone" in the "user" preferences.
 * onPostExecute turns the result into a toast and, on success, opens the personal info screen and
 * closes the current activity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号
 * 
 * 参数：String userId, String data, String flag
 */
public class BingDingPhoneAsync extends AsyncTask<String, Integer, String> {

	/**
	 * Static, so all instances send through this same client.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();
	private StringBuffer sb = new StringBuffer();
	private SharedPreferences.Editor shareData;
	private View view;
	private Activity activity;

	public BingDingPhoneAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		// data and flag are kept in locals because they are needed again after the response
		// arrives.
		String data = params[1];
		String flag = params[2];

		sb.append(SystemSet.URL + "//updateUser.do");

		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", params[0]);
			map.put("data", params[1]);
			map.put("flag", params[2]);
			JSONObject paramsObject = new JSONObject(map);
			String data1 = RsaCodeUtils
					.encryptDataByRSA64(paramsObject.toString());
			sb.append("?data=" + data1);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground",
					"EncryptDataByRSA64 Exception");
		}

		try {
			HttpGet get = new HttpGet(sb.toString());// 发起GET请求
			HttpResponse httpResponse = httpClient.execute(get);
			String str = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			JSONObject jsonObject = new JSONObject(str);
			String updateFlag = jsonObject.getString("updateFlag");
			if("1".equals(updateFlag)){
				shareData = view.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE)
						.edit();
				// Only flag "10" writes bindPhone; a successful update with any other flag leaves
				// the local preferences unchanged.
				if("10".equals(flag)){
					shareData.putString("bindPhone", data).commit();
				}
			}
			// The server's flag is returned whether or not it is "1", so "0" reaches onPostExecute
			// and shows an error toast.
			return updateFlag;
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			return "400";
		} catch (JSONException e) {
			Log.i("LoginAsync doInBackground", " JSONException");
			return "500";
		}

	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT)
					.show();
		}else if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "绑定成功！", Toast.LENGTH_SHORT)
			.show();
			// Only on success, the activity that started the task is replaced by
			// GeRenZiLiaoActivity, so going back does not return to it.
			Intent intent = new Intent(activity,GeRenZiLiaoActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
