/*
 * Draws a pull-to-refresh header as a centred horizontal row, inflated from a layout, with a
 * loading view and a time label. While the user pulls, the loading view shows progress. Its
 * animation starts when the layout runs the refresh animator, and a return to None or
 * PullDownToRefresh stops it. A successful finish shows the current time. Horizontal drag is
 * declined.
 */
package com.gd.mall.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gd.mall.common.R;
import com.gd.mall.common.view.YCLoadingView;
import com.gd.mall.common.view.pulltorefresh.api.RefreshHeader;
import com.gd.mall.common.view.pulltorefresh.api.RefreshKernel;
import com.gd.mall.common.view.pulltorefresh.api.RefreshLayout;
import com.gd.mall.common.view.pulltorefresh.constant.RefreshState;
import com.gd.mall.common.view.pulltorefresh.constant.SpinnerStyle;
import com.gd.mall.common.view.pulltorefresh.util.DateUtil;
import com.gd.mall.common.view.pulltorefresh.util.DensityUtil;

public class YCPullToRefreshHeader extends LinearLayout implements RefreshHeader {

    private YCLoadingView mLoadingView;
    private TextView mTimeView;
    /**
     * Returned by getSpinnerStyle and never changed in this class.
     */
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public YCPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public YCPullToRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCPullToRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context){
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // 35 dp, converted to pixels, is the smallest height the header takes.
        setMinimumHeight(DensityUtil.dp2px(35));
        LayoutInflater.from(context).inflate(R.layout.yc_base_ui_pull_to_refresh_header, this);
        mLoadingView = findViewById(R.id.yc_base_ui_refresh_loading_view);
        mTimeView = findViewById(R.id.yc_base_ui_refresh_time);
    }


    public void setTextSizeTitle(int size) {
        // The size is taken in pixels, not sp.
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    /**
     * 设置加载的颜色，0：深色，其他：浅色
     */

    public void setLoadingStyle(int style) {
        mLoadingView.setStyle(style);
        // Only STYLE_DARK selects the dark text colour; every other value selects the light one.
        if(style == YCLoadingView.STYLE_DARK){
            mTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.yc_base_ui_ptr_header_dark_text_color));
        }else{
            mTimeView.setTextColor(ContextCompat.getColor(getContext(), R.color.yc_base_ui_ptr_header_light_text_color));
        }
    }


    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int height, int extendHeight) {
        // The loading view's progress follows the percent passed in on each drag step.
        mLoadingView.setProgress(percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        // Starts the animation that onStateChanged later stops.
        mLoadingView.startAnimation();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The time label changes only on success; after a failed refresh it keeps its previous
        // text.
        if (success) {
            String timeStr = DateUtil.formatWithHHmmss(System.currentTimeMillis());
            mTimeView.setText(getContext().getString(R.string.yc_base_ui_pull_to_refresh_time, timeStr));
        }
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public View getView() {
        // The header itself is the view the refresh layout places.
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declined, which is why onHorizontalDrag does nothing.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Both states stop the animation; Refreshing and ReleaseToRefresh leave it as it is.
            case None:
            case PullDownToRefresh:
                mLoadingView.stopAnimation();
                break;
            case Refreshing:
                break;
            case ReleaseToRefresh:
                break;
        }
    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int height, int extendHeight) {

    }

}
