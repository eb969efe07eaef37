/*
 * Sends a user id and an integral amount to the server's update endpoint. When the JSON "result"
 * parses to a positive integer, it adds the same amount to the "surplusIntegral" long in the
 * "user" preferences. Network and JSON failures return null, which onPostExecute ignores, so the
 * local balance changes only after a positive reply.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAddAsync extends AsyncTask<String, Integer, String>{
	
	private Activity activity;
	/**
	 * Kept in a field because onPostExecute adds it after the request. It must parse as a long;
	 * for example, "20" added to a stored 100 gives 120.
	 */
	private String integral;
	
	public IntegralAddAsync(Activity activity){
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		String result = null;
		try {
			String userId = params[0];
			integral = params[1];
			HttpGet get = new HttpGet(SystemSet.URL + "/updateIntegral.do?userId="+userId+"&integral="+integral);
			HttpResponse httpResponse = httpClient.execute(get);
			String responseData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			JSONObject jsonObject = new JSONObject(responseData);
			result = jsonObject.getString("result");
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground"," IOException");
			return null;
		}catch (JSONException e) {
			Log.i("LoginAsync doInBackground"," JSONException");
			return null;
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			if(Integer.parseInt(result) > 0){
	        	SharedPreferences shareData = this.activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
	        	SharedPreferences.Editor editor = shareData.edit();
	        	editor.putLong("surplusIntegral", shareData.getLong("surplusIntegral", 0L) + Long.parseLong(this.integral));
	        	editor.commit();     	
	        }
		}
    }

}
