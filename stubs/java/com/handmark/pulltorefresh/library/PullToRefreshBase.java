/*
 * Stand-in for the PullToRefresh library's PullToRefreshBase: a small working replacement. It is a
 * ScrollView (usable from layout XML) holding its one child; T is the type of getRefreshableView().
 * A pull is a drag that starts with the content at its top (pull down) or at its bottom (pull up) and
 * ends at least PULL_DISTANCE_DP further: on release it calls the OnRefreshListener2's
 * onPullDownToRefresh / onPullUpToRefresh. A pull down starts a refresh which onRefreshComplete()
 * ends; pulls are ignored while a refresh runs. A pull up holds no refresh (the callers' pull-up
 * methods never complete one). No header or footer is drawn; the "last updated" label is kept only.
 * Public triggers as in the library: setRefreshing() starts a pull-down refresh (calls
 * onPullDownToRefresh), isRefreshing() tells whether one runs.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Unlike the library's PullToRefreshBase, which is a LinearLayout wrapping a separate refreshable
 * view between drawn header and footer layouts, this one is the ScrollView itself.
 */
public abstract class PullToRefreshBase<T extends View> extends ScrollView {

	/** 下拉、上拉的监听器 */
	public static interface OnRefreshListener2<V extends View> {

		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 触发刷新的最小拉动距离(dp) */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing = false;
	/** 最后更新时间的文字 */
	private CharSequence lastUpdatedLabel;

	private float downY;
	private boolean downAtTop;
	private boolean downAtBottom;

	private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			lastUpdatedLabel = label;
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 可刷新的视图 */
	public abstract T getRefreshableView();

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** 开始下拉刷新 */
	public final void setRefreshing() {
		pullDown();
	}

	/** 刷新结束 */
	public final void onRefreshComplete() {
		// Only clears the flag; the library's also resets its state and scrolls the header back
		// out of sight.
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event always goes to the ScrollView first, and the pull is judged only at ACTION_UP,
		// so the content scrolls as usual; the library intercepts the touch once a pull starts.
		boolean handled = super.dispatchTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			downAtTop = !canScrollVertically(-1);
			downAtBottom = !canScrollVertically(1);
			break;
		case MotionEvent.ACTION_UP:
			float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
			float dy = ev.getY() - downY;
			if (downAtTop && dy >= distance) {
				pullDown();
			} else if (downAtBottom && -dy >= distance) {
				pullUp();
			}
			break;
		}
		return handled;
	}

	private void pullDown() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void pullUp() {
		if (!refreshing && onRefreshListener != null) {
			onRefreshListener.onPullUpToRefresh(this);
		}
	}
}
