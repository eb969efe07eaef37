/*
 * Queries the user's course list, filtered by study status, name and year, then replaces the
 * current activity with MyCourseActivity showing the results. doInBackground encrypts the user id
 * with RsaCodeUtils, builds the GET URL and returns the raw body, with "400" for I/O failures and
 * "500" for JSON failures. onPostExecute first closes the ImageHandler progress dialog if one was
 * given, then shows a toast for those codes. Otherwise it turns each listMyCourse entry into a map
 * of display strings and passes the list along with titleFlag, which is stored during
 * doInBackground only so that it can be forwarded.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.MyCourseActivity;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.ImageHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnCourseAsync extends AsyncTask<Object, Integer, String> {

	private Activity activity;
	private View view;
	private String titleFlag;
	/**
	 * Replaced on every doInBackground call and shut down in the finally block, so it cannot be
	 * reused once the task ends.
	 */
	public HttpClient httpClient = null;
	private ImageHandler imageHandler;
	
	public LearnCourseAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Use this constructor when the caller shows a progress dialog through imageHandler. The other
	 * constructor leaves it null, so onPostExecute skips closing it.
	 */
	public LearnCourseAsync(Activity activity, View view, ImageHandler imageHandler) {
		this.activity = activity;
		this.view = view;
		this.imageHandler = imageHandler;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		
		String result = null;
		StringBuffer sb = new StringBuffer();
		httpClient = new DefaultHttpClient();
		try {
			// Expects five String params in this order: userId, studyStatus, name, year and
			// titleFlag. Only userId is encrypted.
			String userId = RsaCodeUtils.encryptDataByRSA64((String) params[0]);
			String studyStatus = (String) params[1];
			String name = (String) params[2];
			String year = (String) params[3];
			titleFlag = (String) params[4];
			
			// 加密后的 userId（Base64 含 + / =）与手填的名称须编码
			sb.append(SystemSet.URL).append("/toMyCourseList.do").append("?userId=").append(Uri.encode(userId)) .append("&studyStatus=").append(studyStatus) .append("&name=").append(Uri.encode(name)) .append("&year=").append(Uri.encode(year));
			HttpGet request = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(request);
			result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		}catch (IOException e) {
			httpClient.getConnectionManager().shutdown();
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("CreateOrderAsync doInBackground", " JSONException");
		} catch (Exception e) {
			Log.i("CreateOrderAsync doInBackground", " dataException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// 查询失败时也关闭进度条
		if(imageHandler!=null){
			imageHandler.closeProgressDialog();
		}
		if ("400".equals(result)) {
			if(view==null){
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(view.getContext(), "网络异常！",Toast.LENGTH_SHORT).show();
			}
		} else if ("500".equals(result)) {
			if(view==null){
				Toast.makeText(activity, "获取数据异常！",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(view.getContext(),"获取数据异常！", Toast.LENGTH_SHORT).show();
			}
		} else if (result != null && !"".equals(result)) {
			
			List<Map<String, Object>> newMapList = new ArrayList<Map<String, Object>>();
			if(result!=null && !"".equals(result)){
				try {
					JSONArray jsonArr = null;
					JSONObject jsonObject = new JSONObject(result);
					jsonArr = jsonObject.getJSONArray("listMyCourse");
					if (jsonArr!=null) {
						for (int i = 0; i < jsonArr.length(); i++) {
							Map<String, Object> map = new Hashtable<String, Object>();
							map.put("id", jsonArr.getJSONObject(i).getString("id"));
							map.put("CImage", jsonArr.getJSONObject(i).getString("CImage"));
							map.put("CName", jsonArr.getJSONObject(i).getString("CName"));
							// Hours and year are merged for display. For example, CCredithour 32
							// with year Y gives "32学时 Y年".
							map.put("CCredithour", jsonArr.getJSONObject(i).getString("CCredithour")+"学时"+" "+jsonArr.getJSONObject(i).getString("year")+"年");
							map.put("codeName", jsonArr.getJSONObject(i).getString("codeName"));
							// Seven fields are packed into one string joined by "-": studyStatus,
							// id, teacherName, hours, cwPeriod, cwno and pjFlag, in that order.
							// Splitting on "-" depends on that order, and a value that itself
							// contains "-" shifts the later fields.
							map.put("studyStatus", jsonArr.getJSONObject(i).getString("studyStatus")+"-"+jsonArr.getJSONObject(i).getString("id")+"-"+jsonArr.getJSONObject(i).getString("teacherName")+"-"+jsonArr.getJSONObject(i).getString("hours") +"-"+jsonArr.getJSONObject(i).getString("cwPeriod")+"-"+jsonArr.getJSONObject(i).getString("cwno")+"-"+jsonArr.getJSONObject(i).getString("pjFlag"));
							newMapList.add(map);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			Intent intent = new Intent(activity, MyCourseActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("titleFlag", titleFlag);
			bundle.putSerializable("data", (Serializable) newMapList);
			intent.putExtra("myCourseList", bundle);
			activity.startActivity(intent);
			// finish removes this activity so that MyCourseActivity takes its place in the back
			// stack.
			activity.finish();
		} else {
			// Reached for a null or empty result, including the null left by the generic exception
			// handler.
			Toast.makeText(activity, "查询无结果！", Toast.LENGTH_SHORT).show();
		}

	}

}
