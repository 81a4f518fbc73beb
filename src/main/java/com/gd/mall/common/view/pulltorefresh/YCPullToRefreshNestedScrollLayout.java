/*
 * Pull-to-refresh wrapper whose refreshable view is a YCNestedScrollLayout. The pull-start check
 * is left to that layout. The pull-end check compares the layout's scroll offset with the height
 * of its first child.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YCPullToRefreshNestedScrollLayout extends YCPullToRefreshBase<YCNestedScrollLayout> {
    public YCPullToRefreshNestedScrollLayout(Context context) {
        super(context);
    }

    public YCPullToRefreshNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YCPullToRefreshNestedScrollLayout(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected YCNestedScrollLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new YCNestedScrollLayout(context, attrs);
    }

    @Override
    public boolean isReadyForPullStart() {
        return mRefreshableView.isReadyForPullStart();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View child = mRefreshableView.getChildAt(0);
        if (child != null) {
            // At the bottom once scrollY reaches the child height minus this wrapper's height. For
            // example, a 2000 child in an 800 wrapper needs scrollY of at least 1200. With no
            // child the result is false.
            return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
        }
        return false;
    }
}
