/*
 * Asks the server's getDBConnection.do endpoint whether it is available and reads the "result"
 * field of the JSON reply. If that field is "1", the shared SystemSet.autoUpdate flag is set to
 * true and an UpdateVersion check starts, using an UpdateVersionHandler bound to the activity. Any
 * other outcome sets the flag to false and shows a "server connection failed" toast.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gc.gc_android.handler.UpdateVersionHandler;
import com.gc.gc_android.tools.SystemSet;
import com.gc.gc_android.tools.UpdateVersion;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckServerAvailableAsync extends AsyncTask<String, Integer, String> {
	private Activity activity;
	public CheckServerAvailableAsync(Activity activity) {
		this.activity = activity;
	}
	@Override
	protected String doInBackground(String... params) {
		
		// 网络请求超时设置
		HttpParams httpParams = new BasicHttpParams();
		// Both values are in milliseconds: 5000 ms to connect and 5000 ms waiting for data, so an
		// unreachable server fails after about five seconds instead of blocking the task.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			String result = null;
			try {
				HttpGet get = new HttpGet(SystemSet.URL + "/getDBConnection.do");
				HttpResponse httpResponse = httpClient.execute(get);
				String s = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(s);
				result = jsonObject.getString("result");
			} catch (IOException e) {
				Log.i("CheckServerAvailableAsync doInBackground", " IOException");
			} catch (JSONException e) {
				Log.i("CheckServerAvailableAsync doInBackground", " JSONException");
			}
			// result stays null after an IOException or JSONException. In onPostExecute, null
			// takes the else branch, the same as any value other than "1".
			return result;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if ("1".equals(result)) {
			SystemSet.autoUpdate=true;
			if (SystemSet.autoUpdate) {
				UpdateVersionHandler handler = new UpdateVersionHandler(activity);
				UpdateVersion updateVersion = new UpdateVersion(activity, true, handler);
				updateVersion.updateVersion();
			}
		} else {
			SystemSet.autoUpdate=false;
			Toast.makeText(activity, "服务器连接失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
