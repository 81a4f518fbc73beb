package com.gd.mall.common.view.pulltorefresh.api;

import android.view.View;

import com.gd.mall.common.view.pulltorefresh.constant.SpinnerStyle;
import com.gd.mall.common.view.pulltorefresh.listener.OnStateChangedListener;

/**
 * RefreshHeader 和 RefreshFooter接口基类
 */
public interface RefreshInternal extends OnStateChangedListener {
    /**
     * 尺寸定义完成
     *
     * @param kernel        核心接口与{@link RefreshLayout}交互
     * @param height        最终的高度
     * @param extendHeight  可拓展的高度
     */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /**
     * 开始动画
     *
     * @param refreshLayout RefreshLayout
     * @param height       高度
     * @param extendHeight 需要改变的高度
     */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight);


    /**
     * 完成刷新
     *
     * @param success 数据是否成功刷新（或者是否成功加载）
     * @return 完成刷新动作的延时（对于某些操作需要延迟一段时间再弹回去，可以用来拓展动画完成的时间，返回0，将会马上弹回）
     */
    int onFinish(RefreshLayout layout, boolean success);

    /**
     * 获取当前视图
     *
     * @return View
     */
    View getView();

    /**
     * 从View样式定义的 SpinnerStyle
     *
     * @return SpinnerStyle
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     *
     * @param colors 0:Scheme Color
     */
    void setPrimaryColors(int... colors);

    /**
     * 水平拖动
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * 是否已经支持水平平移
     *
     * @return 是否已经支持
     */
    boolean isSupportHorizontalDrag();

}
