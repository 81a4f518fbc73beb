/*
 * A ViewPager subclass that adds no behaviour; both constructors pass straight through, and the
 * two-argument one serves XML inflation.
 */
package com.gd.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class YCViewPager extends ViewPager {

    public YCViewPager(Context context) {
        super(context);
    }

    public YCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
