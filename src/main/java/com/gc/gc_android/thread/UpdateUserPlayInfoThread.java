/*
 * Reports video playback progress for a chapter to the server, but only when the position has
 * moved past the recorded one. run takes the later of the passed position and the player's current
 * time, compares both in whole seconds with recordHours, and when ahead sends the position, media
 * length and a completed or incomplete status in one GET request. Nothing is posted back to the
 * UI; the response is only logged.
 */
package com.gc.gc_android.thread;

import android.util.Log;

import com.gc.gc_android.tools.SystemSet;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.videolan.libvlc.LibVLC;

public class UpdateUserPlayInfoThread implements Runnable {
	private LibVLC mlibVLC;
	private String courseId;
	private String coursewareId;
	private String userId;
	private String chapterId;
	private long mediaduration;
	/**
	 * Previously recorded position in milliseconds; a report is sent only when playback is past
	 * it.
	 */
	private long recordHours;
	private long dbRecPosi;
	private String lessonStatus;

	public UpdateUserPlayInfoThread(LibVLC mlibVLC, String courseId,
			String coursewareId, String userId, String chapterId,
			long recordHours, long dbRecPosi) {
		super();
		this.mlibVLC = mlibVLC;
		this.courseId = courseId;
		this.coursewareId = coursewareId;
		this.userId = userId;
		this.chapterId = chapterId;
		this.recordHours = recordHours;
		this.dbRecPosi = dbRecPosi;
	}

	@Override
	public void run() {
		// 定时上报时取当前播放位置；停止播放后（退出时）保留传入的位置
		dbRecPosi = Math.max(dbRecPosi, mlibVLC.getTime());
		// Both values are in milliseconds and truncated to seconds: 65400 against 64999 gives 65 >
		// 64, so a report is sent.
		long videotask = dbRecPosi / 1000;
		long playertask = recordHours / 1000;
		if (videotask > playertask) {
			mediaduration = mlibVLC.getLength() / 1000;
			// completed needs an exact seconds match: a length of 120500 ms and a position of
			// 120300 ms both give 120.
			if (videotask == mediaduration) {
				lessonStatus = "completed";
			} else {
				lessonStatus = "incomplete";
			}
			StringBuffer sb = new StringBuffer();
			sb.append(SystemSet.URL + "/updateDBTrack.do");
			sb.append("?position=" + dbRecPosi / 1000);// 格式转化为秒
			sb.append("&mediaduration=" + mediaduration);
			sb.append("&courseId=" + courseId);
			sb.append("&coursewareId=" + coursewareId);
			sb.append("&chapterId=" + chapterId);
			sb.append("&userId=" + userId);
			sb.append("&lessonStatus=" + lessonStatus);
			HttpClient httpClient = null;
			try {
				httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(sb.toString());
				HttpResponse response = httpClient.execute(httpGet);
				String result = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				Log.i("studyFlag", result);
			} catch (IOException e) {
				Log.i("UserPlayInfoThread", " IOException");
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} else {
			// Position not ahead of the recorded one, so no request is made.
			return;
		}

	}
}
