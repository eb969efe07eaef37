/*
 * Fetches the user's play record for one courseware of a course and hands the raw response text to
 * the handler. A single GET carries userId, cwId and courseId as query parameters; on success the
 * text is put under "result" with what set to 1. On an I/O error the failure is only logged and no
 * message reaches the handler.
 */
package com.gc.gc_android.thread;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.gc.gc_android.handler.UserPlayInfoHandler;
import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UserPlayInfoThread implements Runnable {
	private UserPlayInfoHandler handler;
	private String userId;
	private String cwId;
	private String courseId;

	public UserPlayInfoThread(UserPlayInfoHandler handler, String userId,
			String cwId, String courseId) {
		super();
		this.handler = handler;
		this.userId = userId;
		this.cwId = cwId;
		this.courseId = courseId;
	}

	@Override
	public void run() {
		// Taken from the handler so that sendToTarget delivers the reply on the handler's thread.
		Message msg = handler.obtainMessage();
		StringBuffer sb = new StringBuffer();
		sb.append(SystemSet.URL + "/toMyCourseWarePlayer.do");
		sb.append("?userId=" + userId + "&cwId=" + cwId + "&courseId="
				+ courseId);
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(sb.toString());
			HttpResponse response = httpClient.execute(httpGet);
			String result = EntityUtils.toString(response.getEntity(), "UTF-8");
			Bundle b = new Bundle();
			b.putString("result", result);
			msg.setData(b);
			// 1 marks a successful load; failures send no message at all, so the handler never
			// sees another value from this class.
			msg.what = 1;
			msg.sendToTarget();
		} catch (IOException e) {
			Log.i("UserPlayInfoThread", " IOException");
		} finally {
			// Releases the client's connections whether the request succeeded or failed.
			httpClient.getConnectionManager().shutdown();
		}

	}

}
