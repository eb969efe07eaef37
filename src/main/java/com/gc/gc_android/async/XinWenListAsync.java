/*
 * Loads one page of list entries for a codeNo and either appends them to a live list or opens a
 * new list screen. params[1] picks the mode. "next" fetches one page and onPostExecute appends it
 * to the caller's adapter. "first" fetches the total count and then the first page, and
 * onPostExecute starts XinWenListActivity with both in a Bundle. Fields written in doInBackground
 * carry the mode, range and count over to onPostExecute. Failures are reported as the codes "400"
 * and "500".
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

import com.gc.gc_android.activity.XinWenListActivity;
import com.gc.gc_android.adapter.MySimpleAdapter;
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

public class XinWenListAsync extends AsyncTask<Object, Integer, String> {
	private Activity activity;
	private View view;
	private String type;
	public String codeNo;
	private String count;
	private ImageHandler imageHandler;
	private int begin;
	private int total;
	private MySimpleAdapter adapter;
	private ListView listView;
	private int selectedItem;

	public XinWenListAsync(Activity activity, View view,
			ImageHandler imageHandler) {
		super();
		this.activity = activity;
		this.view = view;
		this.imageHandler = imageHandler;
	}

	@Override
	protected String doInBackground(Object... params) {
		String r = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = null;
		StringBuffer sb = new StringBuffer();
		HttpResponse httpResponse = null;
		// Layout is [0] codeNo, [1] type, [2] begin and [3] total as Integer. Only "next" also
		// reads [4] adapter, [5] ListView and [6] selectedItem. A wrong type throws
		// ClassCastException, which neither catch handles.
		codeNo = (String) params[0];
		try {
			type = (String) params[1];
			if ("next".equals(type)) {
				begin = (Integer) params[2];
				total = (Integer) params[3];
				adapter = (MySimpleAdapter) params[4];
				listView = (ListView) params[5];
				selectedItem = (Integer) params[6];
				sb = new StringBuffer();
				// end is inclusive. For example, begin 10 and total 10 request items 10 to 19.
				sb.append(SystemSet.URL + "/getXinWenListByLeiXing.do?codeNo="
						+ codeNo + "&begin=" + begin + "&end="
						+ (begin + total - 1));
				get = new HttpGet(sb.toString());
				httpResponse = httpClient.execute(get);
				String res = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				r = res;
			} else if ("first".equals(type)) {
				sb = new StringBuffer();
				sb.append(SystemSet.URL + "/getXinwenCount.do?codeNo=" + codeNo);
				get = new HttpGet(sb.toString());
				httpResponse = httpClient.execute(get);
				String cc = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				JSONObject jsCC = new JSONObject(cc);
				// Count is kept as the server's string and later passed on unchanged. A missing
				// key throws JSONException and gives "500".
				count = jsCC.getString("count");
				begin = (Integer) params[2];
				total = (Integer) params[3];
				sb = new StringBuffer();
				sb.append(SystemSet.URL + "/getXinWenListByLeiXing.do?codeNo="
						+ codeNo + "&begin=" + begin + "&end="
						+ (begin + total - 1));
				get = new HttpGet(sb.toString());
				httpResponse = httpClient.execute(get);
				String res = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				r = res;
			}
		} catch (IOException e) {
			// "400" marks a network failure. onPostExecute checks for it before treating the body
			// as JSON.
			r = "400";// 网络异常
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			r = "500";// 获取数据异常
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			// Runs for success and failure alike, so the connection is released whenever the
			// request returns or throws IOException or JSONException.
			httpClient.getConnectionManager().shutdown();
		}
		return r;
	}

	@Override
	protected void onPostExecute(String result) {
		// 加载失败时也关闭进度条
		imageHandler.closeProgressDialog();
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if (result != null && !"".equals(result)) {
			if ("next".equals(type)) {
				List<Map<String, Object>> newMapList = new ArrayList<Map<String, Object>>();
				JSONObject jsObj;
				try {
					if (result != null && !"".equals(result)) {
						jsObj = new JSONObject(result);
						JSONArray jsonArray = jsObj.getJSONArray("list");
						if (jsonArray != null) {
							// Each entry becomes a map with id, title and lastedittime. getString
							// throws on a missing key. The entries built before the failing one
							// stay in newMapList; if the third item lacks "title", the first two
							// are still appended.
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> m = new Hashtable<String, Object>();
								m.put("id", jsonArray.getJSONObject(i)
										.getString("id"));
								m.put("title", jsonArray.getJSONObject(i)
										.getString("title"));
								m.put("lastedittime",
										jsonArray.getJSONObject(i).getString(
												"lastedittime"));
								newMapList.add(m);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// notifyDataSetChanged makes the ListView redraw with the new rows. setSelection
				// then restores the position the caller passed in.
				adapter.addItems(newMapList);
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedItem);
			} else if ("first".equals(type)) {
				List<Map<String, Object>> newMapList = new ArrayList<Map<String, Object>>();
				JSONObject jsObj;
				try {
					if (result != null && !"".equals(result)) {
						jsObj = new JSONObject(result);
						JSONArray jsonArray = jsObj.getJSONArray("list");
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Map<String, Object> m = new Hashtable<String, Object>();
								m.put("id", jsonArray.getJSONObject(i)
										.getString("id"));
								m.put("title", jsonArray.getJSONObject(i)
										.getString("title"));
								m.put("lastedittime",
										jsonArray.getJSONObject(i).getString(
												"lastedittime"));
								newMapList.add(m);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The receiving activity reads everything from the Bundle stored under
				// "xinwenParams".
				Intent xiangqingIntent = new Intent(activity,
						XinWenListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("codeNo", codeNo);
				bundle.putString("count", count);
				bundle.putInt("begin", begin);
				bundle.putInt("total", total);
				// The cast holds because ArrayList and Hashtable are both Serializable.
				bundle.putSerializable("data", (Serializable) newMapList);
				xiangqingIntent.putExtra("xinwenParams", bundle);
				activity.startActivity(xiangqingIntent);
				// When the caller is already XinWenListActivity, it is finished, so the new
				// instance replaces it.
				if (activity instanceof XinWenListActivity) {
					activity.finish();
				}
			}
		}
	}
		
}
