/*
 * Logs a user in and, on success, caches the user profile in the "user" shared preferences and
 * stores the cart count in SystemSet.GOUWUCHENUMBER. doInBackground sends the user name, password
 * and device id as a single RSA-encrypted JSON data parameter and reads the server's result code.
 * Only for "4" or "41" does it store the user's fields and make a second request to
 * shopCarCount.do. In onPostExecute, the final code ("400" for I/O failures, "500" for JSON
 * failures) either picks a toast or starts MainActivity with fromPage and finishes the current
 * activity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.MainActivity;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAsync extends AsyncTask<String, Integer, String> {

	/**
	 * Holds the URL for both requests. doInBackground appends to it at the start, which AsyncTask
	 * allows once per instance, and the field is reset before the cart request is built.
	 */
	private StringBuffer sb = new StringBuffer();
	private Activity activity;
	private View view;
	private int fromPage;
	private SharedPreferences.Editor shareData;
	

	public LoginAsync(int fromPage, Activity activity, View view) {
		this.fromPage = fromPage;
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient client = null;
		sb.append(SystemSet.URL).append("/Login.do");
		// If encryption fails, the URL goes out without the data parameter, and the server's reply
		// alone decides the result.
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userName", params[0]);
			paramMap.put("passWord", params[1]);
			paramMap.put("deviceId", params[2]);
			JSONObject j= new JSONObject(paramMap);
			String data = RsaCodeUtils.encryptDataByRSA64(j.toString());
			sb.append("?data="+data);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}
		
		String result = null;
		client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			String json = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			// result holds the server's code as a string. onPostExecute handles "1" to "4" and
			// "41"; any other value shows nothing.
			result = jsonObject.getString("result");
			// "4" and "41" mean a successful login
			if ("4".equals(result) || "41".equals(result)) {
				JSONObject userObj = jsonObject.getJSONObject("user");
				
				shareData = activity.getSharedPreferences("user", activity.MODE_PRIVATE).edit();
				shareData.putString("id", userObj.getString("id"));
				shareData.putString("userName", userObj.getString("userName"));
				shareData.putString("realName", userObj.getString("realName"));
				shareData.putString("userphoto", userObj.getString("userphoto"));
				// The password is stored through Helper.putPassWord rather than with a plain
				// putString.
				Helper.putPassWord(shareData, params[1]);
				
				// surplusIntegral is the only value stored as a number. balance is read as a
				// double and stored as its string form, so 12.5 becomes "12.5" and 12 becomes
				// "12.0".
				shareData.putLong("surplusIntegral", userObj.getLong("surplusIntegral"));
				shareData.putString("courseNum",userObj.getString("courseNum"));
				shareData.putString("orderUnpayNum",userObj.getString("orderUnpayNum"));
				shareData.putString("collectCount",userObj.getString("collectCount"));
				shareData.putString("balance", String.valueOf(userObj.getDouble("balance")));
				shareData.putString("daipingjiaCount",userObj.getString("daipingjiaCount"));
				
				shareData.putString("cardNo", userObj.getString("cardNo"));
				shareData.putString("organization", userObj.getString("organization"));
				shareData.putString("email", userObj.getString("email"));
				shareData.putString("mobile", userObj.getString("mobile"));
				shareData.putString("sex", userObj.getString("sex"));
				shareData.putString("title", userObj.getString("title"));
				shareData.putString("degree", userObj.getString("degree"));

				shareData.putString("bindPhone", userObj.getString("bindPhone"));
				
				JSONArray spotObj = jsonObject.getJSONArray("spotList");
				// spotList is saved as JSON array text, so readers must parse it again.
				shareData.putString("spotList", spotObj.toString());
				
				shareData.putString("spotId", userObj.getString("spotId"));
				shareData.putString("area", userObj.getString("area"));
				shareData.putString("cityName", userObj.getString("cityName"));
				
				shareData.putString("deviceId",userObj.getString("deviceId"));
				// The commit happens before the cart request, so the profile stays stored even if
				// that request fails and result becomes "400" or "500".
				shareData.commit();
				
				sb = new StringBuffer();
				sb.append(SystemSet.URL).append("/shopCarCount.do");
				
				
				Map<String, Object> paramMap1 = new HashMap<String, Object>();
				paramMap1.put("userId",userObj.getString("id"));
				JSONObject j1= new JSONObject(paramMap1);
				String data1 = null;
				try {
					data1 = RsaCodeUtils.encryptDataByRSA64(j1.toString());
				} catch (Exception e) {
					Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
					// If this encryption fails, result stays "500" even when the cart request that
					// follows succeeds. onPostExecute then shows the data error instead of opening
					// MainActivity.
					result="500";
				}
				sb.append("?data="+data1);
				client = new DefaultHttpClient();
				
				HttpGet request1 = new HttpGet(sb.toString());
				HttpResponse httpResponse1 = client.execute(request1);
				String json1 = EntityUtils.toString(httpResponse1.getEntity(), "UTF-8");
				JSONObject jsonObject1 = new JSONObject(json1);
				
				// The cart count lives in a static field rather than in preferences, so it lasts
				// only for the life of the process.
				SystemSet.GOUWUCHENUMBER = jsonObject1.getInt("shopCarCount");
			}
		} catch (IOException e) {
			client.getConnectionManager().shutdown();
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			// Every toast takes its context from view, so this task needs a non-null view.
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if("1".equals(result) ||"2".equals(result)){
			Toast.makeText(view.getContext(), "帐号或者密码错误！", Toast.LENGTH_SHORT).show();
		} else if ("3".equals(result)) {
			Toast.makeText(view.getContext(), "该帐号未激活，请联系管理员！", Toast.LENGTH_SHORT).show();
		} else if ("4".equals(result) || "41".equals(result)) {
			if ("41".equals(result)) {
				Toast.makeText(view.getContext(), "注意：你此次登陆系统的设备或者手机号更换！",Toast.LENGTH_SHORT).show();
			}
			
			Intent intent = new Intent(activity, MainActivity.class);
			Bundle b = new Bundle();
			// fromPage reaches MainActivity under key "it", inside a Bundle stored as the
			// "selectedItem" extra.
			b.putInt("it", fromPage);
			intent.putExtra("selectedItem", b);
			activity.startActivity(intent);
			activity.finish();
		}
		
	}

}
