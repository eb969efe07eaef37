/*
 * Removes a course from the user's collection on the server and, on success, lowers the locally
 * stored collection count and reloads the collection list. doInBackground sends a GET to
 * delMyCollect.do, reads "delFlag" and maps network and parse errors to the codes "400" and "500".
 * onPostExecute shows a toast for each failure code; for "1" it starts a WoDoShouCangListAsync
 * with the adapter, list view and selected position it received.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.adapter.KeChengShouCangSimpleAdapter;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QuXiaoShouCangAsync extends AsyncTask<Object, Integer, String> {
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	private SharedPreferences userSharePreferences;
	private KeChengShouCangSimpleAdapter adapter;
	private ListView listView;
	private int selectedItem;
	private String id;
	private int sortRecord;
	
	public QuXiaoShouCangAsync(Activity activity,View view) {
		this.view = view;
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		HttpClient httpClient = null;
		// params[0] is both the stored id and the userId query value; 1 course id, 2 sortRecord, 3
		// adapter, 4 list view, 5 selected position.
		id = (String) params[0];
		sortRecord = (Integer) params[2];
		adapter = (KeChengShouCangSimpleAdapter) params[3];
		listView = (ListView) params[4];
		selectedItem = (Integer) params[5];
		String result = "";
		sb.append(SystemSet.URL + "/delMyCollect.do");
		sb.append("?userId=" + params[0]);
		sb.append("&courseId=" + params[1]);
		Log.i("-------id", (String) params[0]);
		try {
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String jsRe = EntityUtils
					.toString(httpResponse.getEntity(), "UTF-8");// 使用返回的HttpEntity创建字符串
			JSONObject jsonObject = new JSONObject(jsRe);
			result = jsonObject.getString("delFlag");
			userSharePreferences = view.getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
			// Only a "1" flag decrements the "collectCount" entry of the "user" preferences,
			// keeping the count in step with the server.
			if("1".equals(result)){
				Editor shareData = userSharePreferences.edit();
				shareData.putString("collectCount", String.valueOf(Integer.valueOf(userSharePreferences.getString("collectCount", "")) - 1));
				shareData.commit();
			}
		} catch (IOException e) {
			// "400" and "500" are local codes that never come from delFlag, so onPostExecute can
			// tell network errors from parse errors.
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");

		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		} else if("1".equals(result)){
			// The reload reuses the same adapter, list view and selected position, so the list
			// refreshes in place.
			WoDoShouCangListAsync woDoShouCang = new WoDoShouCangListAsync(activity,view,sortRecord,null);
			woDoShouCang.execute(id,"quxiao",1,20,adapter,listView,selectedItem);
		}
	}
}
