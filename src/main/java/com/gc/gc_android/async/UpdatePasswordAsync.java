/*
 * Changes or recovers a user's password. doInBackground takes userId, new value, flag and a result
 * flag. It packs the first three into a JSON object, encrypts it with
 * RsaCodeUtils.encryptDataByRSA64, sends it as a single "data" parameter to updateUser.do, and
 * returns the response's "updateFlag". Network and parse failures become "400" and "500".
 * onPostExecute toasts by code. On "1", a result flag of "02" finishes the activity as a recovery;
 * any other value opens GeRenZiLiaoActivity.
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
 * 用于修改密码的操作
 */
public class UpdatePasswordAsync extends AsyncTask<String, Integer, String> {

	private Activity activity;	
	private SharedPreferences.Editor shareData;
	private View view;
	/**
	 * Appended to in doInBackground. Because an AsyncTask runs only once, it holds one URL per
	 * instance.
	 */
	private StringBuffer sb = new StringBuffer();
	private String resultFlag; 
	public UpdatePasswordAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	protected String doInBackground(String... arg0) {
		HttpClient client = null;
		String result = null;
		//修改内容
		String data = arg0[1];
		//标示 数字3 为密码修改
		String flag = arg0[2];
		// Kept in a field because onPostExecute needs it. AsyncTask makes field writes in
		// doInBackground visible in onPostExecute.
		resultFlag =  arg0[3]; 
		sb.append(SystemSet.URL+"//updateUser.do");
		try {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", arg0[0]);
			params.put("data", arg0[1]);
			params.put("flag", arg0[2]);
			JSONObject jo = new JSONObject(params);
			// The whole map is serialised and encrypted, so userId, data and flag travel only
			// inside this one value.
			String str = RsaCodeUtils.encryptDataByRSA64(jo.toString());
			sb.append("?data=" + str);
		} catch (Exception e) {
			// If encryption throws, only this log records it. The request below still runs, with
			// no data parameter.
			Log.i("LoginAsync doInBackground","EncryptDataByRSA64 Exception");
		}
		
		try {
			// 创建HttpClient对象
			client = new DefaultHttpClient();
			// 使用GET方法获取数据
	        HttpGet get = new HttpGet(sb.toString());
	        
	        // 返回HttpResponse对象    
	        HttpResponse response = client.execute(get);
	        
	    	String res = EntityUtils.toString(response.getEntity(), "UTF-8");			
			JSONObject js = new JSONObject(res);
			// 保存解析之后的数据
			result = js.getString("updateFlag");
			// The local password is overwritten only after the server confirms, and only when the
			// flag is "3". For example, flag "3" with updateFlag "1" stores the new value;
			// updateFlag "0" leaves preferences untouched.
			if("1".equals(result)){
				SharedPreferences sharepref = view.getContext()
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				shareData = sharepref.edit();
				if ("3".equals(flag)) {
					Helper.putPassWord(shareData, data).commit();
				}
			}
		} catch (IOException e) {
			result = "400";
			Log.i("LoginAsync doInBackground"," IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground"," JSONException");
		} finally {
			// 关闭连接
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	protected void onPostExecute(String result) {

		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			// "02".equals already rules out the empty string. Null, "" or any other value take the
			// profile-screen branch, which does not finish this activity.
			if (!"".equals(resultFlag)&&"02".equals(resultFlag)) {
				Toast.makeText(view.getContext(), "密码找回操作成功！",
						Toast.LENGTH_SHORT).show();
				activity.finish();
			} else {
				Toast.makeText(view.getContext(), "密码修改操作成功！",
						Toast.LENGTH_SHORT).show();
				Intent it = new Intent(activity, GeRenZiLiaoActivity.class);
				activity.startActivity(it);
			}
		}
	}

}
