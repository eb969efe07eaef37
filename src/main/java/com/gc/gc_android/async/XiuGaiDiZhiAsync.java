/*
 * Updates an existing address on the server from a background thread and reports the result on the
 * UI thread. doInBackground takes nine positional strings, builds a GET query and reads
 * "updateFlag" from the JSON reply; any exception gives null. onPostExecute maps "1" to a success
 * toast and opens WoDeDiZhiActivity, finishing the caller. "2" shows a duplicate-name toast, "0" a
 * failure toast, and anything else a server-error toast.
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

public class XiuGaiDiZhiAsync extends AsyncTask<String, String, String> {
	private View view;
	private Activity activity;
	private String addressId;
	private String addressName;
	private String name;
	private String telNo;
	private String detailAddress;
	private String postCode;
	private String area;
	private String isDefault;
	private String deviceId;

	public XiuGaiDiZhiAsync(Activity activity, View view) {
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
		// The order differs from XinJianDiZhiAsync: addressId, addressName, area, name, telNo,
		// detailAddress, postCode, isDefault, deviceId. No userId is sent. These reads are outside
		// the try, so fewer than nine elements throws.
		addressId = params[0];
		addressName = params[1];
		area = params[2];
		name = params[3];
		telNo = params[4];
		detailAddress = params[5];
		postCode = params[6];
		isDefault = params[7];
		deviceId = params[8];
		try {
			// 手填的内容须编码，否则空格等字符使 HttpGet 抛异常
			sb.append(SystemSet.URL + "/doUpdateAddress.do?addressId="
					+ addressId + "&addressName=" + Uri.encode(addressName) + "&area="
					+ area + "&name=" + Uri.encode(name) + "&phone=" + telNo + "&address="
					+ Uri.encode(detailAddress) + "&postCode=" + Uri.encode(postCode)
			 + "&isDefault=" + isDefault
					+ "&deviceId=" + Uri.encode(deviceId));
			get = new HttpGet(sb.toString());
			httpResponse = httpClient.execute(get);
			String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsR = new JSONObject(res);
			String updateFlag = jsR.getString("updateFlag");
			// 0 失败 1 成功 
			r = updateFlag;
		} catch (Exception e) {
			// Bad URIs, network failures, non-JSON bodies and a missing "updateFlag" all become
			// null, which takes the last branch below.
			r = null;
		}
		return r;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "修改成功！", Toast.LENGTH_SHORT).show();
			Intent xinjianToLoginSuccIntent = new Intent(activity,
					WoDeDiZhiActivity.class);
			activity.startActivity(xinjianToLoginSuccIntent);
			activity.finish();
		} else if ("2".equals(result)) {
			Toast.makeText(view.getContext(), "修改失败,地址名称已存在！",
					Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "修改失败！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(view.getContext(), "修改失败，服务器异常！", Toast.LENGTH_SHORT)
					.show();
		}
	}
	}
