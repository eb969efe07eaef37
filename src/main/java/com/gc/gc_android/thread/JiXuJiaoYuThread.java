/*
 * Fetches the scrolling-image announcement data with a single HTTP GET and posts the raw response
 * body to the handler under "listADGongGao". The message keeps what at its default of 0. On
 * IOException only a log line is written and the handler receives nothing; the client's connection
 * manager is shut down in finally.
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

//继续教育界面直接拉数据
public class JiXuJiaoYuThread implements Runnable {
	private JiXuJiaoYuHandler handler;

	public JiXuJiaoYuThread(JiXuJiaoYuHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message message = handler.obtainMessage();
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL + "/homeGunDongTuGongGao.do");
		HttpClient client = null;
		try {
			client = new DefaultHttpClient();

			HttpGet request = new HttpGet(sb.toString());
			HttpResponse response = client.execute(request);
			// 获取返回数据
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			Bundle data =new Bundle();
			data.putString("listADGongGao", result);
			message.setData(data);
			// sendToTarget delivers the message on the handler's own thread.
			message.sendToTarget();
		} catch (IOException e) {
			Log.i("LoginAsync doInBackground", " IOException");
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
