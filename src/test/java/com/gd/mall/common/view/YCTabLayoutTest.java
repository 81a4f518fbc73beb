/*
 * Drives the tab layout, common pager, loading view and popup window inside a real activity under
 * Robolectric with native graphics, so measuring, drawing and touch dispatch all run. Each test
 * builds its views and attaches them through show, which stacks them in a vertical LinearLayout
 * and idles the main looper; it then reads child views, pixels or private fields. The tab tests
 * reach into the layout's first child, a container whose first child is the strip holding one
 * TextView per page title. tap sends a down and up pair to the window root, so the click goes
 * through normal hit testing before the looper is idled again.
 */
package com.gd.mall.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gd.mall.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The small view library: tab layout, pagers, loading view and popup window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YCTabLayoutTest {

    /**
     * JUnit 4 makes a new instance for each test method, so each test gets a fresh activity and
     * content set by show does not carry over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Minimal adapter: the titles give both the page count and the tab text. With no titles the
     * count is zero, which the empty layout check relies on.
     */
    private static PagerAdapter pages(String... titles) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a blank View, and that view is also the key object, which is why
                // isViewFromObject compares by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }

    private void show(View... views) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View view : views) {
            // Each view gets full width (-1 is MATCH_PARENT) and a fixed 60 px height. Setting the
            // content and idling lets layout finish before assertions read sizes.
            root.addView(view, new LinearLayout.LayoutParams(-1, 60));
        }
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The location includes the view's scale.
        float x = at[0] + view.getWidth() * view.getScaleX() / 2;
        float y = at[1] + view.getHeight() * view.getScaleY() / 2;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, a short press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsFollowThePager() {
        // Sizes are given in px so they compare exactly, with no density scaling.
        YCTabLayout tabs = new YCTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ycBaseUITabLayout_textSize, "10px")
                .addAttribute(R.attr.ycBaseUITabLayout_textSelectedSize, "20px")
                .addAttribute(R.attr.ycBaseUITabLayout_textColor, "#FF0000")
                .addAttribute(R.attr.ycBaseUITabLayout_selectedTextColor, "#0000FF")
                .addAttribute(R.attr.ycBaseUITabLayout_indicatorColor, "#00FF00")
                .addAttribute(R.attr.ycBaseUITabLayout_indicatorHeight, "4px").build());
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("A", "B", "C"));
        // Binding reads the adapter's titles into the strip: three titles give three tabs, in
        // order.
        tabs.setupWithViewPager(pager);
        show(tabs, pager);
        ViewGroup bar = (ViewGroup) tabs.getChildAt(0);
        LinearLayout strip = (LinearLayout) bar.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("C", ((TextView) strip.getChildAt(2)).getText().toString());

        // Tapping the third tab moves the pager to page 2.
        tap(strip.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // Every tab keeps the selected size of 20 px. Unselected tabs shrink by scale instead,
            // 10 / 20 = 0.5, and only the selected one stays at 1 and takes the selected colour.
            assertEquals(20f, tab.getTextSize(), 0.01f);
            assertEquals(i == 2 ? Color.BLUE : Color.RED, tab.getCurrentTextColor());
            assertEquals(i == 2 ? 1f : 0.5f, tab.getScaleX(), 0.01f);
        }
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Two pixels above the bottom falls inside the 4 px indicator.
        int bottom = bar.getHeight() - 2;
        // The indicator is drawn only under the selected tab: it is green at the middle of tab 2
        // and a different colour under tab 0.
        assertEquals(Color.GREEN, bitmap.getPixel(strip.getChildAt(2).getLeft() + strip.getChildAt(2).getWidth() / 2, bottom));
        assertNotEquals(Color.GREEN, bitmap.getPixel(strip.getChildAt(0).getWidth() / 2, bottom));

        // The new unselected size 15 against the selected 20 gives 15 / 20 = 0.75, and the
        // selected tab stays at 1.
        tabs.setTextSize(15);
        assertEquals(0.75f, strip.getChildAt(0).getScaleX(), 0.01f);
        assertEquals(1f, strip.getChildAt(2).getScaleX(), 0.01f);
    }

    @Test
    public void scrollableModeSetLaterWrapsTheTitles() {
        YCTabLayout tabs = new YCTabLayout(activity);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("A", "A much longer title"));
        tabs.setupWithViewPager(pager);
        tabs.setTabMode(YCTabLayout.MODE_SCROLLABLE);
        // The mode is changed after binding, so notifyDataSetChanged rebuilds the tabs. Only then
        // do they wrap their titles, which makes the longer title the wider tab.
        tabs.notifyDataSetChanged();
        show(tabs, pager);
        LinearLayout strip = (LinearLayout) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        assertTrue(strip.getChildAt(0).getWidth() < strip.getChildAt(1).getWidth());
    }

    @Test
    public void maxShowNumSplitsTheFirstLayoutsWidthAndNoPagesShowNoTabs() {
        // maxShowNum 2 in scrollable mode gives each tab half the layout's width, including the
        // third tab, which lies past the visible area.
        YCTabLayout tabs = new YCTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ycBaseUITabLayout_mode, "scrollable")
                .addAttribute(R.attr.ycBaseUITabLayout_maxShowNum, "2").build());
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("A", "B", "C"));
        tabs.setupWithViewPager(pager);
        // A second layout, bound to an adapter with no pages, is shown alongside the first to
        // check that it builds an empty strip.
        YCTabLayout empty = new YCTabLayout(activity);
        ViewPager none = new ViewPager(activity);
        none.setAdapter(pages());
        empty.setupWithViewPager(none);
        show(tabs, pager, empty, none);
        LinearLayout strip = (LinearLayout) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        // Integer halving, as the assertion expects: a layout 481 px wide would give tabs 240 px
        // wide.
        assertEquals(tabs.getWidth() / 2, strip.getChildAt(0).getWidth());
        assertEquals(tabs.getWidth() / 2, strip.getChildAt(2).getWidth());
        assertEquals(0, ((ViewGroup) ((ViewGroup) empty.getChildAt(0)).getChildAt(0)).getChildCount());
    }

    @Test
    public void commonViewPagerReportsThePageAtRest() {
        YCCommonViewPager pager = new YCCommonViewPager(activity);
        // Called by hand because the pager is built in code; the framework would call it only when
        // inflating from XML.
        pager.onFinishInflate();
        pager.setAdapter(pages("A", "B"));
        show(pager);
        // A smooth scroll to page 1 leaves the pager settling instead of at rest.
        pager.setCurrentItem(1, true);
        // Selected while settling: the report waits for rest.
        assertTrue(ReflectionHelpers.getField(pager, "mNeedDetectIdle"));
        // Drives the scroll in 16 ms frames until the scroll offset equals one page width, which
        // is page 1 at rest. The cap of 100 frames stops a scroll that never arrives from looping
        // forever.
        for (int i = 0; i < 100 && pager.getScrollX() != pager.getWidth(); i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        // At rest the flag is cleared again.
        assertFalse(ReflectionHelpers.getField(pager, "mNeedDetectIdle"));
    }

    @Test
    public void loadingViewSpinsAndKeepsTheFraction() {
        YCLoadingView loading = new YCLoadingView(activity);
        // Rotation is the fractional part of the progress times 360: 2.25 gives 0.25 × 360 = 90.
        // The sign is kept, so -1.25 gives -0.25 × 360 = -90.
        loading.setProgress(2.25f);
        assertEquals(90f, loading.getRotation(), 0.01f);
        loading.setProgress(-1.25f);
        assertEquals(-90f, loading.getRotation(), 0.01f);
        loading.startAnimation();
        // startAnimation keeps its animator in mAnimator, which is read back by reflection.
        ObjectAnimator spin = ReflectionHelpers.getField(loading, "mAnimator");
        assertEquals(ValueAnimator.INFINITE, Shadows.shadowOf(spin).getActualRepeatCount());
        spin.setCurrentPlayTime(400);
        // 400 ms into the spin the rotation reads 90 degrees, which pins the spin's timing.
        assertEquals(90f, loading.getRotation(), 0.01f);
        loading.stopAnimation();
        assertFalse(spin.isStarted());

        // A spin pauses while the view is out of its window and goes on when it is back.
        show(loading);
        loading.startAnimation();
        spin = ReflectionHelpers.getField(loading, "mAnimator");
        ((ViewGroup) loading.getParent()).removeView(loading);
        // Detaching from the window pauses the spin rather than ending it.
        assertTrue(spin.isPaused());
        show(loading);
        assertFalse(spin.isPaused());
    }

    @Test
    public void popupShowsOnlyAgainstAViewInAWindow() {
        // A view inflated with its own theme has a wrapper, not the activity, as its context.
        View anchor = new View(new ContextThemeWrapper(activity, android.R.style.Theme_Material));
        show(anchor);
        // The width is 100 and the height MATCH_PARENT; a drop-down replaces that height.
        YCPopupWindow popup = new YCPopupWindow(new View(activity), 100, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither call shows the popup when its view is not attached to any window.
        popup.showAtLocation(new View(activity), 0, 0, 0);
        popup.showAsDropDown(new View(activity), 0, 20);
        assertFalse(popup.isShowing());

        popup.showAsDropDown(anchor, 0, 20);
        // The anchor is attached even though its context is the theme wrapper, so this time the
        // popup shows.
        assertTrue(popup.isShowing());
        // The height becomes the space below the anchor.
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        // For example, a 1920 px tall display, an anchor ending at 100 px and offset 20 give 1920
        // - 100 - 20 = 1800.
        assertEquals(metrics.heightPixels - rect.bottom - 20, popup.getHeight());
        popup.dismiss();
        // After dismiss, show with only the activity displays the popup again.
        popup.show(activity);
        assertTrue(popup.isShowing());
    }
}
