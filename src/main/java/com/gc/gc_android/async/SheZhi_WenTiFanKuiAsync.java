/*
 * Sends a problem-feedback report to the server as a GET query and shows the outcome as a toast.
 * doInBackground expects eight strings: content, title, phone, area, operator, IP address and
 * device id at indexes 0–6, and the userId at index 7. It returns the server's "result" value, or
 * a local code: "400" for an IOException and "500" for a JSONException. onPostExecute maps "400",
 * "500", "0" and "1" to toasts. Any other value, including null, shows nothing.
 */
package com.gc.gc_android.async;

import android.app.Activity;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 〈用于向服务端提交问题反馈〉
 */

public class SheZhi_WenTiFanKuiAsync extends AsyncTask<String, String, String> {

	private Activity activity;
	private View view;
	/**
	 * The buffer is an instance field that grows on each call. An AsyncTask instance can execute
	 * only once, so it holds a single URL.
	 */
	private StringBuffer sb = new StringBuffer();
	public SheZhi_WenTiFanKuiAsync(Activity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	protected String doInBackground(String... arg0) {
		String result = null;
		HttpClient client = null;
		sb.append(SystemSet.URL+"/saveQuestionFeedback.do");

		//userId
		sb.append("?userId=" + arg0[7]);
		//内容
		sb.append("&questionContent=" + Uri.encode(arg0[0]));
		//标题
		sb.append("&questionTitle=" + Uri.encode(arg0[1]));
		//联系方式
		sb.append("&phone=" + Uri.encode(arg0[2]));
		//区域
	    sb.append("&area=" + Uri.encode(arg0[3]));
	    //运营商
	    sb.append("&operator=" + Uri.encode(arg0[4]));
	   //ip
	    sb.append("&ipAddress=" + Uri.encode(arg0[5]));
	   //设备
	    sb.append("&deviceId=" + Uri.encode(arg0[6]));
		// The client is created inside the try block, and the finally block shuts down its
		// connection manager. Connections are released after success and after both caught failure
		// types.
		try {
			// 创建HttpClient对象
			client = new DefaultHttpClient();
			// 使用GET方法获取数据
	        HttpGet get = new HttpGet(sb.toString());
	        
	        // 返回HttpResponse对象    
	        HttpResponse response = client.execute(get);
	        
	    	String res = EntityUtils.toString(response.getEntity(), "UTF-8");
			
			JSONObject js = new JSONObject(res);
			// 保存解析之后的数据
			result = js.getString("result");
		} catch (IOException e) {
			// Local codes let onPostExecute tell a network failure ("400") from an unparsable body
			// ("500"). They share one value space with the server's "0" and "1".
			result = "400";
			Log.i("LoginAsync doInBackground"," IOException");
		} catch (JSONException e) {
			result = "500";
			Log.i("LoginAsync doInBackground"," JSONException");
		} finally {
			// 关闭连接
			client.getConnectionManager().shutdown();
		}

		return result;
	}

	protected void onPostExecute(String result) {

		// The view is used only to get a Context for the toasts.
		if ("400".equals(result)) {
			Toast.makeText(view.getContext(), "网络异常！", Toast.LENGTH_SHORT)
					.show();
		} else if ("500".equals(result)) {
			Toast.makeText(view.getContext(), "获取数据异常！",
					Toast.LENGTH_SHORT).show();
		} else if ("0".equals(result)) {
			Toast.makeText(view.getContext(), "操作错误！", Toast.LENGTH_SHORT)
					.show();
		} else if ("1".equals(result)) {
			Toast.makeText(view.getContext(), "操作成功！", Toast.LENGTH_SHORT)
					.show();

		}
	}

}
