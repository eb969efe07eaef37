/*
 * Loads the home course data for the handler in two steps: it first posts an empty message with
 * what 2, then runs an HTTP GET and posts the raw body under "listGongXuKeZhuanYeKe" with what 3.
 * If the request fails with IOException only the what 2 message has been sent. The client's
 * connection manager is shut down in finally.
 */
package com.gc.gc_android.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.JiXuJiaoYuHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 请求首页课程数据的线程
 */
public class JiXuJiaoYuThreadTwo implements Runnable {
	private JiXuJiaoYuHandler handler;

	public JiXuJiaoYuThreadTwo(JiXuJiaoYuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = handler.obtainMessage();
		message.what = 2;
		// Sent before the request starts, so the handler always receives this message even when
		// the request later fails.
		message.sendToTarget();
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL + "/homeKeCheng.do");
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();

			HttpGet request = new HttpGet(sb.toString());
			HttpResponse response = client.execute(request);
			// 获取返回数据
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			// A new Message is obtained because the first one has already been handed to the
			// queue.
			Message msg = handler.obtainMessage();
			msg.what = 3;
			Bundle data =new Bundle();
			data.putString("listGongXuKeZhuanYeKe", result);
			msg.setData(data);
			msg.sendToTarget();
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
