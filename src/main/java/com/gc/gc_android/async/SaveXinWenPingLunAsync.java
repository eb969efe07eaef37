/*
 * Posts a news comment through a GET to doInfoComment.do and, when the server confirms, adds the
 * comment to the page at once. doInBackground returns the server's "commentFlag", or "400"/"500"
 * for network or JSON errors. onPostExecute shows a toast for "0" or "1" and, on "1", appends a
 * block with the user name, the current local time and the comment text to the comment layout. The
 * comment text is kept in a field between the two steps.
 */
package com.gc.gc_android.async;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.activity.XinWenXiangXiActivity;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveXinWenPingLunAsync extends AsyncTask<String, Integer, String> {
	private XinWenXiangXiActivity xa;
	private String commentContent;
	private String userName;

	/**
	 * userName is only used to label the comment added locally; the request itself sends the user
	 * id from params.
	 */
	public SaveXinWenPingLunAsync(XinWenXiangXiActivity xa ,String userName) {
		this.xa = xa;
		this.userName=userName;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpClient = new DefaultHttpClient();
		StringBuffer sb = new StringBuffer();
		String result = "";
		try {
			// Params order: 0 news info id, 1 user id, 2 comment text.
			commentContent = params[2];
			sb.append(SystemSet.URL + "/doInfoComment.do?infoId=" + params[0]
					+ "&userId=" + params[1] + "&commentContent="
					+ Uri.encode(commentContent));
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			String jsRe = EntityUtils
					.toString(httpResponse.getEntity(), "UTF-8");// 使用返回的HttpEntity创建字符串
			JSONObject jsonObject = new JSONObject(jsRe);
			result = jsonObject.getString("commentFlag");
		} catch (IOException e) {
			result = "400";
			httpClient.getConnectionManager().shutdown();
			Log.i("LoginAsync doInBackground", " IOException");
		} catch (JSONException e) {
			result = "500";
			httpClient.getConnectionManager().shutdown();
			Log.i("LoginAsync doInBackground", " JSONException");
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only "0" and "1" get a response; "400", "500" or any other flag leave the screen
		// unchanged.
		if ("0".equals(result)) {
			Toast.makeText(xa, "保存失败！",Toast.LENGTH_SHORT).show();
		} else if ("1".equals(result)) {
			Toast.makeText(xa, "保存成功！",Toast.LENGTH_SHORT).show();
			// The new comment is appended at the end of the existing list instead of reloading all
			// comments from the server.
			LinearLayout commentLayout = (LinearLayout) xa
					.findViewById(R.id.xinwenxiangxi_comments);
			LinearLayout vl = new LinearLayout(xa);
			vl.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			vl.setLayoutParams(lp1);
			LinearLayout hl = new LinearLayout(xa);
			hl.setOrientation(LinearLayout.HORIZONTAL);
			hl.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			hl.setLayoutParams(lp2);

			TextView titleTv = new TextView(xa);
			LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lpt.weight = 1;
			lpt.gravity = Gravity.LEFT;
			titleTv.setLayoutParams(lpt);
			titleTv.setGravity(Gravity.RIGHT);
			titleTv.setText(userName);
			hl.addView(titleTv);

			// The timestamp comes from the device clock when the reply arrives, not from the
			// server, so it can differ from the stored time.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy年MM月dd日    HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);

			TextView timeTv = new TextView(xa);
			LinearLayout.LayoutParams lpm = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lpm.weight = 1;
			lpm.gravity = Gravity.LEFT;
			timeTv.setLayoutParams(lpm);
			timeTv.setGravity(Gravity.RIGHT);
			timeTv.setText(str);
			hl.addView(timeTv);

			vl.addView(hl);

			TextView contentTv = new TextView(xa);
			contentTv.setGravity(Gravity.LEFT);
			contentTv.setText(commentContent);
			vl.addView(contentTv);

			commentLayout.addView(vl);
		}
	}
}
