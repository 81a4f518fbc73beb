/*
 * A multi-type list adapter that maps each item type to a layout and a binding variable, inflates
 * rows through data binding and fills each row with its item. addItemView registers the layout
 * with the library and stores the ItemView in a sparse array, which getVariableId reads during
 * convert. Types whose ItemView is not stored bind their item to BR._all.
 */
package com.gd.base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gd.base.BR;
import com.gd.base.viewholder.BaseDataBindingViewHolder;

import java.util.List;

public class BaseMultiItemAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseDataBindingViewHolder> {

    private OnConvertListener<T> mOnConvertListener;
    /**
     * Created by the first addItemView call and stays null if types are only registered through
     * addItemType.
     */
    private SparseArray<ItemView> mItemViews;

    public BaseMultiItemAdapter() {
        super(null);
    }

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    /**
     * add one new Type layout resId of this item
     *
     * @param type type
     */
    public BaseMultiItemAdapter<T> addItemView(int type, ItemView itemView) {
        if (mItemViews == null) {
            mItemViews = new SparseArray<>();
        }
        // Adding the same type again replaces the earlier ItemView in the sparse array.
        mItemViews.put(type, itemView);
        addItemType(type, itemView.layoutRes());
        return this;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        if (layoutResId == -404) {
            // 布局id为 -404 时返回空的 FrameLayout
            return new FrameLayout(mContext);
        }
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        return binding.getRoot();
    }

    @Override
    protected void convert(BaseDataBindingViewHolder helper, T item) {
        // The binding comes from the view holder, not the item view; a null binding skips both
        // setVariable and the listener.
        ViewDataBinding binding = helper.getViewDataBinding();
        if (binding != null) {
            // For example, an item of type 2 added with an ItemView whose bindingVariable is
            // BR.viewModel is set as variable 1. Unlike BaseAdapter, pending bindings are not
            // executed here.
            binding.setVariable(getVariableId(item.getItemType()), item);
            if (mOnConvertListener != null) {
                mOnConvertListener.convert(binding, helper, item);
            }
        }
    }

    private int getVariableId(int type) {
        if (mItemViews == null || mItemViews.get(type) == null) {
            // Types added without addItemView bind to BR._all.
            return BR._all;
        }
        return mItemViews.get(type).bindingVariable();
    }


    public void setOnConvertListener(OnConvertListener<T> convertListener) {
        mOnConvertListener = convertListener;
    }

    public interface OnConvertListener<T extends MultiItemEntity> {
        void convert(ViewDataBinding binding, BaseViewHolder helper, T item);
    }

}
