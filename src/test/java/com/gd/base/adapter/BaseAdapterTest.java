/*
 * Robolectric tests for BaseAdapter and BaseMultiItemAdapter. Each adapter is placed in a
 * RecyclerView inside a started activity, and the list is laid out at a fixed size so all rows are
 * created and bound. The convert listener records what it receives. The first test checks that a
 * data-binding layout produces an already executed binding rooted at the row view, while a plain
 * layout produces none. The second test checks per-type layouts and the empty row used for an
 * unregistered type.
 */
package com.gd.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gd.mall.core.databinding.LayoutGoodsPosterBinding;
import com.leaf.teamall.R;
import com.leaf.teamall.databinding.DialogInvateQrcodeBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    /** Shows the adapter's rows in a RecyclerView of an activity and returns the rows. */
    private List<View> rows(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The 5000 px height leaves room for every row, so getChildCount matches the item count. A
        // short list would lay out only the rows that fit, and the counts below would fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // Layout is what makes the adapter create and bind the rows.
        list.layout(0, 0, 480, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void baseAdapterBindsEachItemAtOnce() {
        List<Object> bound = new ArrayList<>();
        BaseAdapter<String> adapter = new BaseAdapter<>(1, R.layout.dialog_invate_qrcode, Arrays.asList("a", "b"));
        adapter.setOnConvertListener((binding, helper, item) -> {
            assertTrue(binding instanceof DialogInvateQrcodeBinding);
            assertFalse(binding.hasPendingBindings());
            assertEquals(binding.getRoot(), helper.itemView);
            bound.add(item);
        });
        List<View> rows = rows(adapter);
        assertEquals(2, rows.size());
        // Items reach the listener once each, in list order.
        assertEquals(Arrays.asList("a", "b"), bound);

        // A layout that is not a data-binding layout is inflated plainly and not bound.
        BaseAdapter<String> plain = new BaseAdapter<>(1, R.layout.layout_empty_view, Arrays.asList("c"));
        plain.setOnConvertListener((binding, helper, item) -> bound.add(item));
        assertNull(DataBindingUtil.getBinding(rows(plain).get(0)));
        // The size stays 2 because the listener did not run for "c".
        assertEquals(2, bound.size());
    }

    @Test
    public void multiItemAdapterUsesOneLayoutPerType() {
        // The lambdas give fixed item types 1, 2 and 3. Only 1 and 2 get a layout below.
        MultiItemEntity qr = () -> 1;
        MultiItemEntity poster = () -> 2;
        MultiItemEntity unknown = () -> 3;
        List<Object> bound = new ArrayList<>();
        // The unknown-type item comes first, so its row is rows.get(0).
        BaseMultiItemAdapter<MultiItemEntity> adapter = new BaseMultiItemAdapter<>(Arrays.asList(unknown, qr, poster));
        adapter.addItemView(1, itemView(R.layout.dialog_invate_qrcode))
                .addItemView(2, itemView(R.layout.layout_goods_poster));
        adapter.setOnConvertListener((binding, helper, item) -> {
            // The binding passed in is the one registered on the row view.
            assertEquals(binding, DataBindingUtil.getBinding(helper.itemView));
            bound.add(binding.getClass().getSuperclass());
            bound.add(item);
        });
        List<View> rows = rows(adapter);
        // Type 3 adds nothing. The qr and poster rows each add a class and then the item. The
        // class is the abstract binding, because getSuperclass is taken from the generated Impl
        // class.
        assertEquals(Arrays.asList(DialogInvateQrcodeBinding.class, qr, LayoutGoodsPosterBinding.class, poster), bound);
        // Type 3 (first row) has no layout (-404): an empty FrameLayout without a binding.
        assertEquals(FrameLayout.class, rows.get(0).getClass());
        assertEquals(0, ((FrameLayout) rows.get(0)).getChildCount());
    }

    /**
     * Builds an item view for one layout that always reports binding variable 1.
     */
    private static ItemView itemView(int layout) {
        return new ItemView() {
            @Override
            public int layoutRes() {
                return layout;
            }

            @Override
            public int bindingVariable() {
                return 1;
            }
        };
    }
}
