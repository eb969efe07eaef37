package com.gc.gc_android.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import com.gc.gc_android.activity.KeChengBoFangActivity;
import com.gc.gc_android.tools.Helper;
import com.gc.gc_android.tools.SystemSet;

import org.videolan.libvlc.LibVLC;

/**
 * 视频播放时进度条
 */
public class SeekBarProcessHandler extends Handler {
	/**
	 * 课程播放视图
	 */
	private KeChengBoFangActivity activity;
	/**
	 * VLC播放控件
	 */
	private LibVLC mLibVLC;
	/**
	 * 进度条对象
	 */
	private SeekBar mSeekBar;

	public SeekBarProcessHandler(KeChengBoFangActivity activity, LibVLC mLibVLC, SeekBar mSeekBar) {
		this.activity = activity;
		this.mLibVLC = mLibVLC;
		this.mSeekBar = mSeekBar;
	}

	@Override
	public void handleMessage(Message msg) {
		// Message 0 runs once a second and queues the next one itself. If the activity or player
		// is null, nothing is queued and the updates stop.
		if (msg.what == 0) {
			if (this.activity != null && this.mLibVLC != null) {
				// Playback is paused when the player screen is not in the foreground or the screen
				// is off.
				if (!Helper.isForegroundAndScreenOn(this.activity, "com.gc.gc_android.activity.KeChengBoFangActivity",
						"com.gc.gc_android") && this.mLibVLC.isPlaying()) {
					this.mLibVLC.pause();
					this.activity.changeBtnByStatus(1);
				} else {
					int time = (int) this.mLibVLC.getTime();
					int length = (int) this.mLibVLC.getLength();
					this.mSeekBar.setMax(length);
					this.mSeekBar.setProgress(time);
					this.activity.showVideoTime(time, length);
					// pauseTime is in seconds and time is in milliseconds, e.g. 30500 ms gives 30.
					// Once time reaches or has passed it (a late tick or a seek forward), playback
					// pauses and the next stop is USERPLAYINFORECORD / 1000 seconds after time.
					if (this.activity.pauseTime <= (time / 1000)) {
						this.mLibVLC.pause();
						this.activity.changeBtnByStatus(1);
						this.activity.pauseTime = time / 1000 + SystemSet.USERPLAYINFORECORD / 1000L;
					} else if (this.activity.pauseTime > (length / 1000)) {
						// Keeps pauseTime no later than the video length in seconds.
						this.activity.pauseTime = length / 1000;
					}
				}
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
}
