/*
 * Submits a new app evaluation and reports the outcome. doInBackground reads six positional String
 * arguments, builds a GET query to saveEvaluateUs.do, and returns the server's "result" field, or
 * null on any exception. onPostExecute shows success and finishes the activity only when the
 * result is "1". Null or any other value shows the failure toast and leaves the screen open.
 */
package com.gc.gc_android.async;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gc.gc_android.tools.SystemSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 
 * 提交对我们评价的AsyncTask
 */

public class SheZhi_PingJiaWoMenAsync extends AsyncTask<Object, String, String> {
	Context context;
	Activity activity;
	public SheZhi_PingJiaWoMenAsync(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	private String userId;
	private String overallScore;
	private String interfaceLayoutScore;
	private String operationFlowScore;
	private String courseQualityScore;
	private String evaluationContent;

	protected String doInBackground(Object... arg0) {
		String result = null;
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		// Argument order is fixed: userId, overall, interface layout, operation flow and course
		// quality scores, then content. They are copied into fields before the request is built.
		userId = (String) arg0[0];
		overallScore = (String) arg0[1];
		interfaceLayoutScore = (String) arg0[2];
		operationFlowScore = (String) arg0[3];
		courseQualityScore = (String) arg0[4];
		evaluationContent = (String) arg0[5];	
		try {
			// Only the free-text content goes through Uri.encode, so spaces, "&" or Chinese text
			// cannot break the query. For example, "a b" becomes "a%20b". The other values are
			// appended as given.
			sb.append(SystemSet.URL+"/saveEvaluateUs.do?userId="+
					userId+"&overallScore="+overallScore+
					"&interfaceLayoutScore="+interfaceLayoutScore+
					"&operationFlowScore="+operationFlowScore+
					"&courseQualityScore="+courseQualityScore+
					"&evaluationContent="+Uri.encode(evaluationContent));
			// 使用GET方法获取数据
	        HttpGet get = new HttpGet(sb.toString());
	        
	        // 返回HttpResponse对象    
	        HttpResponse response = client.execute(get);
			
	    	String res = EntityUtils.toString(response.getEntity(), "UTF-8");			
			JSONObject js = new JSONObject(res);
			// 保存解析之后的数据
			result = js.getString("result");	
			Log.d("评价我们结果",res.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void onPostExecute(String result) {

		// Putting the constant first keeps a null result from a failed request on the failure
		// branch.
		if ("1".equals(result)) {
			Toast.makeText(context, "评价成功！", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			Toast.makeText(context, "评价失败！", Toast.LENGTH_SHORT).show();
		}

	}

}
