/*
 * Builds a credit-hour certificate page for one year. The background step reuses
 * XueShiDangAnAsync.getXueShiDangAn with the stored user id and an empty category. The UI step
 * copies the first year's fields, plus the user's stored name and card number, into HtmlParams and
 * loads the generated HTML into the activity's WebView. A network or parse failure shows a toast
 * and leaves the WebView untouched.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.widget.Toast;

import com.gc.gc_android.R;
import com.gc.gc_android.domain.HtmlParams;
import com.gc.gc_android.tools.SystemSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学时证明：取该年度的学时档案，填入 HtmlParams，用 SystemSet.HTMLStrForXsda 生成网页显示
 */
public class XueShiDangAnWebViewAsync extends AsyncTask<String, Integer, String> {
	private Activity activity;

	public XueShiDangAnWebViewAsync(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		SharedPreferences userInfo = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
		// params[0] is the year; a missing stored id is sent as an empty userId.
		return XueShiDangAnAsync.getXueShiDangAn(userInfo.getString("id", ""), params[0], "");
	}

	@Override
	protected void onPostExecute(String result) {
		if ("400".equals(result)) {
			Toast.makeText(activity, "网络异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences userInfo = activity.getSharedPreferences("user", Activity.MODE_PRIVATE);
		HtmlParams htmlParams = new HtmlParams();
		try {
			JSONArray jsonArr = new JSONObject(result).getJSONArray("list");
			if (jsonArr.length() == 0) {
				Toast.makeText(activity, "未查到相关数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the first entry is used, however many the list holds.
			JSONObject js = jsonArr.getJSONObject(0);
			// optString gives "" for a missing certNo or certDate, so only those two keys may be
			// absent; every getString key is required.
			htmlParams.setCode(js.optString("certNo"));
			htmlParams.setName(userInfo.getString("realName", ""));
			htmlParams.setId(userInfo.getString("cardNo", ""));
			htmlParams.setXssj(js.getString("YEAR"));
			htmlParams.setZxs(js.getString("TOTALCREDIT"));
			// 没有该类课程时不填，考核结果一栏即为空
			htmlParams.setGongxuke(courseNames(js.getString("gxCourseList")));
			htmlParams.setGxkxs(js.getString("GXCREDIT"));
			htmlParams.setZhuanyeke(courseNames(js.getString("zyCourseList")));
			htmlParams.setZykxs(js.getString("ZYCREDIT"));
			htmlParams.setFzsj(js.optString("certDate"));
		} catch (JSONException e) {
			Toast.makeText(activity, "获取数据异常！", Toast.LENGTH_SHORT).show();
			return;
		}
		WebView webView = (WebView) activity.findViewById(R.id.xueshidangan_webview);
		// 网页中的图片在 assets 中
		webView.loadDataWithBaseURL("file:///android_asset/", SystemSet.HTMLStrForXsda(htmlParams), "text/html",
				"UTF-8", null);
	}

	/**
	 * 课程名称（以顿号分隔）；没有课程时为 null
	 */
	private String courseNames(String names) {
		// Only "" is mapped to null; any other text passes through unchanged.
		return "".equals(names) ? null : names;
	}
}
