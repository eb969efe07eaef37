/*
 * Sends a like or dislike for one item to the server and, on success, increments the matching
 * counter shown in XinWenXiangXiActivity. doInBackground returns the server's "zanFlag", or "400"
 * for a network error or "500" for a bad reply. onPostExecute shows a toast for flags 0, 1 and 2
 * only. Any other result, including "400", "500" and null, passes silently.
 */
package com.gc.gc_android.async;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.XinWenXiangXiActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XinWenXiangXiDoZanAsync extends AsyncTask<String, Integer, String> {
	private XinWenXiangXiActivity xa;
	private String zantype;

	public XinWenXiangXiDoZanAsync(XinWenXiangXiActivity xa) {
		super();
		this.xa = xa;
	}

	@Override
	protected String doInBackground(String... params) {
		String r = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = null;
		StringBuffer sb = new StringBuffer();
		HttpResponse httpResponse = null;
		try {
			sb = new StringBuffer();
			// params are [0] infoId, [1] userId and [2] vote type. The type is kept in a field
			// because onPostExecute needs it to pick which counter to bump.
			this.zantype = params[2];
			sb.append(SystemSet.URL + "/doZan.do?infoId=" + params[0]
					+ "&userId=" + params[1] + "&zan=" + zantype);
			get = new HttpGet(sb.toString());
			httpResponse = httpClient.execute(get);
			String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			JSONObject jsC = new JSONObject(res);
			String zanFlag = jsC.getString("zanFlag");
			// 0 失败 1 成功 2 已经点过
			r = zanFlag;
		} catch (IOException e) {
			r = "400";// 网络异常
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			r = "500";// 获取数据异常
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return r;
	}

	@Override
	protected void onPostExecute(String result) {
		if ("0".equals(result)) {
			Toast.makeText(xa, "保存失败！", Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			Toast.makeText(xa, "保存成功！", Toast.LENGTH_SHORT).show();
			// "01" bumps the like counter and "02" the dislike counter. Any other type still shows
			// the success toast but changes no counter.
			if ("01".equals(zantype)) {
				TextView zan_txt = (TextView) xa
						.findViewById(R.id.xinwenxiangxi_zan_txt);
				String zan_t = zan_txt.getText().toString();
				if (zan_t != null && !"".equals(zan_t)) {
					// The counter is updated locally rather than refetched. The text must hold an
					// integer, so "7" becomes "8". Non-numeric text throws NumberFormatException
					// here on the UI thread.
					int zan = Integer.valueOf(zan_t);
					zan_txt.setText(String.valueOf(zan + 1));
				}
			} else if ("02".equals(zantype)) {
				TextView nozan_txt = (TextView) xa
						.findViewById(R.id.xinwenxiangxi_nozan_txt);
				String nozan_t = nozan_txt.getText().toString();
				if (nozan_t != null && !"".equals(nozan_t)) {
					int nozan = Integer.valueOf(nozan_t);
					nozan_txt.setText(String.valueOf(nozan + 1));
				}
			}
		} else if ("2".equals(result)) {
			Toast.makeText(xa, "你已经点过啦！", Toast.LENGTH_SHORT).show();
		}
	}
}
