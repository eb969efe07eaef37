/*
 * Asks the server whether a user has already evaluated the app, then sends them to the matching
 * screen. doInBackground sends a GET request with the userId given as the first execute argument
 * and returns the response body re-serialised as JSON text, or null if anything fails.
 * onPostExecute runs on the UI thread. When "result" is "1" it opens the evaluation form and
 * finishes the current activity. Otherwise it copies the server's stored evaluation into the
 * "evaluation" SharedPreferences file and opens the detail activity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.SheZhi_PingJiaWoMenActivity;
import com.gc.gc_android.activity.SheZhi_PingJiaXiangqingActivity;
import com.gc.gc_android.tools.SystemSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 〈用于请求是否评价过gc app 数据〉
 */

public class SheZhi_PingJiaFlagAsync extends AsyncTask<Object, String, String> {
	private View view;
	private Activity activity;
	public SheZhi_PingJiaFlagAsync(Activity activity, View view) {
		this.activity=activity;
		this.view = view;
	}

	protected String doInBackground(Object... arg0) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		// The cast runs before the try block, so a first argument that is not a String is not
		// caught here. Any further arguments are ignored.
		String userId = (String) arg0[0];
		try {
			
			sb.append(SystemSet.URL+"/evaluateUsFlag.do?userId="+userId);
			// 使用GET方法获取数据
	        HttpGet get = new HttpGet(sb.toString());
	        
	        // 返回HttpResponse对象    
	        HttpResponse response = client.execute(get);
	        
	    	String res = EntityUtils.toString(response.getEntity(), "UTF-8");		
			// Parsing and then re-serialising checks that the body is a JSON object. A body that
			// is not JSON throws, leaves result null, and is reported as a network error below.
			JSONObject js = new JSONObject(res);
			result = js.toString();			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void onPostExecute(String result) {
		// 请求失败（网络异常或返回的不是 JSON）时没有结果
		if (result == null) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject =  new JSONObject(result);
			String temp = jsonObject.getString("result");
			// Only the exact string "1" opens the form. Any other value is read as carrying an
			// "evaluation" object. If that object or any of its six fields is missing, getString
			// throws, the catch below handles it, and no screen opens.
			if("1".equals(temp)){
				Intent it = new Intent(activity,SheZhi_PingJiaWoMenActivity.class);
				activity.startActivity(it);
				activity.finish();
			}else{
				SharedPreferences sp= activity.getSharedPreferences("evaluation", Context.MODE_PRIVATE);
				SharedPreferences.Editor shareData = sp.edit();
				JSONObject js = jsonObject.getJSONObject("evaluation");
				shareData.putString("overallScore", js.getString("overallScore"));
				shareData.putString("evaluationContent", js.getString("evaluationContent"));
				shareData.putString("courseQualityScore", js.getString("courseQualityScore"));
				shareData.putString("operationFlowScore", js.getString("operationFlowScore"));
				shareData.putString("interfaceLayoutScore", js.getString("interfaceLayoutScore"));
				shareData.putString("id", js.getString("id"));
				// commit writes before it returns, so the preferences already hold these values
				// when the detail activity starts. Unlike the "1" branch, the current activity
				// stays open.
				shareData.commit();
				Intent it = new Intent(activity,SheZhi_PingJiaXiangqingActivity.class);
				activity.startActivity(it);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
