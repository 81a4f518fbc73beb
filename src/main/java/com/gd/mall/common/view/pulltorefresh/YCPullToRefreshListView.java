/*
 * Puts a ListView inside the pull-to-refresh base and tells the base when the list is at its top
 * or bottom, so that a pull gesture may start. The base gets the list from createRefreshableView
 * and then calls isReadyForPullStart and isReadyForPullEnd. Those two checks read the adapter and
 * the laid-out children of mRefreshableView. The inner list class passes nested-scroll calls to a
 * helper, so the list can scroll inside a nested-scrolling parent.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class YCPullToRefreshListView extends YCPullToRefreshBase<ListView> {
    public YCPullToRefreshListView(Context context) {
        super(context);
    }

    public YCPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YCPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /**
     * Both setters act on the inner list, not on this wrapper layout, so adapter and item-click
     * setup go straight to mRefreshableView.
     */
    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * On API 9 and above the SDK9 subclass is built, otherwise InternalListView is built; either
     * way the list has nested scrolling turned on.
     */
    protected ListView createListView(Context context, AttributeSet attrs) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ?
                new InternalListViewSDK9(context, attrs) : new InternalListView(context, attrs);

    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = createListView(context, attrs);
        // Gives the inner list the platform list id, so a lookup by android.R.id.list finds this
        // view.
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    public boolean isReadyForPullStart() {
        return isFirstItemVisible();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isLastItemVisible();
    }

    public int getFirstVisibleItem() {
        return mRefreshableView.getFirstVisiblePosition();
    }

    /**
     * A missing or empty adapter counts as being at the top, so a pull can start on an empty list.
     * Otherwise the first visible position must be 0 or 1, and the first laid-out child's top must
     * be at or below the list's own top. If no child is laid out yet, the result is false.
     */
    private boolean isFirstItemVisible() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            Log.d("PullToRefresh", "isFirstItemVisible. Empty View.");
            return true;
        } else if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }
        return false;
    }

    /**
     * A missing or empty adapter counts as being at the bottom. Example: with 20 items,
     * lastItemPosition is 19, and a last visible position of 18 or 19 passes the first test. If
     * positions 12 to 19 are visible, the child index is 19 - 12 = 7, and that child must end at
     * or above the list's bottom.
     */
    private boolean isLastItemVisible() {
        final Adapter adapter = mRefreshableView.getAdapter();
        if (null == adapter || adapter.isEmpty()) {
            Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
            return true;
        }

        final int lastItemPosition = mRefreshableView.getCount() - 1;
        final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        Log.d("PullToRefresh", "isLastItemVisible. Last Item Position: "
                + lastItemPosition + " Last Visible Pos: " + lastVisiblePosition);
        if (lastVisiblePosition >= lastItemPosition - 1) {
            final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
            final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
            }
        }
        return false;
    }

    /**
     * A list that catches IndexOutOfBoundsException while drawing or dispatching touches, printing
     * the trace instead of letting it propagate. Each NestedScrollingChild method passes its call
     * to a NestedScrollingChildHelper. That helper is created in the constructor with nested
     * scrolling enabled.
     */
    protected class InternalListView extends ListView implements NestedScrollingChild {
        private NestedScrollingChildHelper mChildHelper;

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mChildHelper = new NestedScrollingChildHelper(this);
            mChildHelper.setNestedScrollingEnabled(true);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            try {
                return super.dispatchTouchEvent(ev);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Reached only when the super call threw, so the touch is reported as not handled.
            return false;
        }

        @Override
        public boolean startNestedScroll(int axes) {
            return mChildHelper.startNestedScroll(axes);
        }

        @Override
        public void stopNestedScroll() {
            mChildHelper.stopNestedScroll();
        }

        @Override
        public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                                               int[] offsetInWindow) {
            return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        }

        @Override
        public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
            return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
        }

        @Override
        public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                            int dyUnconsumed, int[] offsetInWindow) {
            return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow);
        }

        @Override
        public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
            return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            super.setAdapter(adapter);
        }
    }

    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
