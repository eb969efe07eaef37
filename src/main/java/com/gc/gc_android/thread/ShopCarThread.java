/*
 * Either fetches the user's shopping cart list or only signals a page load, depending on the type
 * passed in. For FIRST, the user id is put into a JSON object, encrypted by RsaCodeUtils and sent
 * as the data parameter; the raw response text goes to the handler under "shopCarList" with what
 * set to FIRST. For LOADPAGE an empty message carrying that type is sent, and any other type sends
 * nothing.
 */
package com.gc.gc_android.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.ShopCarHandler;
import com.gc.gc_android.secret.RsaCodeUtils;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ShopCarThread implements Runnable {

	private int type;
	private ShopCarHandler handler;
	private String userId;
	
	public ShopCarThread(int type, ShopCarHandler handler, String userId) {
		super();
		this.type = type;
		this.handler = handler;
		this.userId = userId;
	}

	@Override
	public void run() {
if(type==handler.FIRST){
      Message msg = handler.obtainMessage();
      // what echoes the requested type, so the handler can use one switch for both cases.
      msg.what=type;
			// 把传送的参数转化为json格式
			StringBuffer sb = new StringBuffer();
			// 封装参数
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userId", userId);
			JSONObject jsonKey = new JSONObject(map);
			String data = "";
				try {
					// If encryption throws, the exception is only printed and the request still
					// goes out with data at its initial value.
					data = RsaCodeUtils.encryptDataByRSA64(jsonKey.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			sb.append(SystemSet.URL+"/shopCarList.do?data="+data);
			HttpClient httpClient = null;
	try {
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse response = httpClient.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(),"UTF-8");
			Bundle bundle=new Bundle();
			bundle.putString("shopCarList", result);
			msg.setData(bundle);
			msg.sendToTarget();
	} catch (IOException e) {
		Log.i("LoginAsync doInBackground", " IOException");
	}finally{
		httpClient.getConnectionManager().shutdown();
	}
  }else if(type==handler.LOADPAGE) {
	  // No network work here; the message only tells the handler to run its page-load step on its
	  // own thread.
	  Message msg = handler.obtainMessage();
      msg.what=type;
      msg.sendToTarget();
  }

		
	}

}
