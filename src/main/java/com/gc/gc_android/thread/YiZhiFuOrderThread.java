/*
 * Runnable that loads one page of the user's orders for a given orderStatus and reports it to a
 * YiZhiFuOrderHandler. It reads the handler's type, begin and total fields when run executes. For
 * "first", it asks toMyOrderCount.do for the count, parsed from JSON, and then fetches the page
 * from toMyOrder.do; for "next", it fetches only the page. The page text, begin, total and count
 * go back in one message.
 */
package com.gc.gc_android.thread;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.YiZhiFuOrderHandler;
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

public class YiZhiFuOrderThread implements Runnable
{
	private YiZhiFuOrderHandler handler;
	private SharedPreferences userInfo;
	/**
	 * begin and total are copied from the handler during run; count stays null unless a "first"
	 * run set it, so a "next" run sends a null count.
	 */
	private int begin;
	private int total;
	private String count;
	private String allMyOrder;
	private String orderStatus;
	
	public YiZhiFuOrderThread(YiZhiFuOrderHandler handler,SharedPreferences userInfo , String orderStatus)
	{
		this.handler = handler;
		this.userInfo = userInfo;
		this.orderStatus = orderStatus;
	}
	
	
	@Override
	public void run()
	{
		Message message = handler.obtainMessage();
		StringBuffer url = new StringBuffer();
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		// 创建默认的客户端对象
		httpClient = new DefaultHttpClient();
		try
		{
			if("first".equals(handler.type))
			{
				url.append(SystemSet.URL + "/toMyOrderCount.do");
				url.append("?userId="+userInfo.getString("id", ""));
				url.append("&orderStatus="+orderStatus);
				HttpGet httpGet = new HttpGet(url.toString());// 创建GET请求对象
				httpResponse = httpClient.execute(httpGet);// 执行请求对象
				String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);// 获取响应实例中的字符串
				JSONObject jsonObject = new JSONObject(result);
				count = jsonObject.getString("count");
				begin = handler.begin;
				total = handler.total;
				url = new StringBuffer();
				url.append(SystemSet.URL + "/toMyOrder.do");
				url.append("?userId="+userInfo.getString("id", ""));
				url.append("&orderStatus="+orderStatus);
				// The page is an inclusive range: begin 1 with total 10 gives end 1+10-1 = 10, so
				// exactly total rows are requested.
				url.append("&begin="+begin+"&end="+(begin+total-1));
				HttpGet httpGet1 = new HttpGet(url.toString());// 创建GET请求对象
				httpResponse = httpClient.execute(httpGet1);
				allMyOrder = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
			else if("next".equals(handler.type))
			{
				begin = handler.begin;
				total = handler.total;
				url.append(SystemSet.URL + "/toMyOrder.do");
				url.append("?userId="+userInfo.getString("id", ""));
				url.append("&orderStatus="+orderStatus);
				url.append("&begin="+begin+"&end="+(begin+total-1));
				HttpGet httpGet1 = new HttpGet(url.toString());// 创建GET请求对象
				httpResponse = httpClient.execute(httpGet1);
				allMyOrder = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			}
			
			
			// If handler.type is neither "first" nor "next", no request is made, and this message
			// carries whatever the fields already hold: null text and zero begin and total on a
			// fresh instance.
			message.what = 1;
			Bundle data = new Bundle();
			data.putString("allMyOrder", allMyOrder);
			data.putInt("begin", begin);
			data.putInt("total", total);
			data.putString("count", count);
			message.setData(data);
			message.sendToTarget();
		}
		catch (IOException e1)
		{
			Log.i("LoginAsync doInBackground", " IOException");
			message.sendToTarget();// 出错也通知界面（what 为 0），让它收起刷新
		}
		catch (JSONException e)
		{
			Log.i("LoginAsync doInBackground", " JSONException");
			// what is still 0 here, because it is set to 1 only after every request and parse
			// succeed, so the handler can tell this failure from success.
			message.sendToTarget();
		}
		finally
		{
			// 关闭连接
			httpClient.getConnectionManager().shutdown();
		}
	}

}
