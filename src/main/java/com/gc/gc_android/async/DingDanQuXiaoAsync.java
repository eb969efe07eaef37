/*
 * Sends one GET request with an order id to the server's cancel endpoint on a background thread,
 * and on a "1" result lowers the unpaid-order count kept in the "user" preferences. onPostExecute
 * maps the result string to a toast or, on "1", opens MyOrderActivity on the tab chosen by the
 * second parameter and finishes the current activity. The codes "400" and "500" are made locally
 * for network and JSON failures, so they share one string channel with the server's own "0" and
 * "1".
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
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanQuXiaoAsync extends AsyncTask<String, Integer, String> {
	private StringBuffer sb = new StringBuffer();
	private String page;
	private View view;
	private Activity activity;
	private SharedPreferences userSharePreferences;
	
	public DingDanQuXiaoAsync(Activity activity, View view){
		this.view = view;
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = null;
		String result = null;
		
		// params must hold the order id at index 0 and the page code at index 1. The page code is
		// kept in a field because onPostExecute runs later on the UI thread and needs it to pick
		// the tab.
		this.page = params[1];//首页"0",待支付"1",已支付"2"
		sb.append(SystemSet.URL + "/toCancelOrder.do");
		sb.append("?id=" + params[0]);//订单id
		
		Log.i("-------id",params[0]);
		
		try {
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			String responseData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			JSONObject jsonObject = new JSONObject(responseData);
			result = jsonObject.getString("result");
			
			userSharePreferences = view.getContext().getSharedPreferences("user", Activity.MODE_PRIVATE);
			// The counter is stored as a string, so it is parsed, reduced by one and written back,
			// e.g. "3" becomes "2".
			if("1".equals(result)){//取消成功，待支付订单数减一
				SharedPreferences.Editor shareData = userSharePreferences.edit();
				shareData.putString("orderUnpayNum", String.valueOf(Integer.valueOf(userSharePreferences.getString("orderUnpayNum", "")) - 1));
				shareData.commit();
			}
			
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground"," IOException");
			return "400";
		} catch (JSONException e) {
			Log.i("LoginAsync doInBackground"," JSONException");
			return "500";
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}

	protected void onPostExecute(String result) {
		if("400".equals(result)){
			Toast.makeText(this.view.getContext(),"网络异常！", Toast.LENGTH_SHORT).show();
		}else if("500".equals(result)){
			Toast.makeText(this.view.getContext(),"获取数据异常！", Toast.LENGTH_SHORT).show();
		}else if("0".equals(result)){
			Toast.makeText(this.view.getContext(),"操作错误！", Toast.LENGTH_SHORT).show();
		}else if("1".equals(result)){
			//取消成功!
			//跳转到订单页
			Intent intent = new Intent(this.activity,MyOrderActivity.class);
			// Only "0", "1" and "2" set the extra; any other page code leaves the intent without
			// "page".
			if("0".equals(this.page)){//首页
				intent.putExtra("page", 0);
			}else if("1".equals(this.page)){//待支付
				intent.putExtra("page", 1);
			}else if("2".equals(this.page)){//已支付
				intent.putExtra("page", 2);
			}
			
			this.activity.startActivity(intent);
			this.activity.finish();
		}
	}
}
