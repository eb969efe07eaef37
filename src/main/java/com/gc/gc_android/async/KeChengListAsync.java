/*
 * Fetches one page of courses from the server on a background thread, then either appends it to an
 * existing list adapter or opens KeChengListActivity with it. Which of these happens depends on
 * the type string passed as the second execute argument. doInBackground builds and sends the GET
 * requests and stores the arguments it reads in fields; onPostExecute reads those fields on the UI
 * thread to parse the JSON into maps, sort them and hand them on. Network and count-parsing
 * failures reach onPostExecute as the result strings "400" and "500". sortCaseType and its two
 * comparators order rows by a numeric code, which is also used by the local "sort" type.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gc.gc_android.activity.KeChengListActivity;
import com.gc.gc_android.adapter.KeChengListSimpleAdapter;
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

public class KeChengListAsync extends AsyncTask<Object, Integer, String>{
	
	/**
	 * Holds either the major code or, for the kechengSearch types, the course name being searched,
	 * which is URL-encoded before use.
	 */
	public  String codeNo;  //专业code_no
	private KeChengListSimpleAdapter adapter;
	private ListView listView;
	private int begin; 
	private int total; 
	/**
	 * Total course count as the server returns it under "count"; only the two first types set it,
	 * and it is passed on unchanged in the bundle.
	 */
	private String count; 
	private Activity activity;
	private View view;
	private List<Map<String, Object>> newMapList;
	private int sortType;  //排序方式
	private String type;
	/**
	 * "02" makes onPostExecute finish the calling activity after starting KeChengListActivity; any
	 * other value keeps that activity open.
	 */
	private String finshState="01"; //当前activity状态
	/**
	 * Row index the list is scrolled to after the data changes, so the user stays at the same
	 * position after a page is appended or the list is re-sorted.
	 */
	private int selectedItem;//选中的行的索引
	
	public KeChengListAsync(Activity activity, View view, int sort, String state) {
		super();
		this.activity = activity;
		this.view = view;
		this.sortType = sort;
		this.finshState = state;
	}

	@Override
	protected String doInBackground(Object... parms) {
		String result=null;
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		try {
			// Argument layout shared by every type: [0] code or search name, [1] type, [2] begin,
			// [3] page size, [4] adapter, [5] list view, [6] row to select; the first types read
			// only up to [3].
			codeNo = (String)parms[0]; 
			type = (String)parms[1];
			
			if("next".equals(type)){
				begin = (Integer)parms[2];
				total = (Integer)parms[3];
				adapter = (KeChengListSimpleAdapter)parms[4];
				listView = (ListView)parms[5];
				selectedItem = (Integer)parms[6];
				// The requested range is inclusive, so begin 1 with total 10 asks for rows 1 to
				// 10.
				sb.append(SystemSet.URL)
				.append("/getKeCheByBianHao.do?codeNo=").append(codeNo)
				.append("&begin=").append(begin).append("&end=").append(begin+total-1);
			}else if("first".equals(type)){
				//  	get 课程总数
				sb.append(SystemSet.URL)
				.append("/getKeChengCount.do?codeNo=").append(codeNo);
				// The count request runs first and synchronously; a body that is not JSON or lacks
				// "count" ends in the JSONException branch with "500".
				HttpGet getMethod = new HttpGet(sb.toString());
				HttpResponse getResponse = client.execute(getMethod);
				String temp = EntityUtils.toString(getResponse.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(temp);
				count = jsonObject.getString("count");
		//    get前若个课程信息
				begin = (Integer)parms[2];
				total = (Integer)parms[3];
				// sb is replaced so the page URL is not appended to the count URL still held in
				// the buffer.
				sb = new StringBuffer();
				sb.append(SystemSet.URL)
				.append("/getKeCheByBianHao.do?codeNo=").append(codeNo)
				.append("&begin=").append(begin).append("&end=").append(begin+total-1);
			}else if("kechengSearch_first".equals(type)){
				// Same two-step flow as "first", but both requests look courses up by name instead
				// of by major code.
				sb.append(SystemSet.URL).append("/getKeChengCountByName.do?mingcheng=").append(Uri.encode(codeNo));
				HttpGet getMethod = new HttpGet(sb.toString());
				HttpResponse getResponse = client.execute(getMethod);
				String temp = EntityUtils.toString(getResponse.getEntity(), "UTF-8");
				JSONObject jsonObject = new JSONObject(temp);
				count = jsonObject.getString("count");
				begin = (Integer)parms[2];
				total = (Integer)parms[3];
				sb = new StringBuffer();
				sb.append(SystemSet.URL)
				.append("/getKeCheListByMingCheng.do?mingcheng=").append(Uri.encode(codeNo))
				.append("&begin=").append(begin).append("&end=").append(begin+total-1);
			}else if("kechengSearch_next".equals(type)){
				begin = (Integer)parms[2];
				total = (Integer)parms[3];
				adapter = (KeChengListSimpleAdapter)parms[4];
				listView = (ListView)parms[5];
				selectedItem = (Integer)parms[6];
				sb.append(SystemSet.URL)
				.append("/getKeCheListByMingCheng.do?mingcheng=").append(Uri.encode(codeNo))
				.append("&begin=").append(begin).append("&end=").append(begin+total-1);
			}else if("sort".equals(type)){
				// Sorting needs no network call; the literal "sort" is returned so onPostExecute
				// can tell this case apart, and finally still shuts the client down.
				adapter = (KeChengListSimpleAdapter)parms[4];
				listView = (ListView)parms[5];
				selectedItem=(Integer)parms[6];
				result = "sort";
				return result;
			}else{
				// Unknown types return null, which onPostExecute ignores.
				return result;
			}
			// Shared page request for the four fetching types; its body becomes the result parsed
			// in onPostExecute.
			HttpGet getMethod = new HttpGet(sb.toString());
			HttpResponse getResponse = client.execute(getMethod);
			result = EntityUtils.toString(getResponse.getEntity(), "UTF-8");
		}catch(IOException e){
			// An IOException from either request maps to "400", which is shown as a network error
			// toast.
			result ="400";
			Log.i("LoginAsync doInBackground", " IOException");
		}catch(JSONException e){
			result="500";
			Log.i("LoginAsync doInBackground", " JSONException");
		}finally {
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Toasts use the view's context when a view was given, otherwise the activity.
		if("400".equals(result)){
			if(view!=null){
				Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			}
		}else if("500".equals(result)){
			if(view!=null){
				Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
			}
		}else if(result!=null&&!"".equals(result)){
			// Appending a page: rows are parsed into maps and sorted with the current sortType.
			// The page is then added to the adapter held since doInBackground, and is sorted on
			// its own before being appended to the rows already there.
			if("next".equals(type)||"kechengSearch_next".equals(type)){
				newMapList = new ArrayList<Map<String, Object>>();
				if(result!=null&&!"".equals(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArr = jsonObject.getJSONArray("listKeCheng");
						if(jsonArr!=null){
							for(int i=0;i< jsonArr.length();i++){
								Map<String, Object> map = new Hashtable<String, Object>();
								map.put("id", jsonArr.getJSONObject(i).getString("id"));
								// Price gets a "￥" prefix, hours a "学时" suffix and createTime a
								// "上传" suffix; floatSort and dateSort strip the first and last of
								// these before comparing.
								map.put("CPrice", "￥"+jsonArr.getJSONObject(i).getString("CPrice"));
								map.put("CImage", jsonArr.getJSONObject(i).getString("CImage"));
								map.put("goodNum", jsonArr.getJSONObject(i).getString("goodNum"));
								map.put("CName", jsonArr.getJSONObject(i).getString("CName"));
								map.put("studyNum", jsonArr.getJSONObject(i).getString("studyNum"));
								map.put("CCredithour",  jsonArr.getJSONObject(i).getString("CCredithour")+"学时");
								map.put("codeName", jsonArr.getJSONObject(i).getString("codeName"));
								map.put("createTime", jsonArr.getJSONObject(i).getString("createTime")+"上传");
								map.put("teacherName", jsonArr.getJSONObject(i).getString("teacherName"));
								newMapList.add(map);
							}
						}
					} catch (JSONException e) {
						// A parse error stops the loop, so the rows parsed so far are still shown.
						e.printStackTrace();
					}
				}
				sortCaseType(sortType,newMapList);
				adapter.addItems(newMapList);
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedItem);
			}else if("first".equals(type)||"kechengSearch_first".equals(type)){//进入activity
				// Opening the list: the parsed first page goes to KeChengListActivity in the
				// "kechengParams" bundle along with count, begin, total and sortType, so that
				// activity can request the following pages and keep the same sort.
				newMapList = new ArrayList<Map<String, Object>>();
				if(result!=null&&!"".equals(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArr = jsonObject.getJSONArray("listKeCheng");
						if(jsonArr!=null){
							for(int i=0;i< jsonArr.length();i++){
								Map<String, Object> map = new Hashtable<String, Object>();
								map.put("id", jsonArr.getJSONObject(i).getString("id"));
								map.put("CPrice", "￥"+jsonArr.getJSONObject(i).getString("CPrice"));
								map.put("CImage", jsonArr.getJSONObject(i).getString("CImage"));
								map.put("goodNum", jsonArr.getJSONObject(i).getString("goodNum"));
								map.put("CName", jsonArr.getJSONObject(i).getString("CName"));
								map.put("studyNum", jsonArr.getJSONObject(i).getString("studyNum"));
								map.put("CCredithour", jsonArr.getJSONObject(i).getString("CCredithour")+"学时");
								map.put("codeName", jsonArr.getJSONObject(i).getString("codeName"));
								map.put("createTime", jsonArr.getJSONObject(i).getString("createTime")+"上传");
								map.put("teacherName", jsonArr.getJSONObject(i).getString("teacherName"));
								newMapList.add(map);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				sortCaseType(sortType,newMapList);
				Intent intent = new Intent(activity,KeChengListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fromPageType", type);
				bundle.putString("codeNo", codeNo);
				bundle.putString("count", count);  //课程总数
				bundle.putInt("begin", begin);      //方便下次加载
				bundle.putInt("total", total);
				bundle.putInt("sortRecord", sortType);
				// The cast relies on ArrayList being Serializable, and the Hashtable rows are
				// Serializable too.
				bundle.putSerializable("data", (Serializable)newMapList);
				intent.putExtra("kechengParams", bundle);
				activity.startActivity(intent);
				if("02".equals(finshState)){
					activity.finish();
				}
			}else if("sort".equals(result)){
				// Re-sorting works only when the task was started from KeChengListActivity: the
				// list returned by its getMapList is sorted in place and the adapter is told to
				// redraw.
				if(activity instanceof KeChengListActivity){
					KeChengListActivity kechengListActivity = (KeChengListActivity)activity;
					sortCaseType(sortType,kechengListActivity.getMapList());
					adapter.notifyDataSetChanged();
					listView.setSelection(selectedItem);
				}
			}

		}
	}

	/**
	 * Maps a sort code to a field and direction: 10/11 study count, 20/21 upload date, 30/31
	 * price, with the even code ascending and the odd code descending; any other code leaves the
	 * list as it is.
	 */
	public void sortCaseType(int type, List<Map<String, Object>> list){
		switch (type) {
		case 10:
			floatSort("studyNum", true,list);
			break;
		case 11:
			floatSort("studyNum", false,list);
			break;
		case 20:
			dateSort("createTime", true,list);
			break;
		case 21:
			dateSort("createTime", false,list);
			break;
		case 30:
			floatSort("CPrice", true,list);
			break;
		case 31:
			floatSort("CPrice", false,list);
			break;
		default:
			break;
		}
	}


	/*
	 * field 排序字段
	 * normal：true正序，false反序
	 * 以浮点相关的排序
	 */
	private void floatSort(final String field, final boolean normal, List<Map<String, Object>> list) {
		// Values are compared as floats, so "￥12.5" against "￥8" compares 12.5 with 8 and returns
		// 1 ascending or -1 descending; empty strings count as 0.
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0, Map<String, Object> arg1) {
				String renqiStr0 = (String)arg0.get(field);
				String renqiStr1 = (String)arg1.get(field);
				if(renqiStr0.indexOf("￥")>-1){
					renqiStr0=renqiStr0.replace("￥", "");
				}
				if(renqiStr1.indexOf("￥")>-1){
					renqiStr1 = renqiStr1.replace("￥", "");
				}
				Float renqi0 = 0f; 
				Float renqi1 = 0f;
				if (renqiStr0!=null&&!"".equals(renqiStr0)) {
					renqi0 = Float.valueOf(renqiStr0);
				}
				if (renqiStr1!=null&&!"".equals(renqiStr1)) {
					renqi1 = Float.valueOf(renqiStr1);
				}
				int re = renqi0.compareTo(renqi1);
				if(normal){
					return re;
				}else{
					return -re;
				}
			}
		});
	}
	
	/*
	 * field 排序字段
	 * normal：true正序，false反序
	 * 以日期相关的排序
	 */
	private void dateSort(final String field, final boolean normal, List<Map<String, Object>> list) {
		// One formatter is shared by all comparisons within this sort call, and it parses dates in
		// yyyy-MM-dd form.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0, Map<String, Object> arg1) {
				String renqiStr0 = (String)arg0.get(field);
				String renqiStr1 = (String)arg1.get(field);
				if(renqiStr0.indexOf("上传")>-1){
					renqiStr0=renqiStr0.replace("上传", "");
				}
				if(renqiStr1.indexOf("上传")>-1){
					renqiStr1 = renqiStr1.replace("上传", "");
				}
				Date a0 = null; 
				Date a1= null;
				try{
					if (renqiStr0!=null&&!"".equals(renqiStr0)) {
						a0 = sdf.parse(renqiStr0);
					}
					if (renqiStr1!=null&&!"".equals(renqiStr1)) {
						a1 = sdf.parse(renqiStr1);
					}
				}catch (ParseException e){
					e.printStackTrace();
				}
				// If either date is empty or fails to parse, the pair is treated as equal rather
				// than ordered.
				int re=0;
				if(a0!=null&&a1!=null){//不处理形式不统一的情况
					re = a0.compareTo(a1);
				}
				if(normal){
					return re;
				}else{
					return -re;
				}
			}
		});
	}
}
