/*
 * Fetches a list of code groups from the server's getZhiCheng.do endpoint on a background thread
 * while a progress dialog is shown, then parses the JSON reply into a two-level list of SysCode
 * objects and opens ZhiChengXiuGaiActivity with that list. onPreExecute opens the dialog.
 * doInBackground returns either the raw response body or "400" after an IOException. onPostExecute
 * dismisses the dialog and uses that string to choose between a toast and the parse-and-open path.
 * The task ignores its parameters, so the request URL is the same on every run.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.ZhiChengXiuGaiActivity;
import com.gc.gc_android.domain.SysCode;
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

public class ChaXunZhiChengAsync extends AsyncTask<String, Integer, String> {
	private StringBuffer sb = new StringBuffer();
	private View view;
	private Activity activity;
	private ProgressDialog dialog;

	public ChaXunZhiChengAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog = ProgressDialog.show(view.getContext(), null, "正在加载中，请稍候...");
	}

	@Override
	protected String doInBackground(String... params) {
		// The URL is SystemSet.URL followed by "//getZhiCheng.do", with the double slash as
		// written.
		sb.append(SystemSet.URL + "//getZhiCheng.do");
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			// 向服务器发送http请求，并将返回信息赋值给resulr字符串
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
			return "400";
		} finally {
			// This runs on both the success and the IOException path, releasing the connection
			// manager after the body has already been read into a string.
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
		// doInBackground returns "400" when the network fails, but a server body that is literally
		// "400" or "500" takes these branches too. A null or empty result matches no branch, so no
		// toast is shown and no activity is opened.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT).show();
		} else if (result!=null&&!"".equals(result)) {
			List<SysCode> sysCodeList = new ArrayList<SysCode>();
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The expected shape is
				// {"sysCodeList":[{"id","codeNo","codeName","codeList":[{"id","codeNo","codeName"},
				// ...]}, ...]}. Each top-level entry becomes a SysCode whose codeList holds its
				// children.
				JSONArray sysCodeArr = jsonObject.getJSONArray("sysCodeList");
				if (sysCodeArr != null) {
					for (int i = 0; i < sysCodeArr.length(); i++) {
						SysCode sc = new SysCode();
						sc.setId(sysCodeArr.getJSONObject(i).getString("id"));
						sc.setCodeNo(sysCodeArr.getJSONObject(i).getString("codeNo"));
						sc.setCodeName(sysCodeArr.getJSONObject(i).getString("codeName"));
						
						JSONArray codeListArr = sysCodeArr.getJSONObject(i)
								.getJSONArray("codeList");
						List<SysCode> codeList = new ArrayList<SysCode>();
						for (int j = 0; j < codeListArr.length(); j++) {
							SysCode scc = new SysCode();
							scc.setId(codeListArr.getJSONObject(j).getString("id"));
							scc.setCodeNo(codeListArr.getJSONObject(j).getString("codeNo"));
							scc.setCodeName(codeListArr.getJSONObject(j).getString("codeName"));

							codeList.add(scc);
						}
						sc.setCodeList(codeList);
						sysCodeList.add(sc);
					}
				}

			} catch (JSONException e) {
				// A parse error stops filling the list, but the activity below is still started
				// with the entries added before the error.
				e.printStackTrace();
			}
			Intent intent = new Intent(activity,ZhiChengXiuGaiActivity.class);
			Bundle bundle = new Bundle();
			// The list goes into a Bundle under "data", and that Bundle goes into the intent under
			// "sysCodeList", so the receiving activity has to read both keys.
			bundle.putSerializable("data", (Serializable) sysCodeList);
			intent.putExtra("sysCodeList", bundle);
			activity.startActivity(intent);
		}
	}

}
