/*
 * Stacks a header, an optional tab bar and a content area in a vertical LinearLayout, picking them
 * out by resource id as they are added, and collapses the header by scrolling itself between 0 and
 * mCanScrollY. As a nested-scrolling parent it takes vertical scroll from a nested child before
 * the child does (onNestedPreScroll) and takes what the child leaves (onNestedScroll). Touches
 * that start outside the content area are intercepted and fed to a GestureDetector. Flings run on
 * an OverScroller that computeScroll advances each frame, and scrollTo clamps every position.
 * Offsets are reported to a VerticalScrollListener, which also supplies the top margin.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.mall.common.R;

public class YCNestedScrollLayout extends LinearLayout implements NestedScrollingParent2, GestureDetector.OnGestureListener {

    private GestureDetector mGestureDetector;
    private OverScroller mScroller;
    /**
     * Reused on each ACTION_DOWN to hold the content view's global visible rectangle without
     * allocating.
     */
    private Rect mContentRect = new Rect();
    /**
     * Reused to receive the decorated bounds of a RecyclerView's first child.
     */
    private Rect mTempRect = new Rect();
    private NestedScrollingParentHelper mParentHelper;
    private View mContentView;
    private View mTopView, mTabView;
    /**
     * Target of the nested scroll in progress, set on accept and cleared on stop; when null, the
     * child counts as being at its top.
     */
    private View mNestedChildView;
    /**
     * Whether the last ACTION_DOWN landed inside the content's visible area; starts true and keeps
     * its old value if there is no content view.
     */
    private boolean mIsInContentRect = true;
    private int mTouchSlop;
    private float mLastX;
    private float mLastY;
    /**
     * Upper bound of this view's scrollY, computed in onSizeChanged; scrollTo keeps scrollY within
     * [0, mCanScrollY].
     */
    private int mCanScrollY;
    private VerticalScrollListener mScrollListener;
    /**
     * Height kept uncovered at the top once the header is collapsed; it is taken off both the
     * scroll range and the content height.
     */
    private int mMarginTop;
    /**
     * Height measured by super.onMeasure, before setMeasuredDimension replaces it with the stacked
     * total.
     */
    private int mLayoutHeight;

    public YCNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Only sees the events passed in through onTouchEvent, including the ACTION_DOWN forwarded
        // from onInterceptTouchEvent.
        mGestureDetector = new GestureDetector(context, this);
        mParentHelper = new NestedScrollingParentHelper(this);
    }

    /**
     * 根据子布局的 id 记录头布局、tab 布局和内容布局
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views with any other id are still added, but they are not tracked or specially measured.
        super.addView(child, index, params);
        if (child.getId() == R.id.yc_base_ui_nested_scroll_id_top) {
            mTopView = child;
        } else if (child.getId() == R.id.yc_base_ui_nested_scroll_id_tab) {
            mTabView = child;
        } else if (child.getId() == R.id.yc_base_ui_nested_scroll_id_content) {
            mContentView = child;
        }
    }

    /**
     * 测量规则：
     * 1、父布局高度 = 头布局高度 + tab的高度 + 内容的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures every child as a plain vertical LinearLayout first, so the tab view already has
        // the measured height read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLayoutHeight = getMeasuredHeight();

        int topHeight = 0;
        int tabHeight = 0;
        int contentHeight = 0;
        if (mTopView != null) {
            int childHeight = getChildHeight(mTopView);
            int heightSpec;
            // A fixed height such as 200 px measures the header at exactly 200 px.
            if (childHeight > 0) { //明确指定了必须高度
                heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else if (childHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // An unbounded spec lets the header be taller than this layout; match_parent is
                // treated the same way below.
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (childHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else {
                // Only a height of 0 reaches here, and a raw spec of 0 is UNSPECIFIED with size 0,
                // so it measures like wrap_content.
                heightSpec = 0;
            }
            mTopView.measure(widthMeasureSpec, heightSpec);
            topHeight = mTopView.getMeasuredHeight();
        }

        if (mTabView != null) {
            tabHeight = mTabView.getMeasuredHeight();
        }

        if (mContentView != null && mContentView.getVisibility() != GONE) {
            // Sized so that tab plus content fill the view below the margin once the header is
            // collapsed: layout 1000, tab 100, margin 50 gives content 850.
            int heightSpec = MeasureSpec.makeMeasureSpec(mLayoutHeight - tabHeight - mMarginTop, MeasureSpec.EXACTLY);
            mContentView.measure(widthMeasureSpec, heightSpec);
            contentHeight = mContentView.getMeasuredHeight();
        }
        // The measured height is the full stack, taller than the visible height by the header
        // height minus the margin when content is shown.
        setMeasuredDimension(getMeasuredWidth(), topHeight + tabHeight + contentHeight);
    }

    /**
     * Returns the raw LayoutParams height, a pixel size or a negative constant, or 0 when the
     * child has no params.
     */
    private int getChildHeight(View childView) {
        ViewGroup.LayoutParams params = childView.getLayoutParams();
        if (params != null) {
            return params.height;
        } else {
            return 0;
        }
    }

    /**
     * 计算可滑动的距离：滑动距离大小 = 头布局高度 - 顶部边距
     * 当内容布局不可见时，再加上 tab 布局高度并减去父布局高度，且不小于 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScrollListener != null) {
            mMarginTop = mScrollListener.obtainMarginTop();
        }
        if (mTopView != null) {
            // Header 300 px with margin 50 gives a range of 250.
            mCanScrollY = mTopView.getMeasuredHeight() - mMarginTop;

            if (mContentView == null || mContentView.getVisibility() == GONE) {
                int tabHeight = 0;
                if (mTabView != null) {
                    tabHeight = mTabView.getMeasuredHeight();
                }
                // Without content, only the part of header plus tab that overflows can be
                // scrolled: 250 + 100 − 1000 clamps to 0, while a 300 px layout gives 50.
                mCanScrollY = Math.max(0, mCanScrollY + tabHeight - mLayoutHeight);
            }
        }
    }

    public void setVerticalScrollListener(VerticalScrollListener verticalScrollListener){
        this.mScrollListener = verticalScrollListener;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Accepts any vertical nested scroll, whether it comes from touch or fling.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        // Remembered so that isChildReadyForPullStart can inspect the child.
        mNestedChildView = target;
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        mNestedChildView = null;
        mParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Leftover distance after the child is used here: moving up collapses the rest of the
        // header, and moving down expands it once the child is at its top.
        if (canScrollUp(dyUnconsumed) || canScrollDown(target, dyUnconsumed)) {
            scrollBy(0, dyUnconsumed);
        } else if (dyConsumed == 0 && dyUnconsumed != 0 && type == ViewCompat.TYPE_NON_TOUCH) {

            if (target instanceof RecyclerView) {
                ((RecyclerView) target).stopScroll();
            } else if (target instanceof NestedScrollView) {
                long now = SystemClock.uptimeMillis();
                // A synthetic DOWN followed by CANCEL makes the NestedScrollView end its current
                // fling.
                MotionEvent ev = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, -1);
                target.onTouchEvent(ev);
                ev.setAction(MotionEvent.ACTION_CANCEL);
                target.onTouchEvent(ev);
                // The obtained event goes back to the pool.
                ev.recycle();
            }
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        int scrollY = getScrollY();
        // The header collapses before the child scrolls; it expands only when the child can no
        // longer scroll up.
        if (canScrollUp(dy) || canScrollDown(target, dy)) {
            scrollBy(0, dy);
            // Reports the distance actually moved after clamping: scrollY 240, range 250, dy 30
            // moves 10, so the child gets the other 20.
            consumed[1] = getScrollY() - scrollY;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Never consumes a fling after the child has handled it.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean consumed = false;

        // Children of this type send their flings as non-touch nested scroll steps, which reach
        // onNestedPreScroll and onNestedScroll, so the pre-fling is declined.
        if (target instanceof NestedScrollingChild2) {
            return false;
        }

        // velocityY has the same sign as dy, positive when content moves up, so it is checked like
        // a distance.
        int vy = (int) velocityY;
        if (canScrollUp(vy) || canScrollDown(target, vy)) {
            consumed = true;
        }

        if (consumed) {
            // The fling bounds are unlimited because scrollTo clamps each frame to [0,
            // mCanScrollY].
            mScroller.fling(getScrollX(), getScrollY()
                    , 0, vy
                    , 0, 0
                    , Integer.MIN_VALUE, Integer.MAX_VALUE
                    , 0, 0);
            //触发滑动效果
            ViewCompat.postInvalidateOnAnimation(this);
        }

        return consumed;
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    /**
     * 检测父布局是否可以向上滑动，也就是手指向上滑动时，能否滚动
     */
    private boolean canScrollUp(int dy) {
        // dy > 0 means the content moves up, which is allowed only while the header is not fully
        // collapsed.
        return dy > 0 && getScrollY() < mCanScrollY;
    }

    /**
     * 检测父布局是否可以向下滑动，也就是手指向下滑动时，能否滚动
     */
    private boolean canScrollDown(View target, int dy) {
        // A null target is this layout's own gesture, so only its own offset decides.
        boolean canScroll = dy < 0 && getScrollY() > 0;
        if (canScroll && target != null) {
            canScroll = !target.canScrollVertically(-1);
        }
        return canScroll;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops a running fling; returning true lets the detector deliver scroll and
        // fling events for this gesture.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is the previous Y minus the current Y, so it is positive when the finger moves
        // up, matching scrollBy's direction.
        scrollBy(0, (int) (distanceY));
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector's velocity is positive for downward finger motion, the opposite of scroll
        // direction, hence the negation.
        int vy = (int) -velocityY;
        boolean consumed = canScrollUp(vy) || canScrollDown(null, vy);
        if (consumed) {
            mScroller.fling(getScrollX(), getScrollY()
                    , 0, vy
                    , 0, 0
                    , Integer.MIN_VALUE
                    , Integer.MAX_VALUE
                    , 0, 0);
            //触发滑动效果
            ViewCompat.postInvalidateOnAnimation(this);

        }
        return consumed;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * True only when the header is fully expanded and the nested child is at its top.
     */
    public boolean isReadyForPullStart() {
        return getScrollY() == 0 && isChildReadyForPullStart();
    }

    private boolean isChildReadyForPullStart() {
        if (mNestedChildView == null) {
            return true;
        }

        if (mNestedChildView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mNestedChildView;
            int childTop = recyclerView.getPaddingTop();
            if (recyclerView.getChildCount() > 0) {
                // The first attached child must be adapter row 0, and its decorated top, margins
                // included, must equal the padding top; a list scrolled by even 1 px returns
                // false.
                int firstPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                if (firstPosition == 0) {
                    recyclerView.getDecoratedBoundsWithMargins(recyclerView.getChildAt(0), mTempRect);
                    return mTempRect.top == childTop;
                } else {
                    return false;
                }
            } else {
                // An empty RecyclerView counts as being at its top.
                return true;
            }
        } else {
            // Any other child is judged by its own scrollY.
            return mNestedChildView.getScrollY() == 0;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The DOWN is recorded and fed to the detector so that onDown stops a fling; returning
        // false still lets children receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();

            if (mContentView != null) {
                // Compares the touch's raw coordinates with the content's global visible
                // rectangle.
                mIsInContentRect = mContentView.getGlobalVisibleRect(mContentRect)
                        && mContentRect.contains((int) ev.getRawX(), (int) ev.getRawY());
            }

            onTouchEvent(ev);
            return false;
        }

        // A gesture that starts on the header or tab is taken over once vertical movement passes
        // the touch slop and exceeds horizontal movement; inside the content, the child keeps it
        // and drives this layout through nested scroll.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !mIsInContentRect) {
            float adX = Math.abs(ev.getX() - mLastX);
            float adY = Math.abs(ev.getY() - mLastY);
            if (adY > mTouchSlop && adY > adX) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
        // Reports after every relative scroll, whether from gestures or from nested scroll.
        dispatchScrollState();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to the range: with range 250, a request of −40 becomes 0 and 300 becomes 250.
        y = Math.max(0, y);
        y = Math.min(mCanScrollY, y);

        // Skips the super call when clamping leaves the position unchanged.
        if (y == getScrollY()) {
            return;
        }

        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position, and invalidate schedules the next frame
        // until the fling ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            // Reported here because scrollTo itself does not notify the listener.
            dispatchScrollState();
            invalidate();
        }
    }

    private void dispatchScrollState() {
        if (mScrollListener != null) {
            mScrollListener.onNestedScroll(getScrollY(), mCanScrollY);
        }
    }

    /**
     * onNestedScroll receives the current offset and the range; obtainMarginTop is read on every
     * size change.
     */
    public interface VerticalScrollListener{
        void onNestedScroll(int nestedYScroll, int canNestedScroll);
        int obtainMarginTop();
    }
}
