/*
 * Runnable that loads the list from toXuanKe.do, which takes no query parameters. It sends the
 * UTF-8 response body to a XuanKeHandler under the key "listXuanKe", with what set to 1. After
 * success or an IOException, the connection manager is shut down in finally; an IOException is
 * only logged, so the handler then gets no message.
 */
package com.gc.gc_android.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.XuanKeHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class XuanKeThread implements Runnable
{
	private XuanKeHandler handler;
	
	public XuanKeThread(XuanKeHandler handler)
	{
		this.handler = handler;
		
	}

	public void run()
	{
		Message message = handler.obtainMessage();
		StringBuffer url = new StringBuffer();
		url.append(SystemSet.URL + "/toXuanKe.do");
		HttpClient httpClient = null;
		HttpResponse httpResponse = null;
		try
		{
			httpClient = new DefaultHttpClient();
			// 创建默认的客户端对象
			// 创建GET请求对象
			HttpGet httpGet = new HttpGet(url.toString());
			httpResponse = httpClient.execute(httpGet);// 执行请求对象
			String result = EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);// 获取响应实例中的字符串
			// what 1 marks success for the handler; the message came from handler.obtainMessage,
			// so sendToTarget queues it on that same handler.
			message.what = 1;
			Bundle data = new Bundle();
			data.putString("listXuanKe", result);
			message.setData(data);
			message.sendToTarget();
		}
		catch (IOException e1)
		{
			Log.i("LoginAsync doInBackground", " IOException");
			
		}
		finally
		{
			// 关闭连接
			httpClient.getConnectionManager().shutdown();
		}
		
	}
}
