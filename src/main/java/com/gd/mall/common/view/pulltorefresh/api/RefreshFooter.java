package com.gd.mall.common.view.pulltorefresh.api;

/**
 * 上拉加载底部
 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * 设置加载更多是否已全部完成
     *
     * @param finished 是否已全部完成
     */
    boolean setLoadMoreFinished(boolean finished);

    /**
     * 上拉加载释放
     *
     * @param refreshLayout RefreshLayout
     * @param footerHeight  Footer的高度
     * @param extendHeight  Footer需要拓展的高度
     */
    void onLoadMoreReleased(RefreshLayout refreshLayout, int footerHeight, int extendHeight);

    /**
     * 正在上拉
     *
     * @param percent      上拉加载的进度
     * @param offset       上拉的偏移量
     * @param footerHeight Footer的高度
     * @param extendHeight Footer需要改变的高度
     */
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * 正在释放中
     *
     * @param percent      上拉加载的进度
     * @param offset       上拉的偏移量
     * @param footerHeight Footer的高度
     * @param extendHeight Footer需要改变的高度
     */
    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);
}
