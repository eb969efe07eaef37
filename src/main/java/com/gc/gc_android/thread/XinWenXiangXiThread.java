/*
 * Runnable that fetches one item's detail text over HTTP GET and passes it to a
 * XinWenXiangXiHandler. run picks one of two endpoints from the id and type given to the
 * constructor, reads the whole response body as UTF-8, and sends it with what set to 1 under the
 * keys "xinwenxiangxi" and "type". An IOException is only logged, and no message is sent.
 */
package com.gc.gc_android.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.XinWenXiangXiHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class XinWenXiangXiThread implements Runnable
{
	private XinWenXiangXiHandler handler;
	private String xinwenId;
	private String type;
	
	public XinWenXiangXiThread(XinWenXiangXiHandler handler,String xinwenId , String type)
	{
		this.handler = handler;
		this.xinwenId = xinwenId;
		this.type = type;
	}
	@Override
	public void run()
	{
		Message message = handler.obtainMessage();
		StringBuffer url = new StringBuffer();
		// Only the exact type "gundongtupian" selects homeGunDongTuNeiRong.do with an id
		// parameter; a null or any other type falls through to getXinwenXiangXi.do with xinwenId.
		if(type!=null && "gundongtupian".equals(type))
		{
			url.append(SystemSet.URL + "/homeGunDongTuNeiRong.do?id=" + xinwenId);
		}
		else
		{
			url.append(SystemSet.URL + "/getXinwenXiangXi.do?xinwenId=" + xinwenId);
		}
		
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
					HTTP.UTF_8);
			Bundle bundle = new Bundle();
			bundle.putString("xinwenxiangxi", result);
			bundle.putString("type", type);
			message.what = 1;
			message.setData(bundle);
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
