/*
 * Loads the same three-level region tree as the new-address flow, but hands it to
 * XiuGaiDiZhiActivity together with the address being edited instead of filling a spinner. The
 * eight address strings arrive as execute arguments and doInBackground keeps them in fields.
 * onPostExecute puts them into the Intent after parsing, opens the editing screen and finishes the
 * current one. Network failures become "400" and only show a toast, leaving the user on this
 * screen.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.XiuGaiDiZhiActivity;
import com.gc.gc_android.domain.Province;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改界面查询地区
 */
public class XiuGaiDiZhi_ChaXunDiQuAsync extends AsyncTask<Object, Integer, String> {

	/**
	 * Holds the request URL; AsyncTask runs an instance only once, so it is appended to once.
	 */
	private StringBuffer sb = new StringBuffer();
	ProgressDialog dialog;
	/**
	 * Used only for its context: the dialog and the toasts are shown from view.getContext().
	 */
	private View view;
	/**
	 * Starts the editing screen and is finished afterwards.
	 */
	private Activity activity;
	Handler handler;
	/**
	 * Address values copied from the execute arguments and passed on to the editing screen
	 * unchanged.
	 */
	private String addressId;
	private String addressName;
	private String name;
	private String phone;
	private String area;
	private String address;
	private String postCode;
	private String isDefault;

	/**
	 * The task keeps the Activity until it finishes, so it can start the next screen and close
	 * this one.
	 */
	public XiuGaiDiZhi_ChaXunDiQuAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Dismissed first thing in onPostExecute, whatever the result.
		dialog = ProgressDialog.show(view.getContext(), null, "正在加载中，请稍候...");

	}

	@Override
	protected String doInBackground(Object... params) {
		// Parameter order is addressId, addressName, name, phone, address, postCode, isDefault,
		// area; area comes last, not in the order the fields are declared. A non-String argument
		// throws ClassCastException.
		addressId = (String) params[0];
		addressName = (String) params[1];
		name = (String) params[2];
		phone = (String) params[3];
		address = (String) params[4];
		postCode = (String) params[5];
		isDefault = (String) params[6];
		// These fields are set on the background thread and read in onPostExecute; AsyncTask makes
		// them visible there.
		area = (String) params[7];

		sb.append(SystemSet.URL + "//getProvince.do");
		HttpClient httpClient = null;
		try {
			// Created inside the try so the finally block can shut it down once the body has been
			// read.
			httpClient = new DefaultHttpClient();
			// 发起GET请求
			HttpGet get = new HttpGet(sb.toString());
			// Blocks the background thread until the server answers or an IOException ends the
			// call.
			HttpResponse httpResponse = httpClient.execute(get);
			String str = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");
			// Parsing waits for onPostExecute on the UI thread; "400" here means a network
			// failure.
			return str;
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			return "400";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		// A null or empty body just closes the dialog, leaving the user on this screen.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if (result == null || "".equals(result)) {

		} else {
			// Starts empty, so a body without a provinceList array still opens the editing screen,
			// with no regions.
			List<Province> provinceList = new ArrayList<Province>();

			try {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray jsonArray = jsonObject.getJSONArray("provinceList");
				// 解析省市区
				if (jsonArray != null) {
					// Three nested levels share the key "provinceList", each entry carrying codeid
					// and cityname.
					for (int i = 0; i < jsonArray.length(); i++) {
						Province province = new Province();
						province.setCodeid(jsonArray.getJSONObject(i).getString(
								"codeid"));
						province.setCityname(jsonArray.getJSONObject(i)
								.getString("cityname"));

						JSONArray jsonArray2 = jsonArray.getJSONObject(i)
								.getJSONArray("provinceList");
						List<Province> provinceList2 = new ArrayList<Province>();
						// A province or city without its own provinceList array throws here and
						// ends the whole parse.
						for (int j = 0; j < jsonArray2.length(); j++) {
							Province province2 = new Province();
							province2.setCodeid(jsonArray2.getJSONObject(j)
									.getString("codeid"));
							province2.setCityname(jsonArray2.getJSONObject(j)
									.getString("cityname"));

							JSONArray jsonArray3 = jsonArray2.getJSONObject(j)
									.getJSONArray("provinceList");
							List<Province> provinceList3 = new ArrayList<Province>();
							// The innermost entries are leaves; nothing below them is read.
							for (int k = 0; k < jsonArray3.length(); k++) {
								Province province3 = new Province();
								province3.setCodeid(jsonArray3.getJSONObject(k)
										.getString("codeid"));
								province3.setCityname(jsonArray3
										.getJSONObject(k).getString("cityname"));
								// Example: province A with cities B and C, where B has areas D and
								// E, gives A's list [B, C] and B's list [D, E].
								provinceList3.add(province3);
							}
							province2.setProvinceList(provinceList3);
							provinceList2.add(province2);
						}
						province.setProvinceList(provinceList2);
						provinceList.add(province);
					}
				}

			} catch (JSONException e) {
				// A parse error keeps whatever entries were built and still navigates, so the next
				// screen may get a partial or empty list.
				e.printStackTrace();
			}
			Intent intent = new Intent(activity, XiuGaiDiZhiActivity.class);
			Bundle bundle = new Bundle();
			// The receiver reads the list from the Bundle extra "provinceList" under the key
			// "data".
			bundle.putSerializable("data", (Serializable) provinceList);
			intent.putExtra("provinceList", bundle);
			// The address values are passed through unchanged, so the editing screen starts with
			// the current address; any that were null stay null.
			intent.putExtra("addressId", addressId);
			intent.putExtra("addressName", addressName);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("address", address);
			intent.putExtra("postCode", postCode);
			intent.putExtra("isDefault", isDefault);
			intent.putExtra("area", area);
			activity.startActivity(intent);
			// Finishing this activity keeps it off the back stack behind the editing screen.
			activity.finish();
		}
	}

}
