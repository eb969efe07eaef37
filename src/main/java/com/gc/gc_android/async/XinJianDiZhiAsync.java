/*
 * Creates an address on the server from a background thread and reports the outcome on the UI
 * thread. doInBackground takes nine positional strings, builds a GET query from them, and reads
 * the "addFlag" field of the JSON reply. onPostExecute then turns that flag into a toast. On
 * success it also opens WoDeDiZhiActivity and finishes the calling activity. Any failure in the
 * request or the parsing becomes null, which shows the server-error toast.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.gc.gc_android.activity.WoDeDiZhiActivity;
import com.gc.gc_android.tools.SystemSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class XinJianDiZhiAsync extends AsyncTask<String, String, String> {
	private String addressName;
	private String name;
	private String telNo;
	private String detailAddress;
	private String postCode;
	private String area;
	private String userId;
	private String deviceId;
	private String isDefault;
	private View view;
	private Activity activity;

	public XinJianDiZhiAsync(Activity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	protected String doInBackground(String... params) {
		String r = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = null;
		StringBuffer sb = new StringBuffer();
		HttpResponse httpResponse = null;
		// Order is fixed: name, addressName, telNo, detailAddress, postCode, area, userId,
		// deviceId, isDefault. These reads sit outside the try, so an array shorter than nine
		// throws instead of yielding null.
		name = params[0];
		addressName = params[1];
		telNo = params[2];
		detailAddress = params[3];
		postCode = params[4];
		area = params[5];
		userId = params[6];
		deviceId = params[7];
		isDefault = params[8];
		try {
			// 手填的内容须编码，否则空格等字符使 HttpGet 抛异常
			sb.append(SystemSet.URL + "/doAddAddress.do?addressName="
					+ Uri.encode(addressName) + "&area=" + area + "&name=" + Uri.encode(name)
					+ "&phone=" + telNo + "&address=" + Uri.encode(detailAddress)
					+ "&postCode=" + Uri.encode(postCode) + "&isDefault=" + isDefault
					+ "&userId=" + userId + "&deviceId=" + Uri.encode(deviceId));
			get = new HttpGet(sb.toString());
			httpResponse = httpClient.execute(get);
			String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsR = new JSONObject(res);
			String addFlag = jsR.getString("addFlag");
			// 0 失败 1 成功 2 地址名称已存在
			r = addFlag;
		} catch (Exception e) {
			// Network errors, a non-JSON body or a missing "addFlag" all end here. The null falls
			// to the last branch of onPostExecute.
			r = null;
		}
		return r;
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread, so touching views and starting activities is allowed here.
		if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "保存成功！", Toast.LENGTH_LONG).show();
			Intent xinjianToLoginSuccIntent = new Intent(activity,
					WoDeDiZhiActivity.class);
			activity.startActivity(xinjianToLoginSuccIntent);
			activity.finish();
		} else if ("2".equals(result)) {
			Toast.makeText(view.getContext(), "该地址名称已经存在！", Toast.LENGTH_LONG)
					.show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "保存失败！", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(view.getContext(), "保存失败，服务器异常！",
					Toast.LENGTH_LONG).show();
		}
	}
}
