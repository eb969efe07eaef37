/*
 * Loads one page of the user's orders for the given order status on a background thread and hands
 * it to the handler. When the handler's type is "first", the server is asked for the total count
 * before the page; when it is "next", only the page is requested. The page window comes from
 * handler.begin and handler.total, which must be set before run starts. The result text, window
 * and count travel together in one Message bundle, and on an I/O or JSON error a bare message is
 * still sent so the screen is notified.
 */
package com.gc.gc_android.thread;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.WeiZhiFuOrderHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiZhiFuOrderThread implements Runnable {
	private WeiZhiFuOrderHandler handler;
	private SharedPreferences userInfo;
	/**
	 * Used as the status filter for both the count and the page request.
	 */
	private String orderStatus;
	
	private String allMyOrder;
	private int begin;
	private int total;
	/**
	 * Assigned only on the "first" path, so for a fresh instance a "next" run posts null under
	 * "count".
	 */
	private String count;
	
	
	public WeiZhiFuOrderThread(WeiZhiFuOrderHandler handler,
			SharedPreferences userInfo,String orderStatus) {
		super();
		this.handler = handler;
		this.userInfo=userInfo;
		this.orderStatus=orderStatus;
	}

	@Override
	public void run() {
		
// Created before the try so that the catch blocks can still deliver it.
Message msg = handler.obtainMessage();
StringBuffer sb = new StringBuffer();
HttpClient httpClient = new DefaultHttpClient();
try {
		// equals on the literal copes with a null type; any other value skips both requests yet
		// still sends a message with null page data.
		if("first".equals(handler.type)) {
			sb.append(SystemSet.URL+"/toMyOrderCount.do");
			sb.append("?userId="+userInfo.getString("id", ""));
			sb.append("&orderStatus="+orderStatus);
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse response = httpClient.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(),"UTF-8");
			JSONObject resultCount=new JSONObject(result);
			count=resultCount.getString("count");
			begin=handler.begin;
        	total=handler.total;
			sb = new StringBuffer();
	        sb.append(SystemSet.URL+"/toMyOrder.do");
	        sb.append("?userId="+userInfo.getString("id", ""));
	        sb.append("&orderStatus="+orderStatus);
	        // end is inclusive: begin 20 and total 10 give end=29, which covers rows 20 through
	        // 29.
	        sb.append("&begin="+begin+"&end="+(begin+total-1));
	        httpGet = new HttpGet(sb.toString());
	        response = httpClient.execute(httpGet);
	        result = EntityUtils.toString(response.getEntity(),"UTF-8");
	        allMyOrder=result;
	       
		}else if(("next").equals(handler.type)) {
			begin=handler.begin;
        	total=handler.total;
			sb = new StringBuffer();
	        sb.append(SystemSet.URL+"/toMyOrder.do");
	        sb.append("?userId="+userInfo.getString("id", ""));
	        sb.append("&orderStatus="+orderStatus);
	        sb.append("&begin="+begin+"&end="+(begin+total-1));
	        HttpGet httpGet = new HttpGet(sb.toString());
	        HttpResponse response = httpClient.execute(httpGet);
	        String result = EntityUtils.toString(response.getEntity(),"UTF-8");
	        allMyOrder=result;
		}
			// This what value separates a loaded page from the error message, which keeps what at
			// 0.
			msg.what=handler.myorder_all_thread;
			Bundle bundle=new Bundle();
			bundle.putString("allMyOrder", allMyOrder);
			bundle.putInt("begin",begin);
			bundle.putInt("total", total);
			bundle.putString("count",count);
			msg.setData(bundle);
			msg.sendToTarget();

} catch (IOException e) {
	Log.i("LoginAsync doInBackground", " IOException");
	msg.sendToTarget();// 出错也通知界面（what 为 0），让它收起刷新
} catch (JSONException e) {
	Log.i("LoginAsync doInBackground"," JSONException");
	// Only reachable when the count response fails to parse, before the page request is made.
	msg.sendToTarget();
}finally{
	// Always runs, closing the client's connections on both the success and the error path.
	httpClient.getConnectionManager().shutdown();
}


	}

}
