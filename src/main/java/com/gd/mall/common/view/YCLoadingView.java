/*
 * Draws one loading drawable at its intrinsic size and turns it by rotating the whole view.
 * setProgress sets a fixed angle from a fraction of a turn, and startAnimation spins the view
 * without end. setStyle chooses between a dark and a light drawable. The attach and detach hooks
 * pause and resume any running animator, and stopAnimation cancels and drops it.
 */
package com.gd.mall.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.gd.mall.common.R;

public class YCLoadingView extends View {

    public static final int STYLE_DARK = 0;
    public static final int STYLE_LIGHT = 1;

    private ObjectAnimator mAnimator;
    private Drawable mLoadingDrawable;
    private float mProgress;

    public YCLoadingView(Context context) {
        super(context);
        init();
    }

    public YCLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YCLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The dark style is the default for every constructor.
     */
    private void init(){
        setStyle(STYLE_DARK);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setStyle(int style) {
        // Any value other than STYLE_DARK selects the light drawable.
        if (style == STYLE_DARK) {
            mLoadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.yc_base_ui_pull_refresh_loading_dark);
        } else {
            mLoadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.yc_base_ui_pull_refresh_loading_light);
        }

        invalidate();
    }

    public void setProgress(float progress){
        // Only the fractional part is kept, so whole turns drop out. For example, 2.3 becomes 0.3,
        // which is 108 degrees, and -0.25 stays -0.25, which is -90 degrees.
        mProgress = progress;
        mProgress -= (int)mProgress;
        setRotation(mProgress * 360);
    }

    public void startAnimation(){
        // Cancelling first means at most one animator drives the rotation at a time.
        stopAnimation();

        // The spin starts from the current angle, so it goes on from any angle set by setProgress.
        // For example, 108 animates to 468 and then restarts at 108.
        float startRotation = getRotation();
        mAnimator = ObjectAnimator.ofFloat(this, "rotation", startRotation, startRotation + 360);
        mAnimator.setDuration(800);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each turn takes 800 ms and repeats until stopAnimation; it pauses while detached.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.start();
    }

    public void stopAnimation(){
        if (mAnimator != null) {
            // Cancelling leaves the view at whatever angle it had reached.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A spin paused on detach goes on once the view is shown again.
        if (mAnimator != null) {
            mAnimator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A paused animator leaves the animation loop, so it no longer holds this view.
        if (mAnimator != null) {
            mAnimator.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view always takes the drawable's intrinsic size, or 0
        // by 0 when there is no drawable.
        int width = 0;
        int height = 0;

        if (mLoadingDrawable != null) {
            width = mLoadingDrawable.getIntrinsicWidth();
            height = mLoadingDrawable.getIntrinsicHeight();
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // The drawable's bounds follow each new layout so that it fills the view. onDraw paints it
        // without any rotation of its own, because the turning comes from the view's rotation
        // property.
        mLoadingDrawable.setBounds(0, 0, r - l, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mLoadingDrawable.draw(canvas);
    }
}
