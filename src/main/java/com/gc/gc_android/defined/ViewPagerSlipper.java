/*
 * Adds a swipe switch to ViewPager. While isSlipping is false, both touch interception and touch
 * handling return false, so swipes never change the page. setSlipping(true) restores normal
 * swiping, and page changes made from code are not affected.
 */
package com.gc.gc_android.defined;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 对ViewPager添加一个是否可以滑动的参数，默认为true，如需关闭左右滑动功能，直接设置成false就行
 * 
 */
public class ViewPagerSlipper extends ViewPager {
	private boolean isSlipping = true;
	
	public ViewPagerSlipper(Context context) {
		super(context);
	}

	public ViewPagerSlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isSlipping) {
			// 设置是否左右可滑动，如果要开启滑动功能，只要设置为true就行
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSlipping) {
			// Returning false here means the gesture is not consumed, so the pager receives
			// nothing more from it.
			return false;
		}
		return super.onTouchEvent(ev);
	}

	public void setSlipping(boolean isSlipping) {
		this.isSlipping = isSlipping;
	}
}
