/*
 * A FrameLayout at least 44 dp high that builds its two children in code. A back arrow pinned to
 * the start edge finishes the Activity behind the view's context. A bold title, read from the
 * ycTitleBar_title attribute, sits in the middle.
 */
package com.gd.mall.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.gd.mall.common.R;

/**
 * 标题栏：左边返回键关闭所在的Activity，中间显示标题（app:ycTitleBar_title）
 */
public class YCTitleBar extends FrameLayout {

    public YCTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (44 * density));

        TextView back = new TextView(context);
        back.setText("<");
        back.setTextSize(20);
        back.setTextColor(Color.DKGRAY);
        back.setGravity(Gravity.CENTER);
        back.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        // The Activity is resolved from the context when the arrow is clicked, not when the view
        // is built.
        back.setOnClickListener(v -> ActivityUtils.getActivityByContext(getContext()).finish());
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        TextView title = new TextView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YCTitleBar);
        title.setText(ta.getString(R.styleable.YCTitleBar_ycTitleBar_title));
        // The TypedArray is recycled right after the single attribute read it is needed for.
        ta.recycle();
        title.setTextSize(18);
        title.setTextColor(0xFF333333);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The title is centred against the whole bar width rather than the space beside the back
        // arrow.
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
