/*
 * Stand-in for the PullToRefresh library's PullToRefreshScrollView: the pull-to-refresh ScrollView
 * (see PullToRefreshBase). Its refreshable view is itself, so the one child put in it in layout XML
 * scrolls and is found by findViewById as in a plain ScrollView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ScrollView getRefreshableView() {
		// Returns itself; the library's returns an inner ScrollView that it creates.
		return this;
	}
}
