/*
 * Sends a pay request for one order and reports the outcome on the UI thread. doInBackground
 * RSA-encrypts the order number and user id, sends them as a GET query and returns either the
 * server's JSON text or the marker "400" (I/O failure) or "500" (bad JSON). onPostExecute turns
 * these into toasts. On a payFlag of "1" it also updates the "user" preferences and opens
 * MyOrderActivity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.MyOrderActivity;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPayAsync extends AsyncTask<String, Integer, String> {
	/**
	 * Static, so every instance of this task sends its requests through this one client.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();
	/**
	 * Collects the request URL. It is never cleared, so each instance is meant for one execute
	 * call.
	 */
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	private SharedPreferences.Editor shareData;

	public UserPayAsync(Activity activity, View v) {
		this.view = v;
		this.activity = activity;
	}

	/**
	 * params[0] is the order number and params[1] the user id, both required.
	 */
	protected String doInBackground(String... params) {

		String result = null;
		String ordNo = params[0];
		String userId = params[1];

		sb.append(SystemSet.URL + "/zhanghupay.do");
		try {
			ordNo = RsaCodeUtils.encryptDataByRSA64(ordNo);
			userId = RsaCodeUtils.encryptDataByRSA64(userId);
			sb.append("?ordNo="+ordNo+"&userId="+userId);
		} catch (Exception e) {
			Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
		}

		try {

			HttpGet request = new HttpGet(sb.toString());
			HttpResponse response = httpClient.execute(request);

			String responseFromServer = EntityUtils.toString(
					response.getEntity(), "UTF-8");
			JSONObject obj = new JSONObject(responseFromServer);
			// The value is unused, but the call throws JSONException when "payFlag" is absent, so
			// such a reply ends as "500".
			obj.getString("payFlag");
			result = obj.toString();

		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		}
		return result;
	}

	protected void onPostExecute(String result) {
		try {
			if ("400".equals(result)) {
				Toast.makeText(view.getContext(), "网络异常！",
						Toast.LENGTH_SHORT).show();
			} else if ("500".equals(result)) {
				Toast.makeText(view.getContext(), "获取数据异常！",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject = new JSONObject(result);

				if("0".equals(jsonObject.getString("payFlag"))){
					Toast.makeText(view.getContext(), "支付失败！", Toast.LENGTH_SHORT).show();
				}else if("1".equals(jsonObject.getString("payFlag"))){
					// "balance" is overwritten with the server's figure. The stored unpaid-order
					// count drops by one; for example "3" becomes "2".
					SharedPreferences share = activity.getSharedPreferences("user", 0);
					shareData = activity.getSharedPreferences("user", 0).edit();
					
					shareData.putString("balance", jsonObject.getString("balance"));
					shareData.putString("orderUnpayNum", String.valueOf(Integer.valueOf(share.getString("orderUnpayNum", ""))-1));
					shareData.commit();
					
					Toast.makeText(view.getContext(), "支付成功！", Toast.LENGTH_SHORT).show();
					
					Intent i = new Intent(activity, MyOrderActivity.class);
					i.putExtra("page", 0);
					activity.startActivity(i);
				}
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
