/*
 * The refresh cycle's states; the layout starts a pull or load only from None.
 */
package com.gd.mall.common.view.pulltorefresh.constant;

/**
 * 刷新布局的状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    Loading,
    LoadFinish
}
