package com.gd.mall.common.view.pulltorefresh.api;

/**
 * 刷新布局的对外接口
 */
public interface RefreshLayout {

    /**
     * 结束刷新
     */
    void finishRefresh();

    /**
     * 结束加载更多
     *
     * @param delayed 弹回之前额外等待的时间（毫秒）
     */
    void finishLoadMore(int delayed);

    boolean isRefreshing();

    boolean isLoading();
}
