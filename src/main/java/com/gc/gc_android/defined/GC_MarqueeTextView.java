/*
 * A TextView whose next() slides the current content up from the bottom edge into place over 500
 * ms; changing the text itself is left to the caller.
 */
package com.gc.gc_android.defined;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 公告滚动文本：每换一条文字，由下向上滚入
 */
public class GC_MarqueeTextView extends TextView {

	/** 滚动一次的时长(毫秒) */
	private static final int SCROLL_DURATION = 500;

	public GC_MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动到下一条：当前文字从控件底部滚到原位
	 */
	public void next() {
		// fromY is the view's current height, so before layout, when the height is 0, the
		// animation does not move anything.
		TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
		animation.setDuration(SCROLL_DURATION);
		startAnimation(animation);
	}
}
