/*
 * Queries a user's credit-hour archive for one year and course category. It parses each returned
 * year into a XueShiDangAn with its course details and shows them in the ListView passed by the
 * caller. getXueShiDangAn does the HTTP call by itself and is shared with
 * XueShiDangAnWebViewAsync. A network failure or a parse error shows a toast and leaves the list
 * as it was.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.adapter.XueShiDangAnAdapter;
import com.gc.gc_android.domain.XueShiDangAn;
import com.gc.gc_android.domain.XueShiDangAnDetail;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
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
 * 学时档案：按年度、课程类别查询（getXueShi.do），每年一行，details 为该年按公需课、专业课、选修课分组的课程
 * 参数：userId、""、年度、课程类别代码、显示结果的ListView
 */
public class XueShiDangAnAsync extends AsyncTask<Object, Integer, String> {
	private Activity activity;
	/**
	 * Screen view that holds searchConsole_tv, where the no-data message is shown.
	 */
	private View view;
	/**
	 * Set on the background thread from params[4] and used only in onPostExecute on the UI thread.
	 */
	private ListView listView;
	private ProgressDialog dialog;

	public XueShiDangAnAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(activity, null, SystemSet.LOADINGPAGE);
	}

	@Override
	protected String doInBackground(Object... params) {
		// Only indices 0, 2, 3 and 4 are read: user id, year, category code and the ListView.
		listView = (ListView) params[4];
		return getXueShiDangAn((String) params[0], (String) params[2], (String) params[3]);
	}

	/**
	 * 请求学时档案，返回结果字符串，网络异常时为 "400"
	 */
	public static String getXueShiDangAn(String userId, String year, String codeNo) {
		// Static and holds no task state, so other tasks can call it; it blocks until the response
		// arrives.
		HttpClient httpClient = new DefaultHttpClient();
		try {
			// An empty codeNo is sent as an empty parameter, which is how XueShiDangAnWebViewAsync
			// calls it.
			HttpGet get = new HttpGet(SystemSet.URL + "/getXueShi.do?userId=" + userId + "&nianfen=" + year
					+ "&codeNo=" + codeNo);
			HttpResponse httpResponse = httpClient.execute(get);
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.i("XueShiDangAnAsync doInBackground", " IOException");
			// Only I/O failures become "400"; any body the server sends, error pages included, is
			// returned as it is.
			return "400";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		if ("400".equals(result)) {
			Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			// Returning early leaves the ListView's previous adapter in place.
			return;
		}
		List<XueShiDangAn> list = new ArrayList<XueShiDangAn>();
		try {
			// A body that is not JSON, or has no list array, throws here and ends in the
			// data-error toast.
			JSONArray jsonArr = new JSONObject(result).getJSONArray("list");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject js = jsonArr.getJSONObject(i);
				XueShiDangAn xsda = new XueShiDangAn();
				// Every key is required: getString throws if one is missing, and the whole result
				// is dropped, not just that year.
				xsda.setYEAR(js.getString("YEAR"));
				xsda.setTOTALCREDIT(js.getString("TOTALCREDIT"));
				xsda.setGXCREDIT(js.getString("GXCREDIT"));
				xsda.setZYCREDIT(js.getString("ZYCREDIT"));
				xsda.setXXCREDIT(js.getString("XXCREDIT"));
				xsda.setGxCertState(js.getString("gxCertState"));
				xsda.setZyCertState(js.getString("zyCertState"));
				xsda.setXxCertState(js.getString("xxCertState"));
				// 每类第一门课程 flag 为 true，带分组标题（类别名称和该类学时）
				List<XueShiDangAnDetail> details = new ArrayList<XueShiDangAnDetail>();
				JSONArray courses = js.getJSONArray("details");
				for (int j = 0; j < courses.length(); j++) {
					JSONObject c = courses.getJSONObject(j);
					XueShiDangAnDetail detail = new XueShiDangAnDetail();
					detail.setId(c.getString("id"));
					detail.setcName(c.getString("cName"));
					detail.setcCredithour(c.getString("cCredithour"));
					detail.setFlag(c.getBoolean("flag"));
					detail.setCertName(c.getString("CertName"));
					detail.setCerthour(c.getString("Certhour"));
					details.add(detail);
				}
				xsda.setDetails(details);
				list.add(xsda);
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The adapter is set even for an empty list, which clears earlier rows before the no-data
		// message appears.
		listView.setAdapter(new XueShiDangAnAdapter(activity, list));
		if (list.isEmpty()) {
			TextView searchConsole_tv = (TextView) view.findViewById(R.id.searchConsole_tv);
			searchConsole_tv.setText("未查到相关数据");
			searchConsole_tv.setVisibility(View.VISIBLE);
		}
	}
}
