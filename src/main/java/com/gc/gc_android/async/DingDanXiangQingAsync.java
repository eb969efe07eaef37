/*
 * Runs in two modes chosen by the second parameter. In "nosort" mode it fetches the course list of
 * one order over HTTP, turns each JSON entry into a Hashtable row, sorts the rows by the
 * constructor's sortType and starts DingDanXiangQingActivity with the list, order id and sort code
 * in a "params" bundle. In "sort" mode no request is made. doInBackground only returns the marker
 * "sort", and onPostExecute re-sorts the list held by the current DingDanXiangQingActivity in
 * place and refreshes the passed adapter. Both modes sort through sortCaseType.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.DingDanXiangQingActivity;
import com.gc.gc_android.adapter.DingDanXiangQingSimpleAdapter;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DingDanXiangQingAsync extends AsyncTask<Object, Integer, String> {
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	private String type;
	/**
	 * Two-digit code read by sortCaseType: the tens digit picks the field, and a units digit of 0
	 * sorts ascending while 1 sorts descending.
	 */
	private int sortType;
	private DingDanXiangQingSimpleAdapter adapter;
	private List<Map<String, Object>> mapList;
	private String orderId;
	
	public DingDanXiangQingAsync(Activity activity, View view, int sortType){
		this.view = view;
		this.activity = activity;
		this.sortType = sortType;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		String result = null;
		HttpClient httpClient = null;
		
		// params[0] is the order id and params[1] the mode; in "sort" mode params[2] must be a
		// DingDanXiangQingSimpleAdapter or the cast throws.
		this.orderId = (String)params[0];
		//params[1] "nosort":创建页面   "sort":排序操作
		this.type = (String)params[1];
		sb.append(SystemSet.URL + "/toMyCourseListByOrderId.do");
		sb.append("?id=" + params[0]);//订单id
		
		if("nosort".equals(type)){
			try {
				httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(sb.toString());
				HttpResponse httpResponse = httpClient.execute(get);
				result = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
			} catch (IOException e) {
				Log.i("LoginAsync doInBackground"," IOException");
				result = "400";//网络异常
			}finally{
				httpClient.getConnectionManager().shutdown();
			}
		} else if("sort".equals(type)){
			this.adapter = (DingDanXiangQingSimpleAdapter)params[2];
			// The marker "sort" sends onPostExecute into the re-sort branch. A type other than
			// "nosort" or "sort" leaves result null, and onPostExecute then does nothing.
			result = "sort";
		}
		
		return result;
	}

	protected void onPostExecute(String result) {
		if("400".equals(result)){
			Toast.makeText(this.view.getContext(),"网络异常！", Toast.LENGTH_SHORT).show();
		}else if("500".equals(result)){
			Toast.makeText(this.view.getContext(),"获取数据异常！", Toast.LENGTH_SHORT).show();
		}else if(result != null && !"".equals(result)){
			if("nosort".equals(this.type)){
				this.mapList = new ArrayList<Map<String,Object>>();
				try{
					// If parsing fails partway, the rows built so far are kept and the activity is
					// still started with them.
					JSONArray jsonArr = new JSONObject(result).getJSONArray("courseList");
					if(jsonArr != null){
						for(int i = 0; i < jsonArr.length(); i++){
							Map<String,Object> map = new Hashtable<String, Object>();
							map.put("id", jsonArr.getJSONObject(i).getString("id") );
							map.put("CPrice", jsonArr.getJSONObject(i).getString("CPrice") );
							// Raw CPrice and createTime stay under their own keys for sorting,
							// while the keys ending in "V" hold display text. This way the sort
							// never has to parse strings carrying a currency sign or suffix.
							map.put("CPriceV", "￥" + jsonArr.getJSONObject(i).getString("CPrice") );
							map.put("CImage", jsonArr.getJSONObject(i).getString("CImage") );
							map.put("goodNum", jsonArr.getJSONObject(i).getString("goodNum") );
							map.put("CName", jsonArr.getJSONObject(i).getString("CName") );
							map.put("studyNum", jsonArr.getJSONObject(i).getString("studyNum") );
							map.put("CCredithour", jsonArr.getJSONObject(i).getString("CCredithour") + "学时" );
							map.put("codeName", jsonArr.getJSONObject(i).getString("codeName") );
							map.put("createTime", jsonArr.getJSONObject(i).getString("createTime") );
							map.put("createTimeV", jsonArr.getJSONObject(i).getString("createTime") + "上传" );
							map.put("teacherName", jsonArr.getJSONObject(i).getString("teacherName") );
							map.put("year", jsonArr.getJSONObject(i).getString("year") + "年度" );
							mapList.add(map);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
				
				this.sortCaseType(this.sortType, this.mapList);
				
				Intent intent = new Intent(this.activity,DingDanXiangQingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("sortRecord", this.sortType);
				bundle.putString("orderId", this.orderId);
				bundle.putSerializable("data", (Serializable) this.mapList);
				intent.putExtra("params", bundle);
				this.activity.startActivity(intent);
				
			} else if("sort".equals(result)){
				// The list returned by getMapList is sorted in place and then the adapter is told
				// to redraw. Nothing happens if the activity is of another type.
				if(this.activity instanceof DingDanXiangQingActivity){
					DingDanXiangQingActivity at = (DingDanXiangQingActivity) this.activity;
					this.sortCaseType(this.sortType, at.getMapList());
					this.adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Sorts the given list in place: 10/11 by studyNum, 20/21 by createTime as a date, 30/31 by
	 * CPrice. Any other code leaves the order unchanged.
	 */
	public void sortCaseType(int sortType,List<Map<String, Object>> mapList) {
		// 排序操作
		switch (sortType) {
		case 10:
			this.floatSort("studyNum", true,mapList);// 人气
			break;
		case 11:
			this.floatSort("studyNum", false,mapList);// 人气
			break;
		case 20:
			this.dateSort("createTime", true,mapList);// 发布时间
			break;
		case 21:
			this.dateSort("createTime", false,mapList);// 发布时间
			break;
		case 30:
			this.floatSort("CPrice", true,mapList);// 价格
			break;
		case 31:
			this.floatSort("CPrice", false,mapList);// 价格
			break;
		}
	}
	
	/**
	 * Values are compared as floats, and a missing or empty value counts as 0. For example, "12.5"
	 * against "" compares 12.5 to 0, so ascending order puts the empty row first. Text that is not
	 * a number makes Float.valueOf throw NumberFormatException out of the sort.
	 */
	private void floatSort(final String field, final boolean normal,List<Map<String, Object>> mapList) {
		// 浮动型比较
		Collections.sort(mapList, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0,
					Map<String, Object> arg1) {
				String renqiStr0 = (String) arg0.get(field);
				String renqiStr1 = (String) arg1.get(field);
				Float renqi0 = 0f;
				Float renqi1 = 0f;

				if (renqiStr0 != null && !"".equals(renqiStr0))
					renqi0 = Float.valueOf(renqiStr0);
				if (renqiStr1 != null && !"".equals(renqiStr1))
					renqi1 = Float.valueOf(renqiStr1);

				int re = renqi0.compareTo(renqi1);
				// Negating the comparison reverses the order for descending sorts.
				if (!normal) // false为反
					re = -re;

				return re;
			}
		});
	}

	/**
	 * SimpleDateFormat.parse reads only a leading "yyyy-MM-dd", so "2015-03-01 10:00" and
	 * "2015-03-01 18:00" compare equal. A missing, empty or unparseable value leaves its Date
	 * null, and any pair containing a null compares as 0.
	 */
	private void dateSort(final String field, final boolean normal,List<Map<String, Object>> mapList) {
		// 日期比较
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		Collections.sort(mapList, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0,
					Map<String, Object> arg1) {
				String renqiStr0 = (String) arg0.get(field);
				String renqiStr1 = (String) arg1.get(field);
				Date a0 = null;
				Date a1 = null;
				try {
					if (renqiStr0 != null && !"".equals(renqiStr0))
						a0 = sdf.parse(renqiStr0);
					if (renqiStr1 != null && !"".equals(renqiStr1))
						a1 = sdf.parse(renqiStr1);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int re = 0;
				if (null != a0 && null != a1)
					re = a0.compareTo(a1);
				if (!normal) // false为反
					re = -re;

				return re;
			}
		});
	}

}
