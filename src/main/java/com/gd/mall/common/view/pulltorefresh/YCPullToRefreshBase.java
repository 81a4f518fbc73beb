package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gd.mall.common.R;
import com.gd.mall.common.view.pulltorefresh.api.RefreshLayout;
import com.gd.mall.common.view.pulltorefresh.listener.OnRefreshLoadMoreListener;

/**
 * 基于智能刷新库的定制化封装
 * 1.关于下拉样式，可以到，SmartRefreshLayout 内部去设置，实现 RefreshHeader 和 RefreshFooter
 */
public abstract class YCPullToRefreshBase<T extends View> extends YCSmartRefreshLayout {

    static final String LOG_TAG = "PullToRefresh";

    /**
     * With this true, every child added is logged.
     */
    static final boolean DEBUG = true;

    public enum Mode {

        /**
         * The values are bit flags: BOTH is 0x1 | 0x2 = 0x3.
         */
        DISABLED(0x0),

        PULL_FROM_START(0x1),

        PULL_FROM_END(0x2),

        BOTH(0x3);

        /**
         * Unknown integers fall back to PULL_FROM_START.
         */
        static Mode mapIntToValue(final int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.getIntValue()) {
                    return value;
                }
            }

            // If not, return default
            return getDefault();
        }

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        private int mIntValue;


        Mode(int modeInt) {
            mIntValue = modeInt;
        }

        /**
         * 允许下拉刷新操作
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED);
        }

        /**
         * Returns true if this mode shows the Header view.
         */
        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * Returns true if this mode shows the Footer view.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }

        int getIntValue() {
            return mIntValue;
        }

    }


    /**
     * Simple Listener that allows you to be notified when the user has initiated a refresh...
     * 刷新回调，每次刷新操作，都会成功回调对应的方法
     */
    public interface OnRefreshListener{

        /**
         * Called when the user has Pulled to Refresh from the Header.
         */
        public void onPullDownToRefresh(final YCPullToRefreshBase view);

        /**
         * Called when the user has Pulled to Refresh from the Footer.
         */
        public void onPullUpToRefresh(final YCPullToRefreshBase view);
    }

    //对应的刷新模式，默认是 PULL_FROM_START，可以在 XMl 文件配置，也可以在代码配置
    private Mode mMode = Mode.getDefault();

    //加入 分页布局 的容器
    private FrameLayout mRefreshableViewWrapper;
    //对应的回调
    private OnRefreshListener mOnRefreshListener;
    //中间布局，ListView，RecyclerView，或者自定义布局
    T mRefreshableView;



    public YCPullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public YCPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public YCPullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /**
     * Get the mode that this view is currently in.
     *
     * @return The current mode of the View.
     */
    public Mode getMode() {
        return mMode;
    }

    /**
     * Returns the Wrapped Refreshable View.
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }


    private boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }


    /**
     * Set the View to be used when there is an empty Adapter. The view is
     * removed from its current parent and added to the refreshable view wrapper.
     * <p/>
     *
     * @param newEmptyView - New Empty View to add
     */
    public final void setEmptyView(View newEmptyView) {
        // The wrapper is a FrameLayout, so an empty view can sit over the refreshable view.
        FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();

        if (null != newEmptyView) {
            newEmptyView.setClickable(true);

            // A view can have only one parent, so it is detached before being re-added.
            ViewParent newEmptyViewParent = newEmptyView.getParent();
            if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
                ((ViewGroup) newEmptyViewParent).removeView(newEmptyView);
            }

            // We need to convert any LayoutParams so that it works in our
            // FrameLayout
            FrameLayout.LayoutParams lp = convertEmptyViewLayoutParams(newEmptyView
                    .getLayoutParams());
            refreshableViewWrapper.addView(newEmptyView, lp);
        }
    }


    private static FrameLayout.LayoutParams convertEmptyViewLayoutParams(ViewGroup.LayoutParams lp){
        FrameLayout.LayoutParams newLp = null;
        if(lp != null){
            // FrameLayout params are reused as they are. LinearLayout params keep their gravity.
            // Other params, or none, are centred, and missing params become wrap_content.
            if(lp instanceof FrameLayout.LayoutParams){
                newLp = (FrameLayout.LayoutParams) lp;
            }else if(lp instanceof LinearLayout.LayoutParams){
                newLp = new FrameLayout.LayoutParams(lp);
                newLp.gravity = ((LinearLayout.LayoutParams) lp).gravity;
            }else{
                newLp = new FrameLayout.LayoutParams(lp);
                newLp.gravity = Gravity.CENTER;
            }
        }else{
            newLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            newLp.gravity = Gravity.CENTER;
        }
        return newLp;
    }


    /**
     * 增加布局的时候，向分页布局中加入布局
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children given to this layout, including ones from XML, are moved into the refreshable
        // view. The wrapper itself goes through addViewInternal, so it bypasses this method.
        if(DEBUG){
            Log.d(LOG_TAG, "addView: " + child.getClass().getSimpleName());
        }
        final T refreshableView = getRefreshableView();
        if(refreshableView instanceof ViewGroup){
            ((ViewGroup) refreshableView).addView(child, index, params);
        }else{
            //如果引用的布局不是 ViewGroup，是不能加入 addView 操作的
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * Whether Pull-to-Refresh is currently in progress.
     */
    @Override
    public boolean isRefreshing() {
        // Loading more also counts as refreshing here.
        return super.isRefreshing() || super.isLoading();
    }

    /**
     * 刷新完毕，终止刷新状态
     */
    public void onRefreshComplete() {
        // super is used because this class's isRefreshing also covers loading. Each state is
        // finished only if it is active.
        if(super.isRefreshing()){
            //结束刷新
            finishRefresh();
        }
        if(super.isLoading()){
            //结束更多
            finishLoadMore(0);
        }
    }


    /**
     * 更新界面或功能的时候，调用
     */
    protected void updateUIForMode() {
        // DISABLED hides the header. Refresh is enabled for START and BOTH, load-more for END and
        // BOTH.
        setEnableShowHeader(mMode != Mode.DISABLED);
        setEnableRefresh(mMode.showHeaderLoadingLayout());
        setEnableLoadmore(mMode.showFooterLoadingLayout());
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // The flag is set on the refreshable view, not on this layout.
        getRefreshableView().setLongClickable(longClickable);
    }


    /**
     * Set the mode of Pull-to-Refresh that this view will use.
     */
    public void setMode(Mode mode) {
        // Setting the same mode skips the UI update.
        if(mode != this.mMode){
            //如果设置的 模式和当前模式不同，则进行更新 UI 的模式
            this.mMode = mode;
            updateUIForMode();
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener){
        mOnRefreshListener = onRefreshListener;
    }


    /**
     * 返回之前保存的分页布局
     */
    protected FrameLayout getRefreshableViewWrapper(){
        return mRefreshableViewWrapper;
    }



    // ===========================================================
    // Methods
    // ===========================================================

    private void init(Context context, AttributeSet attrs) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YCBaseUIPullToRefresh);

        if (a.hasValue(R.styleable.YCBaseUIPullToRefresh_ycBaseUIPullToRefresh_mode)) {
            // Read only when the attribute is present. Otherwise the constructor's or the default
            // mode stays.
            mMode = Mode.mapIntToValue(a.getInteger(R.styleable.YCBaseUIPullToRefresh_ycBaseUIPullToRefresh_mode, 0));
        }

        // Create Refreshable View
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);

        //支持设置可分页布局的背景
        if (a.hasValue(R.styleable.YCBaseUIPullToRefresh_ycBaseUIPullToRefresh_refreshableViewBackground)) {
            Drawable background = a.getDrawable(R.styleable.YCBaseUIPullToRefresh_ycBaseUIPullToRefresh_refreshableViewBackground);
            if (null != background) {
                mRefreshableView.setBackgroundDrawable(background);
            }
        }

        // Recycled only after the last attribute read.
        a.recycle();
        // The mode is applied once all attributes have been read.
        updateUIForMode();

        // Load-more maps to onPullUpToRefresh and refresh maps to onPullDownToRefresh. Both are
        // dropped while no listener is set.
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullUpToRefresh(YCPullToRefreshBase.this);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullDownToRefresh(YCPullToRefreshBase.this);
                }
            }
        });
    }


    /**
     * 将中间 分页布局加入其中
     */
    private void addRefreshableView(Context context, T refreshableView){
        // The refreshable view fills the wrapper, and the wrapper fills this layout.
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        addViewInternal(mRefreshableViewWrapper,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }




    /**
     * 返回分页布局
     * 由外部传入，当前主要针对主流场景，比如 ListView，RecyclerView
     * 如果存在自定义布局的情况，则可以继承 YCPullToRefreshBase，然后返回对应的 响应布局
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

}
