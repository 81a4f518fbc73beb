/*
 * Builds a horizontal tab strip for a ViewPager, with one TextView tab per adapter page placed in
 * a LinearLayout inside an inner HorizontalScrollView, plus optional left and right mask views
 * drawn over it. setupWithViewPager must run first: it registers a page listener and calls
 * notifyDataSetChanged, which rebuilds the tabs and, after the next layout, scrolls the current
 * tab toward the center. Page events update mCurrentPosition and mCurrentPositionOffset and
 * restyle the tabs. The scroll view's onDraw reads those two fields to draw and slide the
 * indicator. Scroll changes toggle the masks, and the scroll view saves and restores the selected
 * position.
 */
package com.gd.mall.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.gd.mall.common.R;

public class YCTabLayout extends FrameLayout {

    /**
     * Values of the mode attribute; the code only tests for MODE_SCROLLABLE, so any other value
     * behaves as fixed.
     */
    public static final int MODE_FIXED = 0;
    public static final int MODE_SCROLLABLE = 1;

    private ViewPager mViewPager;
    // Tab View 滚动容器
    private YCTabScrollView mScrollView;
    // Tab容器
    private LinearLayout mTabsContainer;
    // 左右遮罩
    private View mHeaderMaskView, mFooterMaskView;
    // Tab数量与模式：fixed-全部平分；scrollable-wrap_content，设置了最大显示数且超过后宽度为（控件宽度/mMaxShowTabNum）
    private int mTabCount, mTabMode;
    // Indicator
    private int mIndicatorHeight, mIndicatorWidth, mIndicatorColor, mIndicatorRadius;
    /**
     * Reused on every draw and reset with set() each time, so onDraw allocates nothing.
     */
    private RectF mIndicatorRect;
    private Paint mIndicatorPaint;
    // scroll offset 被选择居中显示距离屏幕边距的距离
    private int mScrollOffset;
    // Tab mMaxShowTabNum
    private int mMaxShowTabNum = 0;

    // Tab文字未选中大小，选中大小，颜色，样式
    private int mTabTextSize, mTabTextColor, mTabTextSelectedSize, mTabTextSelectedColor, mTabTextSelectedStyle;
    /**
     * mTabTextMinScale is unselected size over selected size, e.g. 14px / 20px = 0.7.
     * mCurrentPositionOffset holds the last page offset from onPageScrolled and is shared with the
     * indicator drawing.
     */
    private float mTabTextMinScale, mCurrentPositionOffset;
    /**
     * With a null typeface, setTypeface picks the default family in the requested style.
     */
    private Typeface mTabTypeface = null;
    // Tab内边距，第一个Tab的左边距 （右边距无需设置，已经包含了该值）
    private int mItemPadding, mFirstItemLeftPadding;
    // Tab 容器LayoutParams
    private LinearLayout.LayoutParams mTabLayoutParams;

    /**
     * During a swipe this is the left page reported by onPageScrolled; onDraw reads it and the
     * scroll view saves it in its instance state.
     */
    private int mCurrentPosition = 0;
    // 上次滚动到的Tab position
    private int mLastScrollPosition;
    /**
     * Called after the pager has been switched to the clicked page.
     */
    public OnTabClickListener mTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        mTabClickListener = l;
    }

    public YCTabLayout(Context context) {
        this(context, null);
    }

    public YCTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips its own onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);

        // The scroll view gets the same attrs and default style as this layout. Its id lets the
        // framework save and restore its state, which carries the selected position through
        // SavedState.
        mScrollView = new YCTabScrollView(context, attrs, defStyleAttr);
        mScrollView.setId(R.id.yc_base_ui_nested_scroll_id_tab_scroll_view);
        // Fill-viewport stretches the tab container to at least the visible width, so weight-1
        // tabs in fixed mode share the whole bar.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams tabsContainerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTabsContainer.setLayoutParams(tabsContainerLp);

        mScrollView.addView(mTabsContainer);

        Resources resources = getResources();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YCBaseUITabLayout);

        // Here and below, an XML attribute wins; without it, a dimension resource of this module
        // supplies the value.
        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_scrollOffset)) {
            mScrollOffset = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_scrollOffset, 0);
        } else {
            mScrollOffset = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_scroll_offset);
        }

        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_textSize)) {
            mTabTextSize = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_textSize, 0);
        } else {
            mTabTextSize = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_text_unselected_size);
        }

        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_indicatorHeight)) {
            mIndicatorHeight = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_indicatorHeight,
                    0);
        } else {
            mIndicatorHeight = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_indicator_height);
        }

        // A width of 0 makes the indicator span the tab's text area between its paddings (see
        // onDraw).
        mIndicatorWidth = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_indicatorWidth, 0);

        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_itemPadding)) {
            mItemPadding = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_itemPadding, 0);
        } else {
            mItemPadding = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_item_padding);
        }

        if ((ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_textSelectedSize))) {
            mTabTextSelectedSize = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_textSelectedSize, mTabTextSize);
            // Tabs are drawn at the selected size and shrunk by this factor, e.g. 14px / 20px
            // gives 0.7. Without a selected size the factor is 1 and tabs are not scaled.
            mTabTextMinScale = (float) mTabTextSize / (float) mTabTextSelectedSize;
        } else {
            mTabTextSelectedSize = mTabTextSize;
            mTabTextMinScale = 1;
        }

        // The first tab's left padding defaults to the normal item padding.
        mFirstItemLeftPadding = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_firstItemLeftPadding, mItemPadding);

        mTabTextColor = ta.getColor(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_textColor, Color.WHITE);
        mTabTextSelectedColor = ta.getColor(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_selectedTextColor, Color.WHITE);
        mIndicatorColor = ta.getColor(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_indicatorColor, Color.WHITE);

        mTabMode = ta.getInteger(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_mode, MODE_FIXED);

        mTabTextSelectedStyle = ta.getInteger(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_selectedTextStyle, Typeface.NORMAL);

        mMaxShowTabNum = ta.getInt(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_maxShowNum, 0);

        int headerMaskWidth;
        int footerMaskWidth;
        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_headerMaskWidth)) {
            headerMaskWidth = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_headerMaskWidth, 0);
        } else {
            headerMaskWidth = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_mask_width);
        }

        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_footerMaskWidth)) {
            footerMaskWidth = ta.getDimensionPixelSize(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_footerMaskWidth, 0);
        } else {
            footerMaskWidth = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_mask_width);
        }

        // Mask views are added after the scroll view, so FrameLayout draws them on top of the
        // tabs. They exist only when a drawable is given, so both fields may stay null.
        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_headerMaskDrawable)) {
            Drawable headerMaskDrawable = ta.getDrawable(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_headerMaskDrawable);
            mHeaderMaskView = new View(context);
            mHeaderMaskView.setBackgroundDrawable(headerMaskDrawable);
            LayoutParams headerMaskLp = new LayoutParams(
                    headerMaskWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT);
            addView(mHeaderMaskView, headerMaskLp);
        }

        if (ta.hasValue(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_footerMaskDrawable)) {
            Drawable footerMaskDrawable = ta.getDrawable(R.styleable.YCBaseUITabLayout_ycBaseUITabLayout_footerMaskDrawable);
            mFooterMaskView = new View(context);
            mFooterMaskView.setBackgroundDrawable(footerMaskDrawable);
            LayoutParams footerMaskLp = new LayoutParams(
                    footerMaskWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT);
            addView(mFooterMaskView, footerMaskLp);
        }

        ta.recycle();

        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorRect = new RectF();
        mIndicatorRadius = resources.getDimensionPixelSize(R.dimen.yc_base_ui_tab_indicator_radius);

        // Starting params only; notifyDataSetChanged replaces them according to the mode.
        mTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        // The adapter is required because notifyDataSetChanged reads its count and titles.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(mPageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();

        // mViewPager must already be set by setupWithViewPager; otherwise this line throws a
        // NullPointerException.
        mTabCount = mViewPager.getAdapter().getCount();

        // Scrollable with a max count: if all tabs fit, they share the width equally by weight.
        // Otherwise each tab gets width / max, e.g. 1080 / 4 = 270px for 6 tabs. Scrollable
        // without a max wraps content. Fixed always shares equally.
        if (MODE_SCROLLABLE == mTabMode) {
            if (mMaxShowTabNum > 0) {
                if (mTabCount <= mMaxShowTabNum) {
                    mTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                } else {
                    mTabLayoutParams = new LinearLayout.LayoutParams((getWidth() / mMaxShowTabNum), LayoutParams.MATCH_PARENT);
                }
            } else {
                mTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
        } else {
            mTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }

        for (int i = 0; i < mTabCount; ++i) {
            // Every page title must be non-null, since toString is called on it.
            addTextTab(i, mViewPager.getAdapter().getPageTitle(i).toString());
        }

        // Uses mCurrentPosition, which may already hold a position restored from saved state.
        updateTabStyles(mCurrentPosition);

        // One-shot listener that removes itself on its first callback, when child bounds and this
        // layout's width are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Tabs sized before the first layout got a width of 0; every tab shares these
                // params, so setting the width once resizes them all.
                if (MODE_SCROLLABLE == mTabMode && mMaxShowTabNum > 0 && mTabCount > mMaxShowTabNum
                        && mTabLayoutParams.width != getWidth() / mMaxShowTabNum) {
                    mTabLayoutParams.width = getWidth() / mMaxShowTabNum;
                    mTabsContainer.requestLayout();
                }
                mCurrentPosition = mViewPager.getCurrentItem();
                // Scrolling has to wait for layout because it needs each tab's left edge and
                // width.
                scrollToChild(mCurrentPosition);
                // Sets the masks' starting visibility from the current scroll, now that tab bounds
                // are set.
                setMaskViewVisible(mScrollView.getScrollX());
            }
        });
    }

    /**
     * The footer mask hides once the bar is scrolled to its right end. The header mask shows once
     * it is scrolled past the first tab's left padding. Without tabs nothing changes.
     */
    private void setMaskViewVisible(int scrollX) {
        if (mTabCount == 0) {
            return;
        }
        View firstChild = mTabsContainer.getChildAt(0);
        View lastChild = mTabsContainer.getChildAt(mTabCount - 1);
        // Example: last tab right edge 1000 and bar width 360, so the footer mask hides once
        // scrollX >= 640.
        boolean scrolledToEnd = scrollX >= lastChild.getRight() - this.getWidth();

        if (null != mFooterMaskView) {
            mFooterMaskView.setVisibility(scrolledToEnd ? View.GONE : View.VISIBLE);
        }

        // The header test reads the scroll view's current scroll instead of the scrollX argument.
        boolean scrolledPastStart = mScrollView.getScrollX() > firstChild.getPaddingLeft();

        if (null != mHeaderMaskView) {
            mHeaderMaskView.setVisibility(scrolledPastStart ? View.VISIBLE : View.GONE);
        }
    }

    public String getTabText(int position) {
        if (null != mViewPager && null != mViewPager.getAdapter()) {
            // Returns null when there is no pager or adapter; the title itself must be non-null
            // here.
            return mViewPager.getAdapter().getPageTitle(position).toString();
        }

        return null;
    }

    private void addTextTab(final int position, String text) {
        TextView textTabView = new TextView(getContext());
        textTabView.setText(text);
        textTabView.setGravity(Gravity.CENTER);
        textTabView.setTextColor(mTabTextColor);
        // Only the first tab uses the separate left padding; every tab uses mItemPadding on the
        // right.
        if (position == 0) {
            textTabView.setPadding(mFirstItemLeftPadding, 0, mItemPadding, 0);
        } else {
            textTabView.setPadding(mItemPadding, 0, mItemPadding, 0);
        }
        addTab(position, textTabView);
    }

    private void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps without animation. The pager then reports onPageSelected, which restyles
                // the tabs and scrolls the bar.
                mViewPager.setCurrentItem(position, false);

                if (null != mTabClickListener) {
                    mTabClickListener.onTabClick(position);
                }
            }
        });
        // Every tab gets the same LayoutParams object, so one width change in the layout listener
        // resizes all tabs.
        mTabsContainer.addView(tabView, position, mTabLayoutParams);
    }

    /**
     * Every tab gets the selected text size, and unselected ones are scaled down to
     * mTabTextMinScale. With selected 20px and scale 0.7, an unselected tab looks 14px. Only the
     * selected tab gets the selected style and color.
     */
    private void updateTabStyles(int selectPosition) {
        for (int i = 0; i < mTabCount; i++) {
            View view = mTabsContainer.getChildAt(i);
            // The check skips any child that is not a TextView.
            if (view instanceof TextView) {
                boolean isSelect = i == selectPosition;
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSelectedSize);
                tv.setTypeface(mTabTypeface, isSelect ? mTabTextSelectedStyle : Typeface.NORMAL);
                tv.setTextColor(isSelect ? mTabTextSelectedColor : mTabTextColor);

                setTextScale(tv, isSelect ? 1.f : 0.f);
            }
        }
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While swiping, position is the left page of the pair being shown, so the indicator
            // and selection follow it.
            mCurrentPosition = position;

            if (mCurrentPositionOffset < positionOffset) {
                TextView currentTv = (TextView) mTabsContainer.getChildAt(position); // 当前选中
                TextView otherTv = (TextView) mTabsContainer.getChildAt(position + 1); // 将要选中
            } else if (mCurrentPositionOffset > positionOffset && positionOffset > 0) {
                TextView otherTv = (TextView) mTabsContainer.getChildAt(position + 1); // 将要选中
                TextView currentTv = (TextView) mTabsContainer.getChildAt(position); // 当前
            } else {
                // Reached when the offset is unchanged, or drops to 0 from a positive value (e.g.
                // a swipe settling back). Styles are then reset around the reported position.
                updateTabStyles(position);
            }
            mCurrentPositionOffset = positionOffset;
            // The indicator is painted by the scroll view, so that view has to redraw as the
            // offset changes.
            mScrollView.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Re-centers on the final page once a drag or fling settles.
                scrollToChild(mViewPager.getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles(position);
            scrollToChild(position);
        }
    };

    /**
     * Scrolls so the tab's center lines up with the bar's center. It does nothing with no tabs or
     * an unchanged position. If the last position no longer has a child, e.g. after a rebuild with
     * fewer tabs, it only records the new position. Because mLastScrollPosition starts at 0, a
     * first call with 0 does nothing.
     */
    private void scrollToChild(int position) {
        if (mTabCount == 0) {
            return;
        }

        if (mLastScrollPosition == position) {
            return;
        }

        if (mTabsContainer.getChildAt(mLastScrollPosition) == null) {
            mLastScrollPosition = position;
            return;
        }
        View selectedChild = mTabsContainer.getChildAt(position);
        View nextSelectedChild = position + 1 < mTabsContainer.getChildCount() ? mTabsContainer.getChildAt(position + 1)
                : null;
        int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        int nextWidth = nextSelectedChild != null ? nextSelectedChild.getWidth() : 0;
        // base scroll amount: places center of tab in horizontal center of the visible area
        int scrollBase = selectedChild.getLeft() + (selectedWidth / 2) - (getWidth() / 2);
        // offset toward the next tab; the factor is zero, so no offset is added
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * (0));
        // determine target scroll amount
        int scrollAmount;

        // In right-to-left layouts the offset is subtracted rather than added.
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_LTR) {
            scrollAmount = scrollBase + scrollOffset;
        } else {
            scrollAmount = scrollBase - scrollOffset;
        }

        // Moving forward to tab 0 or 1, or backward to one of the last two tabs, does not scroll.
        // With 6 tabs, moving back to 4 or 5 leaves the scroll as it is.
        if (mLastScrollPosition < position) {
            if (position > 1) {
                mScrollView.smoothScrollTo(scrollAmount, 0);
            }
        } else {
            if (position < (mTabCount - 2)) {
                mScrollView.smoothScrollTo(scrollAmount, 0);
            }
        }
        // Recorded even when no scroll happened, so the next call compares against this position.
        mLastScrollPosition = position;
    }

    public int getTextSize() {
        return mTabTextSize;
    }

    /**
     * The selected size stays as it is, so only the shrink factor changes, e.g. 12px with selected
     * 20px gives 0.6.
     */
    public void setTextSize(int textSize) {
        this.mTabTextSize = textSize;
        mTabTextMinScale = (float) mTabTextSize / (float) mTabTextSelectedSize;
        updateTabStyles(mCurrentPosition);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.mTabTextSelectedColor = selectedTextColor;
        updateTabStyles(mCurrentPosition);
    }

    public int getTextColor() {
        return mTabTextColor;
    }

    public void setTextColor(int mTextColor) {
        this.mTabTextColor = mTextColor;
        updateTabStyles(mCurrentPosition);
    }

    /**
     * Tabs already built keep the old params object. The next notifyDataSetChanged recomputes
     * params from mTabMode anyway, including the max-count rule.
     */
    public void setTabMode(int tabMode) {
        mTabMode = tabMode;
        if (MODE_SCROLLABLE == tabMode) {
            mTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            mTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        }
    }

    public void setTextDrawable(int pos, Drawable drawable) {
        // Does nothing when pos has no TextView child, e.g. before the tabs are built.
        View child = mTabsContainer.getChildAt(pos);
        if (child instanceof TextView) {
            TextView tv = (TextView) child;

            final int basePaddingLeft = tv.getPaddingLeft();

            int dPadding = 0;
            if (drawable != null) {
                dPadding = drawable.getIntrinsicWidth();
                // Bounds are shifted up by the drawable's own height from where the TextView would
                // otherwise draw it.
                drawable.setBounds(0, -drawable.getIntrinsicHeight(), dPadding, 0);
            }
            // The right padding shrinks by the drawable's width, with 0 as the minimum. Example:
            // left 30 and drawable 12 give right padding 18. A null drawable sets the right
            // padding equal to the left.
            final int paddingRight = Math.max(0, basePaddingLeft - dPadding);
            tv.setPadding(basePaddingLeft, 0, paddingRight, 0);

            tv.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * @param tv    view
     * @param scale 0.0~1.0
     */
    private void setTextScale(TextView tv, float scale) {
        if (null == tv) return;
        float minScale = mTabTextMinScale;
        // Linear between the shrink factor and 1, e.g. min 0.7 at scale 0.5 gives 0.85; scale 0
        // gives 0.7 and scale 1 gives full size.
        float curScale = minScale + (1 - minScale) * scale;
        tv.setScaleX(curScale);
        tv.setScaleY(curScale);
    }

    private class YCTabScrollView extends HorizontalScrollView {

        public YCTabScrollView(Context context) {
            super(context);
        }

        public YCTabScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public YCTabScrollView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Nothing is drawn in the layout editor or when there are no tabs, since a current tab
            // view is needed.
            if (isInEditMode() || mTabCount == 0) {
                return;
            }

            int height = getHeight();

            mIndicatorPaint.setColor(mIndicatorColor);
            // Drawn in the scroll view's content coordinates, so the indicator moves with the tabs
            // as they scroll.
            View currentTabView = mTabsContainer.getChildAt(mCurrentPosition);

            float lineLeft;
            float lineRight;

            if (mIndicatorWidth == 0) {
                lineLeft = currentTabView.getLeft() + currentTabView.getPaddingLeft();
                lineRight = currentTabView.getRight() - currentTabView.getPaddingRight();
            } else {
                // Centers a fixed-width indicator in the tab. If the tab is narrower, e.g. 80px
                // tab and 100px indicator, padding clamps to 0 and the indicator fills the tab.
                int padding = (currentTabView.getWidth() - mIndicatorWidth) / 2;
                if (padding < 0) {
                    padding = 0;
                }
                lineLeft = currentTabView.getLeft() + padding;
                lineRight = currentTabView.getRight() - padding;
            }

            // 滑动过程中在当前Tab与下一个Tab之间插值
            if (mCurrentPositionOffset > 0f && mCurrentPosition < mTabCount - 1) {
                View nextTabView = mTabsContainer.getChildAt(mCurrentPosition + 1);
                float nextTabLeft, nextTabRight;
                if (mIndicatorWidth == 0) {
                    nextTabLeft = nextTabView.getLeft() + nextTabView.getPaddingLeft();
                    nextTabRight = nextTabView.getRight() - nextTabView.getPaddingRight();
                } else {
                    int padding = (nextTabView.getWidth() - mIndicatorWidth) / 2;
                    if (padding < 0) {
                        padding = 0;
                    }
                    nextTabLeft = nextTabView.getLeft() + padding;
                    nextTabRight = nextTabView.getRight() - padding;
                }
                // Linear blend toward the next tab. Example: offset 0.25, current left 100 and
                // next left 300 give 0.25 * 300 + 0.75 * 100 = 150.
                lineLeft = (mCurrentPositionOffset * nextTabLeft + (1f - mCurrentPositionOffset) * lineLeft);
                lineRight = (mCurrentPositionOffset * nextTabRight + (1f - mCurrentPositionOffset) * lineRight);
            }

            // A strip of mIndicatorHeight along the bottom edge of the scroll view.
            mIndicatorRect.set(lineLeft, height - mIndicatorHeight, lineRight, height);
            canvas.drawRoundRect(mIndicatorRect, mIndicatorRadius, mIndicatorRadius, mIndicatorPaint);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            // Masks are re-evaluated on every scroll change, whether from a touch drag or from
            // smoothScrollTo.
            setMaskViewVisible(l);
        }

        @Override
        public void onRestoreInstanceState(Parcelable state) {
            // Only state written by onSaveInstanceState below restores the position; requestLayout
            // lets the position be used again on the next layout.
            if (state instanceof SavedState) {
                SavedState saveState = (SavedState) state;
                super.onRestoreInstanceState(saveState.getSuperState());
                mCurrentPosition = saveState.currentPosition;
                requestLayout();
            } else {
                // Any other state is not applied and is only logged with its class name.
                StringBuilder builder = new StringBuilder(128)
                        .append("[UPTabLayout] onRestoreInstanceState error: ")
                        .append("state=").append(state.getClass().getName());
                // Adds to the log the first view found whose id equals this scroll view's id, if
                // any.
                View conflict = findConflictView(this.getRootView());
                if (conflict != null) {
                    builder.append(" ").append("conflict=")
                            .append("[").append(conflict.getId()).append("]")
                            .append(conflict.getClass().getSimpleName());
                }
                Log.e("YCTabLayout", builder.toString());
            }
        }

        @Override
        public Parcelable onSaveInstanceState() {
            // The superclass state is wrapped so the selected position travels with it.
            Parcelable superState = super.onSaveInstanceState();
            SavedState savedState = new SavedState(superState);
            savedState.currentPosition = mCurrentPosition;
            return savedState;
        }

        /**
         * Checks root, then follows only the first child at each level. It returns the first view
         * whose id matches, or null at a non-group or empty group.
         */
        private View findConflictView(View root) {
            if (null == root) return null;
            if (root.getId() == getId()) {
                return root;
            }

            if (!(root instanceof ViewGroup)) {
                return null;
            }

            ViewGroup rootGroup = (ViewGroup) root;

            if (rootGroup.getChildCount() > 0) {
                return findConflictView(rootGroup.getChildAt(0));
            }

            return null;
        }
    }

    // For tab's state save
    private static class SavedState extends BaseSavedState {
        /**
         * The tab position selected when the state was saved.
         */
        int currentPosition;

        private SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Read after the superclass data, in the same order writeToParcel writes it.
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }

        /**
         * The Parcelable contract needs this static CREATOR to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
