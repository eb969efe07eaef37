/*
 * Deletes one saved address on the server by its id and reports the outcome in a toast.
 * doInBackground returns the server's deleteFlag, "400" on network failure or "500" on unreadable
 * JSON. On "1", onPostExecute starts the address list screen again and finishes the current
 * activity. Any result other than these four values shows no message.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.WoDeDiZhiActivity;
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
 * 继承AsyncTask，实现地址删除的异步任务
 * 
 * 
 */
public class DiZhiShanChuAsync extends AsyncTask<String,Integer, String>{
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	/**
	 * 重写方法（父类方法）
	 */
	@Override
	protected String doInBackground(String... param) {
		HttpClient client = null;
		String result="";
		// 将URL与参数拼接
		sb.append(SystemSet.URL + "/doDeleteAddress.do");
		// The id is appended to the query string unencoded, so it must already be URL-safe.
		sb.append("?addressId=" + param[0]);
		Log.i("-------addressId", param[0]);
		try {
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse response = client.execute(get);
			String jsonStr = EntityUtils.toString(response.getEntity(),
					"UTF-8");
			JSONObject json = new JSONObject(jsonStr);
			result = json.getString("deleteFlag");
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
	public DiZhiShanChuAsync(Activity activity,View view){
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
			Toast.makeText(view.getContext(), "删除成功！", Toast.LENGTH_SHORT).show();
			//页面跳转
			Intent intent = new Intent(activity, WoDeDiZhiActivity.class);
			// A fresh address list activity is started so the deleted entry no longer appears, and
			// finish removes the current screen from the back stack.
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
