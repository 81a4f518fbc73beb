/*
 * A single-layout list adapter that inflates each row through data binding and puts each item into
 * the layout variable given as brId. getItemView tries a binding first and falls back to the
 * library's own inflation when the layout has none. convert then fills the binding and passes it
 * to an optional listener for extra per-row work.
 */
package com.gd.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private OnConvertListener<T> mOnConvertListener;
    /**
     * The binding variable id that every item is assigned to, such as a BR constant.
     */
    private int mBrId;

    public BaseAdapter(int brId, int layoutRes, List<T> data) {
        super(layoutRes, data);
        mBrId = brId;
    }

    /**
     * 初始化BR 和 layoutResId
     *
     * @param brId      Variable 的 id (BR中)
     * @param layoutRes layoutResId
     */
    public BaseAdapter(int brId, int layoutRes) {
        super(layoutRes);
        mBrId = brId;
    }


    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            // A layout without data binding gives a null binding and uses the library's plain
            // view.
            return super.getItemView(layoutResId, parent);
        }
        return binding.getRoot();
    }


    @Override
    protected void convert(BaseViewHolder helper, T t) {
        ViewDataBinding binding = DataBindingUtil.getBinding(helper.itemView);
        // Rows inflated without a binding skip both the variable and the listener.
        if (binding != null) {
            binding.setVariable(mBrId, t);
            // Runs the bindings now, so the row shows this item before the listener sees it.
            binding.executePendingBindings();
            if (mOnConvertListener != null) {
                mOnConvertListener.convert(binding, helper, t);
            }
        }
    }

    public void setOnConvertListener(OnConvertListener<T> convertListener) {
        mOnConvertListener = convertListener;
    }

    public interface OnConvertListener<T> {
        void convert(ViewDataBinding binding, BaseViewHolder helper, T t);
    }
}
