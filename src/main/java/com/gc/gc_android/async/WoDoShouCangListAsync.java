/*
 * Loads the user's course collection and feeds it to the list UI, chosen by the mode string in
 * params[1]. "first" fetches the record count and the first page, then sorts it and starts
 * WoDoShouCangListActivity through the fragment with everything in a bundle. "next" fetches a
 * further page and appends it to the adapter unsorted. "quxiao" refetches count and page, then
 * replaces the activity's state and the adapter contents. "sort" makes no request and only
 * re-sorts the list the activity already holds. Network and JSON failures come back as the markers
 * "400" and "500" and are shown as toasts.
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

import com.gc.gc_android.activity.WoDoShouCangListActivity;
import com.gc.gc_android.adapter.KeChengShouCangSimpleAdapter;
import com.gc.gc_android.fragment.WoDeLoginInFragment;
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
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoDoShouCangListAsync extends AsyncTask<Object, Integer, String> {
	/**
	 * May be null; toasts then fall back to the activity as their context.
	 */
	private View view;
	private List<Map<String, Object>> newMapList;
	public String userId;
	/**
	 * Sort code handed to sortCaseType. See that method for the accepted values.
	 */
	private int sortType;
	private int begin;
	private int total;
	private String type;
	private KeChengShouCangSimpleAdapter adapter;
	private ListView listView;
	private int selectedItem;
	/**
	 * Total record count as the server sends it in "shouCangCount", kept as text and passed on
	 * unchanged.
	 */
	private String count;
	private Activity activity;
	private WoDeLoginInFragment woDeLoginInFragment;
	
	public WoDoShouCangListAsync(Activity activity, View view, int sortType, WoDeLoginInFragment woDeLoginInFragment) {
		this.activity = activity;
		this.view = view;
		this.sortType = sortType;
		this.woDeLoginInFragment = woDeLoginInFragment;
	}

	/**
	 * Expected params layout is [0] userId, [1] mode, [2] begin, [3] total, [4] adapter, [5]
	 * ListView, [6] item position to scroll to. Which of these are read depends on the mode. An
	 * unknown mode sends no request and returns null, and onPostExecute then does nothing.
	 */
	protected String doInBackground(Object... params) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		// A new client is made for each run and shut down in the finally block, unlike the static
		// client used by UserPayAsync.
		HttpClient httpClient = new DefaultHttpClient();

		try {
			userId = (String) params[0];
			type = (String) params[1];
			if ("next".equals(type)) {
				begin = (Integer) params[2];
				total = (Integer) params[3];
				adapter = (KeChengShouCangSimpleAdapter) params[4];
				listView = (ListView) params[5];
				selectedItem = (Integer) params[6];

				StringBuffer sb2 = new StringBuffer();
				// The page range is inclusive, so end is begin + total - 1. For example, begin 10
				// and total 10 ask for records 10 to 19.
				sb2.append(SystemSet.URL
						+ "/myCollectList.do?userId=" + userId + "&begin="
						+ begin + "&end=" + (begin + total - 1));
				HttpGet request2 = new HttpGet(sb2.toString());
				HttpResponse response2 = httpClient.execute(request2);

				String responseFromServer2 = EntityUtils.toString(
						response2.getEntity(), "UTF-8");
				result = responseFromServer2;
				
			}else if ("first".equals(type)) {
				sb.append(SystemSet.URL + "/myCollectCount.do?userId=" + userId);
				HttpGet request = new HttpGet(sb.toString());
				HttpResponse response = httpClient.execute(request);

				String responseFromServer = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				JSONObject obj = new JSONObject(responseFromServer);
				// The count is fetched before the page, so a failure here means the page is never
				// requested.
				count = obj.getString("shouCangCount");
				begin = (Integer) params[2];
				total = (Integer) params[3];

				StringBuffer sb2 = new StringBuffer();
				sb2.append(SystemSet.URL
						+ "/myCollectList.do?userId=" + userId + "&begin="
						+ begin + "&end=" + (begin + total - 1));
				HttpGet request2 = new HttpGet(sb2.toString());
				HttpResponse response2 = httpClient.execute(request2);

				String responseFromServer2 = EntityUtils.toString(
						response2.getEntity(), "UTF-8");
				result = responseFromServer2;
				
			}else if ("sort".equals(type)) {
				adapter = (KeChengShouCangSimpleAdapter) params[4];
				listView = (ListView) params[5];
				selectedItem = (Integer) params[6];

				// Returns the mode itself rather than server text, which is why onPostExecute
				// tests result, not type, for "sort".
				result = type;
			}else if ("quxiao".equals(type)) {
				sb.append(SystemSet.URL + "/myCollectCount.do?userId=" + userId);
				HttpGet request = new HttpGet(sb.toString());
				HttpResponse response = httpClient.execute(request);

				String responseFromServer = EntityUtils.toString(
						response.getEntity(), "UTF-8");
				JSONObject obj = new JSONObject(responseFromServer);
				count = obj.getString("shouCangCount");
				begin = (Integer) params[2];
				total = (Integer) params[3];
				adapter = (KeChengShouCangSimpleAdapter) params[4];
				listView = (ListView) params[5];
				selectedItem = (Integer) params[6];

				StringBuffer sb2 = new StringBuffer();
				sb2.append(SystemSet.URL
						+ "/myCollectList.do?userId=" + userId + "&begin="
						+ begin + "&end=" + (begin + total - 1));
				HttpGet request2 = new HttpGet(sb2.toString());
				HttpResponse response2 = httpClient.execute(request2);

				String responseFromServer2 = EntityUtils.toString(
						response2.getEntity(), "UTF-8");
				result = responseFromServer2;
			}

		} catch (IOException e) {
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

	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			if (view != null) {
				Toast.makeText(view.getContext(), "网络异常！",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "网络异常！",
						Toast.LENGTH_SHORT).show();
			}
			
		} else if ("500".equals(result)) {
			if (view != null) {
				Toast.makeText(view.getContext(), "获取数据异常！",
						Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activity, "获取数据异常！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (result != null && !"".equals(result)) {
			if ("next".equals(type)) {
				// 通知Adapter更新list显示的内容
				newMapList = new ArrayList<Map<String, Object>>();
				if (result != null) {
					try {
						if (!"".equals(result)) {
							// Each entry of "listShouCang" becomes a Hashtable row. Raw fields are
							// kept for sorting, and display copies get a currency sign, a
							// credit-hours suffix or an "uploaded" suffix. A JSONException on any
							// entry stops the loop, keeping only the rows built so far.
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonArr = jsonObject
									.getJSONArray("listShouCang");
							if (jsonArr != null) {
								for (int i = 0; i < jsonArr.length(); i++) {
									Map<String, Object> map = new Hashtable<String, Object>();
									map.put("id",
											jsonArr.getJSONObject(i).getString(
													"id"));
									map.put("CPrice",
											jsonArr.getJSONObject(i).getString(
													"CPrice"));
									map.put(
											"CPriceV",
											"￥"
													+ jsonArr.getJSONObject(i)
															.getString("CPrice"));
									map.put("CImage",
											jsonArr.getJSONObject(i).getString(
													"CImage"));
									map.put("goodNum",
											jsonArr.getJSONObject(i).getString(
													"goodNum"));
									map.put("CName",
											jsonArr.getJSONObject(i).getString(
													"CName"));
									map.put("studyNum",
											jsonArr.getJSONObject(i).getString(
													"studyNum"));
									map.put(
											"CCredithour",
											jsonArr.getJSONObject(i).getString(
													"CCredithour")
													+ "学时");
									map.put("codeName",
											jsonArr.getJSONObject(i).getString(
													"codeName"));
									map.put("createTime",
											jsonArr.getJSONObject(i).getString(
													"createTime"));
									map.put(
											"createTimeV",
											jsonArr.getJSONObject(i).getString(
													"createTime")
													+ "上传");
									map.put("teacherName",
											jsonArr.getJSONObject(i).getString(
													"teacherName"));
									newMapList.add(map);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A new page is appended as it arrives and is not merged into any sort order.
				adapter.addItems(newMapList);
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedItem);
			}else if ("first".equals(type)) {
				newMapList = new ArrayList<Map<String, Object>>();
				if (result != null) {
					try {
						if (!"".equals(result)) {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonArr = jsonObject
									.getJSONArray("listShouCang");
							if (jsonArr != null) {
								for (int i = 0; i < jsonArr.length(); i++) {
									Map<String, Object> map = new Hashtable<String, Object>();
									map.put("id",
											jsonArr.getJSONObject(i).getString(
													"id"));
									map.put("CPrice",
											jsonArr.getJSONObject(i).getString(
													"CPrice"));
									map.put(
											"CPriceV",
											"￥"
													+ jsonArr.getJSONObject(i)
															.getString("CPrice"));
									map.put("CImage",
											jsonArr.getJSONObject(i).getString(
													"CImage"));
									map.put("goodNum",
											jsonArr.getJSONObject(i).getString(
													"goodNum"));
									map.put("CName",
											jsonArr.getJSONObject(i).getString(
													"CName"));
									map.put("studyNum",
											jsonArr.getJSONObject(i).getString(
													"studyNum"));
									map.put(
											"CCredithour",
											jsonArr.getJSONObject(i).getString(
													"CCredithour")
													+ "学时");
									map.put("codeName",
											jsonArr.getJSONObject(i).getString(
													"codeName"));
									map.put("createTime",
											jsonArr.getJSONObject(i).getString(
													"createTime"));
									map.put(
											"createTimeV",
											jsonArr.getJSONObject(i).getString(
													"createTime")
													+ "上传");
									map.put("teacherName",
											jsonArr.getJSONObject(i).getString(
													"teacherName"));
									newMapList.add(map);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// 分类
				sortCaseType(sortType, newMapList);
				Intent intent = new Intent(activity,
						WoDoShouCangListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", userId);
				bundle.putString("count", count);// 记录数量
				bundle.putInt("begin", begin);
				bundle.putInt("total", total);
				bundle.putInt("sortRecord", sortType);
				// The cast depends on ArrayList being Serializable.
				bundle.putSerializable("data", (Serializable) newMapList);
				intent.putExtra("listShouCangParams", bundle);

				// Started from the fragment with request code 2, so the result is delivered back
				// to that fragment.
				woDeLoginInFragment.startActivityForResult(intent, 2);
			}else if ("sort".equals(result)) {
				// Only works when launched from that activity. Otherwise the "sort" request is
				// silently ignored.
				if(activity instanceof WoDoShouCangListActivity){
					WoDoShouCangListActivity at = (WoDoShouCangListActivity)activity;
					//需要的数据已经有了
					// 分类
					sortCaseType(sortType, at.getMapList());
					adapter.notifyDataSetChanged();
					listView.setSelection(selectedItem);
				}
			}else if ("quxiao".equals(type)) {
				// 通知Adapter更新list显示的内容
				newMapList = new ArrayList<Map<String, Object>>();
				if (result != null) {
					try {
						if (!"".equals(result)) {
							JSONObject jsonObject = new JSONObject(result);
							JSONArray jsonArr = jsonObject
									.getJSONArray("listShouCang");
							if (jsonArr != null) {
								for (int i = 0; i < jsonArr.length(); i++) {
									Map<String, Object> map = new Hashtable<String, Object>();
									map.put("id",
											jsonArr.getJSONObject(i).getString(
													"id"));
									map.put("CPrice",
											jsonArr.getJSONObject(i).getString(
													"CPrice"));
									map.put(
											"CPriceV",
											"￥"
													+ jsonArr.getJSONObject(i)
															.getString("CPrice"));
									map.put("CImage",
											jsonArr.getJSONObject(i).getString(
													"CImage"));
									map.put("goodNum",
											jsonArr.getJSONObject(i).getString(
													"goodNum"));
									map.put("CName",
											jsonArr.getJSONObject(i).getString(
													"CName"));
									map.put("studyNum",
											jsonArr.getJSONObject(i).getString(
													"studyNum"));
									map.put(
											"CCredithour",
											jsonArr.getJSONObject(i).getString(
													"CCredithour")
													+ "学时");
									map.put("codeName",
											jsonArr.getJSONObject(i).getString(
													"codeName"));
									map.put("createTime",
											jsonArr.getJSONObject(i).getString(
													"createTime"));
									map.put(
											"createTimeV",
											jsonArr.getJSONObject(i).getString(
													"createTime")
													+ "上传");
									map.put("teacherName",
											jsonArr.getJSONObject(i).getString(
													"teacherName"));
									newMapList.add(map);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// This cast assumes "quxiao" runs only from WoDoShouCangListActivity.
				WoDoShouCangListActivity at = (WoDoShouCangListActivity)activity;
				at.setBegin(begin);
				at.setTotal(total);
				at.setRecondCount(count);
				at.setMapList(newMapList);
				// 分类
				sortCaseType(sortType, newMapList);
				// The adapter is emptied and refilled, so rows from earlier pages do not survive a
				// "quxiao" refresh.
				adapter.clear();
				adapter.addItems(newMapList);
				
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedItem);
			}
		}
	}
	
	/**
	 * Codes pair a field with a direction: 10/11 sort by studyNum, 20/21 by createTime and 30/31
	 * by CPrice, with the lower code ascending and the higher descending. Any other code leaves
	 * the list in server order. The list is sorted in place.
	 */
	public void sortCaseType(int sortCaseType, List<Map<String, Object>> list) {
		switch (sortCaseType) {
		case 10:
			floatSort("studyNum", true, list);
			break;
		case 11:
			floatSort("studyNum", false, list);
			break;
		case 20:
			dateSort("createTime", true, list);
			break;
		case 21:
			dateSort("createTime", false, list);
			break;
		case 30:
			floatSort("CPrice", true, list);
			break;
		case 31:
			floatSort("CPrice", false, list);
			break;
		default:
			break;
		}
	}

	// 数值排序 true表示从小到大，false表示从大到小
	private void floatSort(final String field, final boolean normal,
			List<Map<String, Object>> list) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0,
					Map<String, Object> arg1) {
				// A missing or empty value counts as 0. For example, "" vs "3" compares 0 against
				// 3, so the empty row sorts first when ascending.
				String renqiStr0 = (String) arg0.get(field);
				String renqiStr1 = (String) arg1.get(field);

				Float renqi0 = 0f;
				Float renqi1 = 0f;
				if (renqiStr0 != null && !"".equals(renqiStr0)) {
					renqi0 = Float.valueOf(renqiStr0);
				}
				if (renqiStr1 != null && !"".equals(renqiStr1)) {
					renqi1 = Float.valueOf(renqiStr1);
				}

				int re;
				re = renqi0.compareTo(renqi1);

				if (normal) {
					return re;
				} else {
					// Negating is safe here because Float.compareTo returns only -1, 0 or 1.
					return -re;
				}
			}
		});
	}

	// 日期排序 true表示从早到晚，false表示从晚到早
	private void dateSort(final String field, final boolean normal,
			List<Map<String, Object>> list) {
		// One formatter serves every comparison in this sort. Parsing uses only the leading
		// yyyy-MM-dd part, so any trailing time text is ignored and entries on the same day
		// compare equal.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.US);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> arg0,
					Map<String, Object> arg1) {
				String renqiStr0 = (String) arg0.get(field);
				String renqiStr1 = (String) arg1.get(field);

				Date a0 = null, a1 = null;
				try {
					if (renqiStr0 != null && !"".equals(renqiStr0)) {
						a0 = sdf.parse(renqiStr0);
					}
					if (renqiStr1 != null && !"".equals(renqiStr1)) {
						a1 = sdf.parse(renqiStr1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				int re = 0;
				// If either date is missing or fails to parse, the pair compares as equal and
				// keeps its relative order, since Collections.sort is stable.
				if (a0 != null && a1 != null) {
					re = a0.compareTo(a1);
				}

				if (normal) {
					return re;
				} else {
					return -re;
				}
			}
		});
	}
}
