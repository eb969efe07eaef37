/*
 * Caches the course category lists sent by a worker thread in the private xuankeleibie
 * preferences. handleMessage parses the listXuanKe JSON and stores its two arrays as JSON strings,
 * under the same key names, for later reads.
 */
package com.gc.gc_android.handler;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选课类别
 *
 */
public class XuanKeHandler extends Handler{
	
	public final int KeChengLeiBie = 1;
	public final int GongXuKe = 3;
	public final int ZhuanYeKe = 4;
	
	private Activity activity;
	
	private SharedPreferences xuankePreferences;
	private SharedPreferences.Editor shareData;
	
	public XuanKeHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// The preferences and the editor are fetched again on every message.
		xuankePreferences = activity.getSharedPreferences("xuankeleibie", Activity.MODE_PRIVATE);
		shareData = xuankePreferences.edit();
		
		switch (msg.what) {
		case KeChengLeiBie:
			Bundle b = msg.getData();
			String listXuanKe = b.getString("listXuanKe");
			
			try {
				JSONObject jsonObject = new JSONObject(listXuanKe);
				JSONArray jsonArrGongXuKeLeiBie = jsonObject.getJSONArray("listGongXuKeLeiBie");
				shareData.putString("listGongXuKeLeiBie", jsonArrGongXuKeLeiBie.toString());
				JSONArray jsonArrZhuanYeKeLeiBie = jsonObject.getJSONArray("listZhuanYeKeLeiBie");
				shareData.putString("listZhuanYeKeLeiBie", jsonArrZhuanYeKeLeiBie.toString());
				// commit writes both keys together; if either array is missing, the exception
				// skips the commit, so neither key is stored.
				shareData.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
	}

}
