/*
 * Receives the outcome of a start-study record and only logs it. The text is read from the
 * "result" bundle entry, and any message other than what 1 is ignored.
 */
package com.gc.gc_android.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 课程播放 -- 开始学习记录 Handler，接收UserPlayInfoThread的返回结果
 */
public class UserPlayInfoHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// 记录结果只写日志，播放不依赖此结果
			Log.i("UserPlayInfoHandler", "result:" + msg.getData().getString("result"));
		}
	}
}
