/*
 * Each message sets the marquee to one entry of SystemSet.GUNDONGWENZI, picked from the clock,
 * stores the matching GUNDONGWENZI_ID entry in the hidden TextView so a reader of that view gets
 * the id of the text on screen, and restarts the scroll.
 */
package com.gc.gc_android.handler;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.gc.gc_android.R;
import com.gc.gc_android.defined.GC_MarqueeTextView;
import com.gc.gc_android.fragment.JiXuJiaoYuFragment;
import com.gc.gc_android.tools.SystemSet;

/**
 * 继续教育 -- 滚动文字 Handler
 */
public class GC_MarqueeTextViewHandler extends Handler {
	/**
	 * 继续教育 Fragment
	 */
	private JiXuJiaoYuFragment jixujiaoyuFragment;
	/**
	 * 视图
	 */
	private View view;
	/**
	 * 一个滚动text
	 */
	private GC_MarqueeTextView marqueeTextView;
	/**
	 * 隐藏的textview，单独存储当前滚动的文字id
	 */
	private TextView hiddenTV;

	public GC_MarqueeTextViewHandler(JiXuJiaoYuFragment jixujiaoyuFragment, View view,
			GC_MarqueeTextView marqueeTextView) {
		this.jixujiaoyuFragment = jixujiaoyuFragment;
		this.view = view;
		this.marqueeTextView = marqueeTextView;

		// 初始化隐藏的textview
		hiddenTV = (TextView) this.view.findViewById(R.id.jixujiaoyu_category5_text_id);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Code 1 updates even while the fragment is hidden; other codes update only while it is
		// visible. The index moves every 2000 ms: at 7000 ms with 3 texts, 7000 / 2000 = 3 and 3 %
		// 3 = 0. GUNDONGWENZI must be non-empty, and GUNDONGWENZI_ID must be at least as long.
		if (msg.what == 1 || !jixujiaoyuFragment.isHidden) {
			// 文字与其id使用同一个下标
			int index = (int) ((System.currentTimeMillis() / 2000) % SystemSet.GUNDONGWENZI.length);
			// 滚动中显示不同文字
			marqueeTextView.setText(SystemSet.GUNDONGWENZI[index]);
			// 设置当前文字对应的id
			hiddenTV.setText(SystemSet.GUNDONGWENZI_ID[index]);
			// 停止后继续向下滚动
			marqueeTextView.next();
		}

	}

}
