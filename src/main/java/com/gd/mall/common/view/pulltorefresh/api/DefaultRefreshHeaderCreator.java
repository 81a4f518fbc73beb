/*
 * Factory that builds a layout's default header from a context and that layout.
 */
package com.gd.mall.common.view.pulltorefresh.api;

import android.content.Context;

/**
 * Create RefreshHeader
 * 创建Header接口
 */
public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
