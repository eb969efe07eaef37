/*
 * Adds one item to the user's shopping cart on a background thread, then asks the server for the
 * cart's new item count and stores it in SystemSet.GOUWUCHENUMBER. Both requests are GETs to
 * SystemSet.URL that carry their arguments as an RSA-encrypted JSON string in the data query
 * parameter. doInBackground returns either the server's addFlag or a local error code, and
 * onPostExecute turns that code into a toast on the UI thread. Callers pass userId, sourceId and
 * sourceType to execute, in that order.
 */
package com.gc.gc_android.async;

import android.app.Activity;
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

/**
 * 加入购物车
 * 
 * 参数：String userId, String sourceId, String sourceType
 */
public class AddShopCarAsync extends AsyncTask<String, Integer, String> {

	/**
	 * Static, so every instance shares one client; it is shut down and replaced between the two
	 * requests, and the replacement stays for the next task.
	 */
	public static HttpClient httpClient = new DefaultHttpClient();
	/**
	 * Holds the add-to-cart URL first and is replaced by a fresh buffer for the count request.
	 */
	private StringBuffer sb = new StringBuffer();
	private SharedPreferences.Editor shareData;
	private View view;
	private Activity activity;

	public AddShopCarAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {

		String userId = params[0];
		String sourceId = params[1];
		String sourceType = params[2];
		
		sb.append(SystemSet.URL + "/addCar.do");

		String data = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			map.put("sourceId", sourceId);
			map.put("sourceType", sourceType);
			JSONObject paramsObject = new JSONObject(map);
			data = RsaCodeUtils.encryptDataByRSA64(paramsObject.toString());
			sb.append("?data=" + data);		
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
			// addFlag becomes the return value once the count request succeeds, so the server's
			// "0" to "3" pass straight through to onPostExecute.
			String addFlag = jsonObject.getString("addFlag");
			
			// 重新获取数量
			sb = new StringBuffer();
			sb.append(SystemSet.URL + "/shopCarCount.do");

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			JSONObject paramsObject = new JSONObject(map);
			data = null;
			try {
				data = RsaCodeUtils.encryptDataByRSA64(paramsObject.toString());
			} catch (Exception e) {
				Log.i("LoginAsync doInBackground",
						"EncryptDataByRSA64 Exception");
				// Replaces the server's add result, so the caller sees "500" even though the count
				// request below is still sent.
				addFlag = "500";
			}
			sb.append("?data=" + data);
			
			// 换用新连接前释放旧连接
			httpClient.getConnectionManager().shutdown();
			httpClient = new DefaultHttpClient();
			HttpGet get1 = new HttpGet(sb.toString());// 发起GET请求
			HttpResponse httpResponse1 = httpClient.execute(get1);
			String str1 = EntityUtils.toString(httpResponse1.getEntity(),
					"UTF-8");
			JSONObject jsonObject1 = new JSONObject(str1);
			// Updated only when both requests and both parses succeed; on any exception the shared
			// count keeps its old value.
			SystemSet.GOUWUCHENUMBER = jsonObject1.getInt("shopCarCount");
			return addFlag;
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			// "400" means a network failure and "500" a missing or malformed JSON field, in either
			// request.
			return "400";
		} catch (JSONException e) {
			Log.i("LoginAsync doInBackground", " JSONException");
			return "500";
		}

	}

	@Override
	protected void onPostExecute(String result) {
		// "400" and "500" are local codes and "0" to "3" come from the server; any other value
		// shows no toast.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "加入购物车失败！", Toast.LENGTH_SHORT)
					.show();
		}else if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "加入购物车成功！", Toast.LENGTH_SHORT)
			.show();
		}else if ("2".equals(result)) {
			Toast.makeText(view.getContext(), "该课程已在订单中！", Toast.LENGTH_SHORT)
					.show();
		}else if ("3".equals(result)) {
			Toast.makeText(view.getContext(), "该课程已在购物车中！", Toast.LENGTH_SHORT)
					.show();
		}
	}

}
