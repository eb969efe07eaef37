/*
 * Runnable that fetches the stored user's courses from getYongHuKeCheng.do and passes the UTF-8
 * body to a XueXiHandler as "allMyCource", with what set to 1. The user id is read from the given
 * SharedPreferences when run executes, not at construction. An IOException is logged, and no
 * message is sent.
 */
package com.gc.gc_android.thread;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.XueXiHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class XueXiMainThread implements Runnable
{
	private final XueXiHandler handler;
	private final SharedPreferences userInfo;
	
	public XueXiMainThread(XueXiHandler handler,SharedPreferences userInfo)
	{
		this.handler = handler;
		this.userInfo = userInfo;
	}

	@Override
	public void run()
	{
		Message message = handler.obtainMessage();
		StringBuffer url = new StringBuffer();
		url.append(SystemSet.URL + "/getYongHuKeCheng.do");
		// A missing "id" preference falls back to "0", so the request is still sent, as ?id=0.
		url.append("?id="+userInfo.getString("id", "0"));
		
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		try
		{
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url.toString());// 创建GET请求对象
			httpResponse = httpClient.execute(httpGet);// 执行请求对象
			String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);// 获取响应实例中的字符串
			message.what = 1;
			Bundle data = new Bundle();
			data.putString("allMyCource", result);
			message.setData(data);
			message.sendToTarget();
		}
		catch (IOException e)
		{
			Log.i("XueXiMainThread", " IOException");
		}
		finally
		{
			// Each run creates its own client, so shutting down its connection manager here
			// releases every connection that run opened.
			httpClient.getConnectionManager().shutdown();// 关闭连接
		}
	}

}
