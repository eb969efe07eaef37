/*
 * Shows one toast at a time, with a lifetime the caller chooses. Each call cancels the previous
 * toast and its pending cancel, shows a new long toast, and schedules cancelRunnable on the main
 * looper after the given milliseconds.
 */
package com.gc.gc_android.defined;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长(毫秒)的Toast，连续调用时只保留最新一条
 */
public class GC_Toast {

	private static Toast toast;

	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Runnable cancelRunnable = new Runnable() {
		public void run() {
			if (toast != null) {
				toast.cancel();
			}
		}
	};

	/**
	 * 显示提示
	 * 
	 * @param duration
	 *            显示时长(毫秒)
	 */
	public static void showToast(Context context, String text, int duration) {
		// Removing the old callback first stops an earlier call's timer from closing this new
		// toast early.
		handler.removeCallbacks(cancelRunnable);
		if (toast != null) {
			toast.cancel();
		}
		// The toast is created as LENGTH_LONG, so the delayed cancel can only cut it short, never
		// make it last longer.
		toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		// 到时关闭
		handler.postDelayed(cancelRunnable, duration);
	}
}
