/*
 * Called when a refresh or load-more starts; each should end with finishRefresh or finishLoadMore.
 */
package com.gd.mall.common.view.pulltorefresh.listener;

import com.gd.mall.common.view.pulltorefresh.api.RefreshLayout;

/**
 * 刷新和加载更多监听器
 */
public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
