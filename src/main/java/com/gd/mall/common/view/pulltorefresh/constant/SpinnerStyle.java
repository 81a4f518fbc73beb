package com.gd.mall.common.view.pulltorefresh.constant;

/**
 * Header 和 Footer 的变换方式
 */
public enum SpinnerStyle {
    /**
     * 平行移动：跟随内容一起移动
     */
    Translate
}
