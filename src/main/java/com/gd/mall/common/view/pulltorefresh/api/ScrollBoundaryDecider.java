package com.gd.mall.common.view.pulltorefresh.api;

import android.view.View;

/**
 * 用于判断ScrollView或者ListView是否到达边界
 */
public interface ScrollBoundaryDecider {
    /**
     * 判断内容是否滚动到顶部
     *
     * <p>功能：能用来判断是否可以下拉刷新</p>
     *
     * @param content 可以向上滚动{@link View#canScrollVertically(int)} false
     * @return true 到达顶部，否则false
     */
    boolean canRefresh(View content);

    /**
     * 判断内容是否滚动到底部
     *
     * <p>功能：能用来判断是否可以加载更多</p>
     *
     * @param content 可以向下滚动{@link View#canScrollVertically(int)} false
     * @return true 到达底部，否则false
     */
    boolean canLoadMore(View content);
}
