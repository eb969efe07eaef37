/*
 * Runnable that posts one message to a MainActivityHandler. obtainMessage binds the message to
 * that handler, and what comes from handler.getLoadingUI(). The handler therefore processes it on
 * its own looper's thread, not on the thread that runs this task.
 */
package com.gc.gc_android.thread;

import android.os.Message;

import com.gc.gc_android.handler.MainActivityHandler;

/**
 * 主窗口后台线程：通知MainActivityHandler加载界面
 */
public class MainActivityThread implements Runnable {

	private MainActivityHandler handler;

	public MainActivityThread(MainActivityHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.what = handler.getLoadingUI();
		handler.sendMessage(msg);
	}
}
