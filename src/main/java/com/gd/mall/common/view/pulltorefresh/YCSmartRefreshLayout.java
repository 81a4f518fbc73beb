/*
 * Hosts a content view between a header laid out above it and an optional footer laid out below
 * it, and moves every child together by translationY. Touches pass through onInterceptTouchEvent
 * and onTouchEvent into onMove. When the content can't scroll further up, onMove starts a
 * pull-down; when it can't scroll further down, onMove jumps straight to loading. On a pull,
 * onRelease then either enters Refreshing or springs back. Every state change goes through
 * setState, which notifies the header and the footer. The caller ends each cycle with
 * finishRefresh or finishLoadMore, which post mResetRunnable after the component's finish delay.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.gd.mall.common.view.pulltorefresh.api.DefaultRefreshFooterCreator;
import com.gd.mall.common.view.pulltorefresh.api.DefaultRefreshHeaderCreator;
import com.gd.mall.common.view.pulltorefresh.api.RefreshFooter;
import com.gd.mall.common.view.pulltorefresh.api.RefreshHeader;
import com.gd.mall.common.view.pulltorefresh.api.RefreshKernel;
import com.gd.mall.common.view.pulltorefresh.api.RefreshLayout;
import com.gd.mall.common.view.pulltorefresh.constant.RefreshState;
import com.gd.mall.common.view.pulltorefresh.listener.OnRefreshLoadMoreListener;

/**
 * 智能刷新布局：Header 在内容上方，Footer 在内容下方，拖动时三者一起平移。
 * 从顶部下拉超过 Header 高度后松手进入刷新，在底部上拉直接进入加载更多。
 */
public class YCSmartRefreshLayout extends ViewGroup implements RefreshLayout, RefreshKernel {

    /**
     * Drag resistance: the content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Static, so each layout built after a call to setDefaultRefreshHeaderCreator uses the new
     * creator. It must not be null, because the constructor calls it without a check.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator = new DefaultRefreshHeaderCreator() {
        @Override
        public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
            return new YCPullToRefreshHeader(context);
        }
    };
    /**
     * Null by default; mFooter then stays null, and every use of the footer checks for that.
     */
    private static DefaultRefreshFooterCreator sFooterCreator;

    /**
     * The finger travel in pixels before a move counts as a pull. It is subtracted from dy, so the
     * spinner starts at 0.
     */
    protected int mTouchSlop;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private View mContent;
    /**
     * The header height from the last measure, 0 when the header is GONE. It is both the release
     * threshold and half the largest pull.
     */
    private int mHeaderHeight;
    private int mFooterHeight;
    /**
     * Only None lets a new pull or load start. Refreshing and Loading hold until the matching
     * finish call, and the finish states hold until the reset runs.
     */
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    /**
     * True only during a pull-down. Load-more never sets it, so onInterceptTouchEvent does not
     * take the gesture for a load.
     */
    private boolean mDragging;
    /**
     * The Y of the last DOWN event; every dy is measured from it, not from the previous move.
     */
    private float mDownY;
    private OnRefreshLoadMoreListener mListener;

    /**
     * Snaps everything back to 0 and returns to None. It runs directly after a release short of
     * the threshold and is posted after finishRefresh or finishLoadMore.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    };

    public YCSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public YCSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // super.addView skips the addView of subclasses, which move children into their content.
        mHeader = sHeaderCreator.createRefreshHeader(context, this);
        // The header becomes child 0 and the footer child 1, so content added later comes after
        // them.
        super.addView(mHeader.getView(), -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(context, this);
            super.addView(mFooter.getView(), -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 设置全局默认的 Header，之后创建的布局生效
     */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /**
     * 设置全局默认的 Footer，之后创建的布局生效；默认没有 Footer
     */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * Adds the content view, bypassing the addView of subclasses.
     */
    protected void addViewInternal(View child, ViewGroup.LayoutParams params) {
        // Only the last view passed here is kept as mContent, which the pull checks test; onLayout
        // still places any other non-header child as content.
        mContent = child;
        super.addView(child, -1, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the size its parent offers, not a size derived from its children.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader.getView() || (mFooter != null && child == mFooter.getView())) {
                // Header and footer take their own height.
                child.measure(exactWidth, unspecified);
            } else {
                // Content fills the layout exactly in both dimensions.
                child.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // A GONE header counts as 0. That caps the pull at 0 px, so any move past the slop already
        // reaches ReleaseToRefresh.
        int headerHeight = mHeader.getView().getVisibility() == GONE ? 0 : mHeader.getView().getMeasuredHeight();
        // onInitialized runs only when the height changes, not on every measure pass.
        if (headerHeight != mHeaderHeight) {
            mHeaderHeight = headerHeight;
            mHeader.onInitialized(this, mHeaderHeight, mHeaderHeight);
        }
        if (mFooter != null && mFooter.getView().getMeasuredHeight() != mFooterHeight) {
            mFooterHeight = mFooter.getView().getMeasuredHeight();
            mFooter.onInitialized(this, mFooterHeight, mFooterHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader.getView()) {
                // Above the top edge, shown by the translation while pulling.
                child.layout(0, -child.getMeasuredHeight(), width, 0);
            } else if (mFooter != null && child == mFooter.getView()) {
                // Just below the bottom edge; it comes into view when the spinner goes negative by
                // its height.
                child.layout(0, height, width, height + child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, height);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is recorded here too, because when a child consumes it onTouchEvent never
                // sees it.
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev.getY());
                break;
        }
        // Returning true once a pull has started takes the rest of the gesture from the child,
        // which then receives CANCEL.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached when no child takes the DOWN, so the gesture is kept from the start.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A load started in this gesture needs no release handling, since mDragging stays
                // false for it.
                if (mDragging) {
                    onRelease();
                }
                break;
        }
        // Consumes every event it receives, so the moves that follow keep arriving here.
        return true;
    }

    /**
     * 手指移动：越过 mTouchSlop 后开始下拉或进入加载更多，下拉中移动 Header 和内容
     */
    private void onMove(float y) {
        float dy = y - mDownY;
        // A pull or load can start only from None, so neither begins while a refresh or load is
        // running.
        if (!mDragging && mState == RefreshState.None) {
            if (dy > mTouchSlop && mEnableRefresh && isReadyForPullStart()) {
                mDragging = true;
                setState(RefreshState.PullDownToRefresh);
            } else if (dy < -mTouchSlop && mEnableLoadMore && isReadyForPullEnd()) {
                // Loading begins on the first move past the slop, with no distance to drag and no
                // release needed.
                setStateLoading();
            }
        }
        if (mDragging) {
            // With a slop of 16 and a header 120 high: dy 100 gives 42, dy 300 gives 142, and dy
            // 600 would give 292 but is capped at 240. A finger back inside the slop is clamped to
            // 0 on the next line.
            int spinner = (int) Math.min((dy - mTouchSlop) * DRAG_RATE, mHeaderHeight * 2);
            spinner = Math.max(0, spinner);
            moveSpinner(spinner);
            // The percent is spinner divided by header height, with 0 used when the height is 0;
            // 1.0 or more means a release will refresh.
            mHeader.onPullingDown(mHeaderHeight == 0 ? 0 : (float) spinner / mHeaderHeight,
                    spinner, mHeaderHeight, mHeaderHeight);
            // Checked on every move, so dragging back under the threshold returns to
            // PullDownToRefresh; setState ignores repeats of the same state.
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    /**
     * 松手：超过 Header 高度进入刷新，否则弹回
     */
    private void onRelease() {
        mDragging = false;
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            // Keeps the header fully shown while refreshing.
            moveSpinner(mHeaderHeight);
            mHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else {
            // Jumps back to 0 at once, with no animation.
            mResetRunnable.run();
        }
    }

    /**
     * 直接进入加载更多状态，正在刷新或加载时不处理
     */
    protected void setStateLoading() {
        if (mState != RefreshState.None) {
            return;
        }
        setState(RefreshState.Loading);
        if (mFooter != null) {
            // A negative spinner slides everything up by the footer height, showing the footer.
            // Without a footer nothing moves, but the listener is still called.
            moveSpinner(-mFooterHeight);
            mFooter.onStartAnimator(this, mFooterHeight, mFooterHeight);
        }
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        // Repeated states are dropped, so the header and footer only hear real transitions.
        if (oldState == state) {
            return;
        }
        mState = state;
        // The header is told before the footer.
        mHeader.onStateChanged(this, oldState, state);
        if (mFooter != null) {
            mFooter.onStateChanged(this, oldState, state);
        }
    }

    /**
     * Moves header, content and footer together; a positive spinner shows the header.
     */
    private void moveSpinner(int spinner) {
        for (int i = 0; i < getChildCount(); i++) {
            // Translation leaves the positions from onLayout unchanged, so no new layout pass is
            // needed.
            getChildAt(i).setTranslationY(spinner);
        }
    }

    /**
     * 内容是否已到顶部，可以下拉刷新；默认看内容能否再向上滚动
     */
    protected boolean isReadyForPullStart() {
        // Without a content view, neither a pull nor a load can start.
        return mContent != null && !canScrollVertically(mContent, -1);
    }

    /**
     * 内容是否已到底部，可以加载更多；默认看内容能否再向下滚动
     */
    protected boolean isReadyForPullEnd() {
        return mContent != null && !canScrollVertically(mContent, 1);
    }

    private static boolean canScrollVertically(View view, int direction) {
        // Recursive: the content counts as scrollable if it or any descendant can scroll that way,
        // for example a RecyclerView nested inside a plain FrameLayout.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollVertically(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void finishRefresh() {
        // Ignored unless refreshing, so a second or stray call does nothing.
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinish);
            // The header's onFinish return value is the delay in ms before the layout springs back
            // to None.
            postDelayed(mResetRunnable, mHeader.onFinish(this, true));
        }
    }

    @Override
    public void finishLoadMore(int delayed) {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinish);
            // The reset waits for the caller's delay plus the footer's onFinish delay, for example
            // 300 plus 500 for 800 ms; without a footer, only the caller's delay counts.
            postDelayed(mResetRunnable, delayed + (mFooter != null ? mFooter.onFinish(this, true) : 0));
        }
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadMore = enable;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    /**
     * 内容滑到底部时是否自动加载更多：总是开启
     */
    public boolean isEnableAutoLoadMore() {
        return true;
    }

    public void setEnableShowHeader(boolean show) {
        // Hiding the header makes the next measure report its height as 0.
        mHeader.getView().setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }
}
