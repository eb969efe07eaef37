/*
 * Loads one order's details by id and stores them in the "order" SharedPreferences for the payment
 * confirmation screen. doInBackground copies the order id, number, name and total, plus the user's
 * stored balance, then returns "1". Network errors give "400", and missing or malformed JSON gives
 * "500". onPostExecute opens ConfirmPayActivity only on "1" and leaves the current activity on the
 * back stack.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.ConfirmPayActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承AsyncTask，实现订单结算的异步任务
 * 
 * 
 */
public class DingDanJieSuanAsync extends AsyncTask<String,Integer, String>{
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	
	/**
	 * The "user" preferences, read only so the balance can be copied into the order data.
	 */
	private SharedPreferences userSharedPreferences;
	private SharedPreferences.Editor shareData;

	/**
	 * 重写方法（父类方法）
	 */
	@Override
	protected String doInBackground(String... param) {
		HttpClient client = null;
		String result="";
		// 将URL与参数拼接
		sb.append(SystemSet.URL + "/toMyOrderDetails.do");
		sb.append("?id=" + param[0]);
		Log.i("-------id", param[0]);
		try {
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse response = client.execute(get);
			String jsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
			JSONObject json = new JSONObject(jsonStr);
			// The response must contain an "order" object; if it or any of the four keys below is
			// missing, a JSONException leads to "500" before anything is committed.
			JSONObject orderJson=json.getJSONObject("order");
			
			userSharedPreferences = activity.getSharedPreferences(
					"user", Context.MODE_PRIVATE);
			
			SharedPreferences shareEdit = activity.getSharedPreferences("order",
					Context.MODE_PRIVATE);
			shareData = shareEdit.edit();
			shareData.putString("id", orderJson.getString("id"));
			shareData.putString("ordNo", orderJson.getString("ordNo"));
			shareData.putString("ordName", orderJson.getString("ordName"));
			shareData.putString("ordTotalMoney", orderJson.getString("ordTotalMoney"));
			// The balance is copied from the "user" preferences, or "" if none was stored, so the
			// payment screen can read every value from "order" alone.
			shareData.putString("userBalance", userSharedPreferences.getString("balance", ""));
			shareData.commit();
			// Set only after commit returns, so "1" means the order data is saved before the next
			// screen reads it.
			result = "1";
		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		}catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		}finally{
			// 关闭连接
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * 构造函数
	 */
	public DingDanJieSuanAsync(Activity activity,View view){
		this.view = view;
		this.activity = activity;
	}
	
	/**
	 * 后台任务完成后，处理结果
	 */
	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if("0".equals(result)){
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		}else if("1".equals(result)){
			//页面跳转
			Intent intent = new Intent(activity, ConfirmPayActivity.class);
			// There is no finish call here, so pressing back on the payment screen returns to this
			// one.
			activity.startActivity(intent);
		}
	}
}
