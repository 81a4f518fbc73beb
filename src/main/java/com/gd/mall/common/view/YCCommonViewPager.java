/*
 * Extends a view pager so that a newly chosen page is passed to setFragmentSelected only once the
 * pager has nearly come to rest on it. A listener registered after inflation records the scroll
 * state. A page chosen while idle is passed on at once. A page chosen during settling waits until
 * onPageScrolled sees the pages almost aligned.
 */
package com.gd.mall.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class YCCommonViewPager extends YCViewPager {

    private int mLastPage;
    private int mScrollState;
    private boolean mNeedDetectIdle;

    public YCCommonViewPager(Context context) {
        super(context);
    }

    public YCCommonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        addOnPageChangeListener(mStatePageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        // A new adapter clears all tracking, and page 0 is passed on as the selected page.
        mLastPage = 0;
        mScrollState = ViewPager.SCROLL_STATE_IDLE;
        mNeedDetectIdle = false;

        setFragmentSelected(0);
    }

    private final OnPageChangeListener mStatePageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Idle here means the page changed without a scroll, so there is nothing to wait for;
            // a selection made while dragging is passed on only after settling starts.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                setFragmentSelected(position);
            } else if (mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            // Entering settling arms the check in onPageScrolled, so the result is passed on near
            // the end of the scroll.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (!mNeedDetectIdle) {
                return;
            }

            int width = getWidth();
            // With width 1000 the thresholds are 40 and 960, so an offset of 30 or 970 counts as
            // aligned. The flag is then cleared, so each settle passes on getCurrentItem once.
            int offset = positionOffsetPixels % width;
            if (offset < width / 25 || offset > width * 24 / 25) {
                mNeedDetectIdle = false;
                setFragmentSelected(getCurrentItem());
            }
        }
    };

    private void setFragmentSelected(int page) {
    }
}
