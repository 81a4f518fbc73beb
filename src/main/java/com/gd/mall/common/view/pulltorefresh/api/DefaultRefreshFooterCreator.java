/*
 * Factory that builds a layout's default footer from a context and that layout.
 */
package com.gd.mall.common.view.pulltorefresh.api;

import android.content.Context;

/**
 * Create RefreshFooter
 * 创建Footer接口
 */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
