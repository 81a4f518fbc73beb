/*
 * Wraps a RecyclerView in the pull-to-refresh base. A scroll listener starts loading when
 * scrolling settles at the bottom while load-more and auto load-more are both on. The first and
 * last attached children are mapped to layout positions. The first is used to decide whether a
 * pull to refresh may start.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class YCPullToRefreshRecyclerView extends YCPullToRefreshBase<RecyclerView> {
    /**
     * Reused by isReadyForPullStart to receive decorated bounds, so no Rect is created on each
     * check.
     */
    private Rect mMarginRect = new Rect();

    public YCPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public YCPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YCPullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling turns idle and all three conditions hold. stopScroll
                // halts any leftover motion before setStateLoading switches the layout to loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && isEnableLoadMore()
                        && isEnableAutoLoadMore()
                        && isReadyForPullEnd()) { //滑到底了
                    recyclerView.stopScroll();
                    setStateLoading();
                }
            }
        });
        return recyclerView;
    }


    /**
     * With no attached children both position getters return 0, the same value as a list showing
     * its first item.
     */
    public int getFirstVisiblePosition() {
        if (mRefreshableView.getChildCount() > 0) {
            return mRefreshableView.getChildLayoutPosition(mRefreshableView.getChildAt(0));
        }
        return 0;
    }

    public int getLastVisiblePosition() {
        int childCount = mRefreshableView.getChildCount();
        if (childCount <= 0) {
            return 0;
        }
        return mRefreshableView.getChildLayoutPosition(mRefreshableView.getChildAt(childCount - 1));
    }

    /**
     * With no children a pull may start. Otherwise the first child must be at position 0, and the
     * top of its bounds, including item decorations and margins, must equal the top padding.
     * Example: padding 16 and top 16 gives true; after a 5 px scroll the top is 11, which gives
     * false.
     */
    @Override
    public boolean isReadyForPullStart() {
        if (mRefreshableView.getChildCount() <= 0) {
            return true;
        }
        if (getFirstVisiblePosition() == 0) {
            View topChild = mRefreshableView.getChildAt(0);
            mRefreshableView.getDecoratedBoundsWithMargins(topChild, mMarginRect);
            return mMarginRect.top == mRefreshableView.getPaddingTop();
        }
        return false;
    }
}
