/*
 * Registers a new account. The background step RSA-encrypts phone, device id, user name and
 * password into one data parameter for zhuCe.do. On result "1" it copies the returned user fields,
 * the password and the spot list into the user preferences. onPostExecute turns the result code
 * into a toast and, on success, opens GeRenZiLiaoActivity with zhuceFlag. Network and JSON
 * failures become "400" and "500".
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gc.gc_android.activity.GeRenZiLiaoActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：提交手机号、设备号、账号、密码
 * 注册成功即为登录状态，用户信息与登录时一样存入 user，然后进入个人资料页面（zhuceFlag）补全资料
 */
public class ZhuCe_YanZhengAsync extends AsyncTask<String, Integer, String> {

	private Activity activity;

	public ZhuCe_YanZhengAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL).append("/zhuCe.do");
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			// Argument order: phone number, device id, user name, password.
			paramMap.put("telNum", params[0]);
			paramMap.put("deviceId", params[1]);
			paramMap.put("userName", params[2]);
			paramMap.put("passWord", params[3]);
			JSONObject j = new JSONObject(paramMap);
			sb.append("?data=" + RsaCodeUtils.encryptDataByRSA64(j.toString()));
		} catch (Exception e) {
			Log.i("ZhuCe_YanZhengAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		String result = null;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = client.execute(request);
			String json = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsonObject = new JSONObject(json);
			result = jsonObject.getString("result");
			// "1" 注册成功，保存用户信息（同登录）
			if ("1".equals(result)) {
				JSONObject userObj = jsonObject.getJSONObject("user");
				SharedPreferences.Editor shareData = activity.getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
				// Every key must be present in user. One missing key throws before commit, so
				// nothing is saved and the result becomes "500".
				String[] keys = { "id", "userName", "realName", "userphoto", "courseNum", "orderUnpayNum",
						"collectCount", "daipingjiaCount", "cardNo", "organization", "email", "mobile", "sex",
						"title", "degree", "bindPhone", "spotId", "area", "cityName", "deviceId" };
				for (String key : keys) {
					shareData.putString(key, userObj.getString(key));
				}
				// The password comes from the input, not from the response.
				Helper.putPassWord(shareData, params[3]);
				// surplusIntegral must be numeric. balance is stored as the text of a double, so
				// 12 becomes "12.0".
				shareData.putLong("surplusIntegral", userObj.getLong("surplusIntegral"));
				shareData.putString("balance", String.valueOf(userObj.getDouble("balance")));
				// The whole spotList array is stored as JSON text, for example "[]" when it is
				// empty.
				shareData.putString("spotList", jsonObject.getJSONArray("spotList").toString());
				shareData.commit();
				// 新用户购物车为空
				SystemSet.GOUWUCHENUMBER = 0;
			}
		} catch (IOException e) {
			result = "400";
			Log.i("ZhuCe_YanZhengAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("ZhuCe_YanZhengAsync doInBackground", " JSONException");
		} finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if ("2".equals(result)) {
			Toast.makeText(activity, "该用户名已存在！", Toast.LENGTH_SHORT).show();
		} else if ("3".equals(result)) {
			Toast.makeText(activity, "此号码已注册", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			Toast.makeText(activity, "注册成功！", Toast.LENGTH_SHORT).show();
			// 进入个人资料，返回时回到主界面“我的”
			Intent intent = new Intent(activity, GeRenZiLiaoActivity.class);
			intent.putExtra("zhuceFlag", "zhuce");
			activity.startActivity(intent);
			// Finished so the profile screen replaces registration on the back stack.
			activity.finish();
		} else {
			// Any other code from the server is shown as a generic registration failure.
			Toast.makeText(activity, "注册失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
