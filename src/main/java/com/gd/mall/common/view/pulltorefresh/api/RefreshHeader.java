package com.gd.mall.common.view.pulltorefresh.api;

/**
 * 下拉刷新头部
 */
public interface RefreshHeader extends RefreshInternal {

    /**
     * 释放刷新
     *
     * @param refreshLayout     RefreshLayout
     * @param headerHeight      Header的高度
     * @param extendHeaderHeight  Header需要拓展的高度
     */
    void onRefreshReleased(RefreshLayout refreshLayout, int headerHeight, int extendHeaderHeight);

    /**
     * 正在释放中
     *
     * @param percent      下拉刷新的进度
     * @param offset       下拉的偏移量
     * @param headerHeight Header的高度
     * @param extendHeight Header需要改变的高度
     */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
    /**
     * 正在下拉
     *
     * @param percent      下拉刷新的进度
     * @param offset       下拉的偏移量
     * @param headerHeight Header的高度
     * @param extendHeaderHeight Header需要拓展的高度
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeaderHeight);
}
