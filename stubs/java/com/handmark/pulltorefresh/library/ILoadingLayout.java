/*
 * Stand-in for the PullToRefresh library's ILoadingLayout: what
 * PullToRefreshBase.getLoadingLayoutProxy() returns, taking the "last updated" label.
 */
package com.handmark.pulltorefresh.library;

/**
 * Only this method; the library's interface also sets the pull, release and refreshing labels.
 */
public interface ILoadingLayout {

	/** 设置“最后更新”时间的文字 */
	void setLastUpdatedLabel(CharSequence label);
}
