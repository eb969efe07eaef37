/*
 * TimerTask whose run fires on the Timer's background thread and only sends an empty message to
 * the handler. Any change to a view therefore happens on the handler's thread, never on the
 * timer's.
 */
package com.gc.gc_android.timer;

import com.gc.gc_android.handler.GC_MarqueeTextViewHandler;

import java.util.TimerTask;

/**
 * 继续教育 -- 公告滚动文字定时器，定时通知GC_MarqueeTextViewHandler换下一条
 */
public class GC_MarqueeTextViewTimerTask extends TimerTask {

	private GC_MarqueeTextViewHandler handler;

	public GC_MarqueeTextViewTimerTask(GC_MarqueeTextViewHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		// what为0（不是1）：Fragment销毁后(isHidden)不再刷新文字
		handler.sendEmptyMessage(0); // 把消息发给主线程
	}
}
