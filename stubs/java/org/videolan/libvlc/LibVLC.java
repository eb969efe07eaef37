/*
 * Stand-in for VLC's LibVLC media player. The player is a renderer and is not rebuilt: it opens no
 * stream, decodes and draws nothing. It keeps the play position of the opened media as a played
 * file would: readMedia opens a media and starts playing it from 0; while playing, the time moves
 * with SystemClock.elapsedRealtime() (under Robolectric: with the looper clock) and playback ends
 * (isPlaying false) when the time reaches the length; pause holds the time, play resumes it (from 0
 * after the end), setTime seeks within [0, length], stop halts and goes back to 0 keeping the media.
 * The length of a media is not read from the stream: it is DEFAULT_LENGTH (30 minutes), 0 before
 * any media is opened.
 * Test hook: setLengthForTest(long) sets the length of the media opened afterwards.
 */
package org.videolan.libvlc;

import android.os.SystemClock;
import android.view.Surface;

public class LibVLC {

	/** 媒体时长(ms)的默认值 */
	public static final long DEFAULT_LENGTH = 30 * 60 * 1000L;

	/** 之后打开的媒体的时长(ms) */
	private static volatile long mediaLength = DEFAULT_LENGTH;

	/** 当前媒体地址，未打开时为 null */
	private String media;
	private long length;
	private boolean playing;
	/** 播放位置(ms) */
	private long time;
	/** 上次计算播放位置时的时钟(ms) */
	private long clock;

	private Surface surface;
	private IVideoPlayer videoPlayer;

	/**
	 * 仅供测试调用：设定之后 readMedia 打开的媒体的时长(ms)。测试结束时应改回 DEFAULT_LENGTH。
	 */
	public static void setLengthForTest(long length) {
		mediaLength = length;
	}

	/** 打开媒体并从头播放 */
	public synchronized void readMedia(String path) {
		media = path;
		length = mediaLength;
		time = 0;
		clock = SystemClock.elapsedRealtime();
		playing = true;
	}

	public synchronized void play() {
		if (media == null) {
			return;
		}
		update();
		if (!playing) {
			if (time >= length) {
				time = 0;
			}
			clock = SystemClock.elapsedRealtime();
			playing = true;
		}
	}

	public synchronized void pause() {
		update();
		playing = false;
	}

	public synchronized void stop() {
		playing = false;
		time = 0;
	}

	public synchronized boolean isPlaying() {
		update();
		return playing;
	}

	/** 播放位置(ms) */
	public synchronized long getTime() {
		update();
		return time;
	}

	/** 媒体时长(ms)，未打开媒体时为 0 */
	public synchronized long getLength() {
		return media == null ? 0 : length;
	}

	/** 跳到 time(ms) */
	public synchronized void setTime(long time) {
		if (media == null) {
			return;
		}
		update();
		this.time = Math.max(0, Math.min(time, length));
		clock = SystemClock.elapsedRealtime();
	}

	/**
	 * Width and height are ignored here, and nothing is drawn on the surface or reported to the
	 * player.
	 */
	public synchronized void attachSurface(Surface surface, IVideoPlayer player, int width, int height) {
		this.surface = surface;
		this.videoPlayer = player;
	}

	public synchronized void detachSurface() {
		surface = null;
		videoPlayer = null;
	}

	/** 播放中按时钟推进播放位置，到达时长即播放结束 */
	private void update() {
		if (!playing) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		time += now - clock;
		clock = now;
		if (time >= length) {
			time = length;
			playing = false;
		}
	}
}
