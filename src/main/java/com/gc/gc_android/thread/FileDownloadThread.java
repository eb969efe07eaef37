/*
 * Downloads one byte range of a URL into the same region of a local file, so separate instances
 * can each fill a different part of one file. run opens the connection with a Range header, seeks
 * the file to the range start and copies blocks until the range end is passed. curPosition tracks
 * the next file offset and downloadSize the bytes counted inside the range; other threads poll
 * isFinished, isError and getDownloadSize to follow progress.
 */
package com.gc.gc_android.thread;

import android.content.Context;
import android.util.Log;

import com.gc.gc_android.tools.Helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 1024;
	private Context context;
	private URL url; // 下载路径URL
	private File file; // 文件
	/**
	 * startPosition and endPosition are both inclusive file offsets.
	 */
	private int startPosition; // 开始位置
	private int endPosition; // 结束位置
	private int curPosition; // 当前位置
	public boolean isError = false; // 判断是否出错
	private boolean finished = false; // 判断是否完成
	private int downloadSize = 0; // 记录已经下载了多少字节

	/*
	 * 构造方法
	 */
	public FileDownloadThread(Context context, URL url, File file,
			int startPosition, int endPosition) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
	}

	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		URLConnection con = null;
		try {
			isError = false;// 初始化
			con = url.openConnection();
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			con.setRequestProperty("Range", "bytes=" + startPosition + "-"
					+ endPosition);
			// 使用java中的RandomAccessFile 对文件进行随机读写操作
			fos = new RandomAccessFile(file, "rw");
			// 设置开始写文件的位置
			fos.seek(startPosition);
			bis = new BufferedInputStream(con.getInputStream());
			// 开始循环以流的形式读写文件
			while (curPosition <= endPosition) {
				// While the network is down the loop only sleeps and retries, with no limit; an
				// interrupt during sleep ends the download as an error.
				if(!Helper.isConnect(context)){//判断网络是否中断了
					sleep(1000);
					continue;
				}
				int len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {// 范围未收完连接就关了：按出错处理
					throw new IOException("下载未完成：" + curPosition + "/" + endPosition);
				}
				fos.write(buf, 0, len);
				curPosition = curPosition + len;
				// Only bytes up to endPosition are counted: with start 0 and end 1500, reads of
				// 1024 bring curPosition to 1024 then 2048, so the second adds 1024 - 548 + 1 =
				// 477, totalling the range length of 1501.
				if (curPosition > endPosition) {
					downloadSize += len - (curPosition - endPosition) + 1;// 下载文件大小
				} else {
					downloadSize += len;
				}
			}
			// finished is set only when the loop ends normally; any exception leaves it false and
			// sets isError instead.
			this.finished = true;
		} catch (IOException e) {
			Log.d(getName() + " Error:", e.getMessage());
			isError = true;
			e.printStackTrace();
		} catch (InterruptedException e) {
			Log.d(getName() + " Error:", e.getMessage());
			isError = true;
			e.printStackTrace();
		} finally {
			// Both streams are closed whether the copy succeeded or not.
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Log.d(getName() + " Error:", e.getMessage());
				e.printStackTrace();
			}

		}

	}

	// 判断单个文件是否完成下载的方法
	public boolean isFinished() {
		return finished;
	}

	// 已经下载了多少字节
	public int getDownloadSize() {
		return downloadSize;
	}
}
