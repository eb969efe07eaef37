/*
 * Loads ranges of a user's integral records in two modes chosen by params[1]. "first" asks the
 * server for the total count, fetches the first range and starts JiFenJiLuActivity with the rows,
 * count and paging values in an "integralParams" bundle. "next" fetches a further range, appends
 * its rows to the passed adapter and restores the list position. Both modes turn each entry of the
 * JSON "list" array into a row with a fixed title, the ordMoneysum amount prefixed by "+", and
 * ordPaytime. Network and JSON failures become the local codes "400" and "500", which are shown as
 * toasts.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.activity.JiFenJiLuActivity;
import com.gc.gc_android.adapter.MySimpleAdapter;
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

public class JiFenJiLuListAsync extends AsyncTask<Object, Integer, String> {
	private View view;
	private Activity activity;
	public String userId;
	/**
	 * begin is the index of the first record requested and total is the number of records per
	 * request.
	 */
	private int begin;
	private int total;
	private MySimpleAdapter adapter;
	private ListView listView;
	private String type;
	private int selectedItem;
	private String count;
	
	public JiFenJiLuListAsync(Activity activity, View view){
		this.activity = activity;
		this.view = view;
	}

    @Override
	protected String doInBackground(Object... params) {
		String result = null;
		HttpClient httpClient = new DefaultHttpClient();
		StringBuffer sb = new StringBuffer();
		this.userId = (String)params[0];
		
		try {
			this.type = (String)params[1];
			if("next".equals(type)){//加载更多积分数据
				// "next" expects params in this order: userId, "next", begin (Integer), total
				// (Integer), MySimpleAdapter, ListView, position to select (Integer). A wrong type
				// makes the cast throw.
				this.begin = (Integer)params[2];
				this.total = (Integer)params[3];
				this.adapter = (MySimpleAdapter)params[4];
				this.listView = (ListView)params[5];
				this.selectedItem = (Integer)params[6];
				
				// The end index is inclusive: begin 0 and total 10 request records 0 through 9.
				sb.append(SystemSet.URL + "/getIntegralListByUserId.do?userId="+userId+"&begin="+this.begin+"&end="+(this.begin+this.total-1));
				HttpGet get = new HttpGet(sb.toString());
				HttpResponse httpResponse = httpClient.execute(get);
				result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			}else if("first".equals(type)){
				// The count request and the list request share one client and run one after the
				// other. If the count request fails, the catch blocks skip the list request.
				sb.append(SystemSet.URL + "/getIntegralCountByUserId.do?userId="+userId);
				HttpGet get = new HttpGet(sb.toString());
				HttpResponse httpResponse = httpClient.execute(get);
				String responseData = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				JSONObject jsonObject = new JSONObject(responseData);
				this.count = jsonObject.getString("count");
				
				// In "first" mode, params[2] and params[3] are read only after the count has been
				// parsed.
				this.begin = (Integer)params[2];
				this.total = (Integer)params[3];
				StringBuffer sb1 = new StringBuffer();
				sb1.append(SystemSet.URL + "/getIntegralListByUserId.do?userId="+userId+"&begin="+this.begin+"&end="+(this.begin+this.total-1));
				HttpGet get1 = new HttpGet(sb1.toString());
				HttpResponse httpResponse1 = httpClient.execute(get1);
				result = EntityUtils.toString(httpResponse1.getEntity(),"UTF-8");
			}
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground"," IOException");
			result = "400";//网络异常
		}catch (JSONException e) {
			Log.i("LoginAsync doInBackground"," JSONException");
			result = "500";//返回数据异常
		}finally{
			
			httpClient.getConnectionManager().shutdown();
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		if("400".equals(result)){
			Toast.makeText(view.getContext(),"网络异常！", Toast.LENGTH_SHORT).show();
		}else if("500".equals(result)){
			Toast.makeText(view.getContext(),"获取数据异常！", Toast.LENGTH_SHORT).show();
		}else if(result != null && !"".equals(result)){
			// Both branches build rows the same way. A JSON error partway keeps the rows already
			// built.
			if("next".equals(type)){//加载更多
				List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();//积分记录列表
				try {
					JSONObject jsonObject;
					if (result != null && !"".equals(result)) {
						jsonObject = new JSONObject(result);
						JSONArray jsonArr = jsonObject.getJSONArray("list");// 积分记录列表
						if (jsonArr != null) {
							for (int i = 0; i < jsonArr.length(); i++) {
								Map<String, Object> map = new Hashtable<String, Object>();
								map.put("jifentitle", "购买课程");
								map.put("jifen", "+"+jsonArr.getJSONObject(i).getString("ordMoneysum"));
								map.put("jifenshijian", jsonArr.getJSONObject(i).getString("ordPaytime"));
								mapList.add(map);
							}
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Rows are appended rather than replacing the data. The selection is set after the
				// refresh so the list stays at selectedItem instead of jumping.
				this.adapter.addItems(mapList);
				this.adapter.notifyDataSetChanged();  // 当listview的数据源发生改变的时候，就会回执listview进行页面的重绘。
				this.listView.setSelection(this.selectedItem);
			}else if("first".equals(type)){
				List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>();//积分记录列表
				try {
					JSONObject jsonObject;
					if (result != null && !"".equals(result)) {
						jsonObject = new JSONObject(result);
						JSONArray jsonArr = jsonObject.getJSONArray("list");// 积分记录列表
						if (jsonArr != null) {
							for (int i = 0; i < jsonArr.length(); i++) {
								Map<String, Object> map = new Hashtable<String, Object>();
								map.put("jifentitle", "购买课程");
								map.put("jifen", "+"+jsonArr.getJSONObject(i).getString("ordMoneysum"));
								map.put("jifenshijian", jsonArr.getJSONObject(i).getString("ordPaytime"));
								mapList.add(map);
							}
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent(this.activity,JiFenJiLuActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", this.userId);
				// count is passed on as the string the server returned, not as a number.
				bundle.putString("count", this.count);
				bundle.putInt("begin", this.begin);
				bundle.putInt("total", this.total);
				bundle.putSerializable("data", (Serializable)mapList);
				intent.putExtra("integralParams", bundle);
				this.activity.startActivity(intent);
			}
		}
	}
}
