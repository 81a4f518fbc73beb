/*
 * Exercises the YCPullToRefresh widgets by dispatching synthetic touch drags through the
 * activity's window. Each widget becomes the activity's content. checkPulls drags it down at its
 * top to refresh and up at its end to load more, counting the listener calls and checking the
 * refreshing state, the time label and the reset translation. List and recycler tests use 30 rows,
 * and scroll tests hold a 3000 px tall view, so there is an end to reach. Other tests check that
 * the list view passes nested scrolls to a NestedScrollView parent and that YCNestedScrollLayout
 * scrolls its top view away before its list.
 */
package com.gd.mall.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.mall.common.R;
import com.gd.mall.common.view.pulltorefresh.YCNestedScrollLayout;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshBase;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshBase.Mode;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshListView;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshNestedScrollLayout;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshNestedScrollView;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshRecyclerView;
import com.gd.mall.common.view.pulltorefresh.YCPullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * One activity per test instance; show replaces its content view each time.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Drags a finger from the middle of the view by dy, in steps, through the window. */
    private static void drag(View view, int dy) {
        Rect shown = new Rect();
        // Starts from the centre of the part shown on screen, shifted back by half of dy, so the
        // drag is centred on the view; for dy 300 it runs from 150 px above centre to 150 px
        // below.
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY() - dy / 2f;
        // Events go to the root so every parent on the way can intercept them, as with a real
        // touch.
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart cover dy in equal tenths.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The finger rests before it lifts, so nothing flings.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs work posted by the release before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private void show(View view) {
        // Both dimensions are -1, which is MATCH_PARENT, so the widget fills the window.
        activity.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView rows(RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Each row is at least 100 px high, 30 rows in all.
                row.setMinimumHeight(100);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        return list;
    }

    /**
     * A pull from the top refreshes once and ends on onRefreshComplete with the time shown; a
     * drag up at the end loads more only where the mode allows.
     */
    private void checkPulls(YCPullToRefreshBase<?> view, Runnable toEnd) {
        // calls[0] counts pull-down refreshes and calls[1] counts pull-up loads.
        int[] calls = new int[2];
        view.setOnRefreshListener(new YCPullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(YCPullToRefreshBase v) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(YCPullToRefreshBase v) {
                calls[1]++;
            }
        });
        show(view);
        // A 300 px downward drag at the top starts exactly one refresh, which stays running until
        // onRefreshComplete.
        drag(view, 300);
        assertEquals(1, calls[0]);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        // Idling 600 ms lets the widget settle, after which the first child must be back at
        // translation 0 and the time label must show the last-update prefix.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TextView time = view.findViewById(R.id.yc_base_ui_refresh_time);
        assertTrue(time.getText().toString().startsWith("上次更新："));
        assertEquals(0f, view.getChildAt(0).getTranslationY(), 0f);

        // After scrolling to the end, a 200 px upward drag does nothing in the default mode; after
        // setMode(Mode.BOTH) the same drag calls onPullUpToRefresh once.
        toEnd.run();
        ShadowLooper.idleMainLooper();
        drag(view, -200);
        assertEquals(0, calls[1]);
        view.setMode(Mode.BOTH);
        drag(view, -200);
        assertEquals(1, calls[1]);
        assertTrue(view.isRefreshing());
        view.onRefreshComplete();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(view.isRefreshing());
        // The pull-up must not have triggered another pull-down.
        assertEquals(1, calls[0]);
    }

    private static View tall(Activity activity) {
        View content = new View(activity);
        content.setMinimumHeight(3000);
        return content;
    }

    @Test
    public void listView() {
        YCPullToRefreshListView view = new YCPullToRefreshListView(activity);
        String[] items = new String[30];
        java.util.Arrays.fill(items, "row");
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // Selecting row 29, the last of 30, brings the list to its end.
        checkPulls(view, () -> view.getRefreshableView().setSelection(29));
    }

    @Test
    public void listViewHandsScrollAndFlingToANestedScrollingParent() {
        YCPullToRefreshListView view = new YCPullToRefreshListView(activity);
        NestedScrollView parent = new NestedScrollView(activity);
        parent.addView(view);
        show(parent);
        ListView list = view.getRefreshableView();
        // Each call returns true only when a nested scrolling parent, here the NestedScrollView,
        // accepts or takes part in it.
        assertTrue(list.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(list.dispatchNestedScroll(0, 0, 0, 10, null));
        assertTrue(list.dispatchNestedFling(0, 500, false));
    }

    @Test
    public void recyclerView() {
        YCPullToRefreshRecyclerView view = new YCPullToRefreshRecyclerView(activity);
        RecyclerView list = rows(view.getRefreshableView());
        checkPulls(view, () -> list.scrollToPosition(29));
    }

    @Test
    public void scrollViews() {
        YCPullToRefreshScrollView scroll = new YCPullToRefreshScrollView(activity);
        scroll.addView(tall(activity));
        // Scrolling to 3000, the content's minimum height, puts each scroll view at its end; both
        // kinds go through the same checks.
        checkPulls(scroll, () -> scroll.getRefreshableView().scrollTo(0, 3000));
        YCPullToRefreshNestedScrollView nested = new YCPullToRefreshNestedScrollView(activity);
        nested.addView(tall(activity));
        checkPulls(nested, () -> nested.getRefreshableView().scrollTo(0, 3000));
    }

    @Test
    public void nestedScrollLayoutScrollsItsTopAwayFirst() {
        YCPullToRefreshNestedScrollLayout view = new YCPullToRefreshNestedScrollLayout(activity);
        View top = new View(activity);
        // The layout finds its top and content children by these ids.
        top.setId(R.id.yc_base_ui_nested_scroll_id_top);
        view.addView(top, new LinearLayout.LayoutParams(-1, 200));
        RecyclerView list = rows(new RecyclerView(activity));
        list.setId(R.id.yc_base_ui_nested_scroll_id_content);
        view.addView(list, new LinearLayout.LayoutParams(-1, -1));
        YCNestedScrollLayout layout = view.getRefreshableView();
        show(view);

        // Dragging the list up 150 px scrolls the layout part way into the 200 px top while the
        // list stays at its first row.
        drag(list, -150);
        assertTrue(layout.getScrollY() > 0 && layout.getScrollY() < 200);
        assertFalse(list.canScrollVertically(-1));
        // A further 300 px drag stops the layout at the top's height of 200, and the rest scrolls
        // the list.
        drag(list, -300);
        assertEquals(200, layout.getScrollY());
        assertTrue(list.canScrollVertically(-1));
        // Both are returned to the start so the common checks begin from the top.
        list.scrollToPosition(0);
        layout.scrollTo(0, 0);
        // Its end check compares with the top view, which is shorter than the layout: always at the end.
        checkPulls(view, () -> { });
    }
}
