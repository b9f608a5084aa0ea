package com.galroren.layout.widget.refresh;

/**
 * 回调接口
 * 
 *
 */
public interface MyOnRefreshListener {
	/**
	 * 加载
	 * 
	 * @param myPullToRefreshLayout
	 */
	void onRefresh(MyPullToRefreshLayout myPullToRefreshLayout);

	/**
	 * 加载更多
	 * 
	 * @param myPullToRefreshLayout
	 */
	void onLoadMore(MyPullToRefreshLayout myPullToRefreshLayout);

}
