/*
 * Submits a certificate application as sixteen positional values in the query of one GET request,
 * with a progress dialog showing meanwhile. onPreExecute opens the dialog. doInBackground builds
 * and sends the URL, then returns either the server's "result" string or a local error code.
 * onPostExecute closes the dialog and maps that code to a toast; on "1" it ends the hosting
 * activity with result code 2.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengShuTiJiaoAsync extends AsyncTask<String, Integer, String> {
	private View view;
	private Activity activity;
	/**
	 * A field, but an AsyncTask instance runs only once, so it holds exactly one URL.
	 */
	private StringBuffer sb = new StringBuffer();
	private ProgressDialog dialog;
	private String userId;
	private String year;

	public ZhengShuTiJiaoAsync(Activity activity, View view) {
		this.view = view;
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Uses the view's context, so the view must still be attached when the task starts.
		dialog = ProgressDialog.show(view.getContext(), null, "正在处理中，请稍候...");
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = null;
		String result = "";
		// Captured before the encoding loop below, so these hold the raw text. Callers must pass
		// at least sixteen values: index 7 is the user id and index 8 the year.
		userId = params[7];
		year = params[8];
		// 姓名、单位、日期等文字编码后放入地址（含空格时 HttpGet 会抛出异常）
		for (int i = 0; i < params.length; i++) params[i] = Uri.encode(params[i]);
		// Query order is fixed by index, from 0 for certNo through 15 for credit; a shifted
		// argument sends a value under the wrong name.
		sb.append(SystemSet.URL + "/savaZhengShu.do");
		sb.append("?certNo=" + params[0]);
		sb.append("&certName="+params[1]);
		sb.append("&realname="+params[2]);
		sb.append("&cardno="+params[3]);
		sb.append("&orgnization="+params[4]);
		sb.append("&trainType="+params[5]);
		sb.append("&certType="+params[6]);
		sb.append("&userId="+params[7]);
		sb.append("&year="+params[8]);
		sb.append("&starttime="+params[9]);
		sb.append("&finishtime="+params[10]);
		sb.append("&certDate="+params[11]);
		sb.append("&expressFlag="+params[12]);
		sb.append("&expressCom="+params[13]);
		sb.append("&addressId="+params[14]);
		sb.append("&credit="+params[15]);
		try {
			httpClient = new DefaultHttpClient();
			HttpGet get = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(get);
			String httpEntityContent = EntityUtils.toString(
					httpResponse.getEntity(), HTTP.UTF_8);
			JSONObject jsonObject = new JSONObject(httpEntityContent);
			result = jsonObject.getString("result");
		} catch (IOException e) {
			// "400" and "500" are local codes for network and parse failures, kept apart from the
			// server's "0" and "1".
			result = "400";
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			// Runs on every path, so the client's connections are released even after a failure.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Dismissed first so the dialog closes whatever the result; any value other than the four
		// handled below shows nothing.
		dialog.dismiss();
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)){
			Toast.makeText(view.getContext(), "申请成功！", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			// Hands result code 2 to whichever screen started this activity for a result, then
			// closes this one.
			activity.setResult(2, intent);
			activity.finish();
		}
	}
}
