/*
 * Wraps a plain ScrollView in the pull-to-refresh base. A pull may start at scroll offset 0, and a
 * pull at the end once the first child is scrolled fully into view.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class YCPullToRefreshScrollView extends YCPullToRefreshBase<ScrollView> {
    public YCPullToRefreshScrollView(Context context) {
        super(context);
    }

    public YCPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YCPullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }


    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    public boolean isReadyForPullStart() {
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // For example, a 1200 child in a 500 wrapper is at the bottom from scrollY 700. With no
        // child the result is false.
        View child = mRefreshableView.getChildAt(0);
        if (child != null) {
            return mRefreshableView.getScrollY() >= (child.getHeight() - getHeight());
        }
        return false;
    }
}
