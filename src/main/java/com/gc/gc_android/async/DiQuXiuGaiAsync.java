/*
 * Sends one user-field update to the server as RSA-encrypted JSON and, when the update flag is
 * "9", saves the new city name and area locally. onPreExecute shows a progress dialog and
 * onPostExecute dismisses it. onPostExecute then maps the result to a toast: "1" success, "0"
 * server refusal, "400" network error, "500" bad response. On success it opens the personal-data
 * screen and finishes the calling activity.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
 * 继承AsyncTask，实现该地区修改的异步任务
 * 
 * 
 */
public class DiQuXiuGaiAsync extends AsyncTask<String,Integer, String>{
	/**
	 * Holds the request URL built in doInBackground; it is never cleared, which fits AsyncTask
	 * allowing only one execute per instance.
	 */
	private StringBuffer sb = new StringBuffer();

	private SharedPreferences.Editor shareData;
	private View view;
	private ProgressDialog dialog;
	private Activity activity;
	/**
	 * 重写方法（父类方法）
	 */
	@Override
	protected String doInBackground(String... param) {
		HttpClient client = null;
		String result="";
		// 将URL与参数拼接
		String area = param[1];
		String updateFlag = param[2];
		String cityName = param[3];
		sb.append(SystemSet.URL + "//updateUser.do");
		try {
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("userId", param[0]);
			paramMap.put("data", param[1]);
			paramMap.put("flag", param[2]);
			JSONObject paramsObject = new JSONObject(paramMap);
			String data=null;
			// 加密数据，失败时不附加参数
			try {
				data = RsaCodeUtils.encryptDataByRSA64(paramsObject.toString());
				// If encryption fails, the request is still sent, just without a data parameter.
				sb.append("?data=" + data);
			} catch (Exception e) {
				Log.i("LoginAsync doInBackground", "EncryptDataByRSA64 Exception");
			}
			
			client = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse response = client.execute(get);
			
			String jsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
			JSONObject json = new JSONObject(jsonStr);
			// A response without updateFlag throws JSONException, so the result becomes "500".
			result = json.getString("updateFlag");
			// 判断结果
			if ("1".equals(result)) {
				// 保存地区信息到 SharedPreferences
				SharedPreferences shareEdit = view
						.getContext()
						.getSharedPreferences("user",Context.MODE_PRIVATE);
				shareData = shareEdit.edit();
				// Only flag "9" writes local data; for other flags a server success leaves the
				// preferences untouched. commit writes synchronously, which is acceptable on this
				// background thread.
				if("9".equals(updateFlag)){
					shareData.putString("cityName", cityName);
					shareData.putString("area", area);
					shareData.commit();
				}
			}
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
	public DiQuXiuGaiAsync(Activity activity,View view){
		this.view = view;
		this.activity = activity;
	}
	
	/**
	 * 执行后台任务之前的任务(提供一个加载中对话框)
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(view.getContext(), null, "正在加载中，请稍候...");
	}
	
	/**
	 * 后台任务完成后，处理结果
	 */
	@Override
	protected void onPostExecute(String result) {
		// 关闭对话框
		dialog.dismiss();
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if("0".equals(result)){
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		}else if("1".equals(result)){
			Toast.makeText(view.getContext(), "操作成功！", Toast.LENGTH_SHORT).show();
			//页面跳转
			Intent intent = new Intent(activity, GeRenZiLiaoActivity.class);
			activity.startActivity(intent);
			// Finishing removes this screen, so pressing back does not return to the edit form.
			activity.finish();
		}
	}
}
