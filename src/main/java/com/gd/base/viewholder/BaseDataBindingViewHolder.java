package com.gd.base.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder whose item view is the root of a data-binding layout.
 */
public class BaseDataBindingViewHolder extends BaseViewHolder {

    public BaseDataBindingViewHolder(View view) {
        super(view);
    }

    /**
     * The binding of the row, or null when the row is not a data-binding layout.
     */
    public ViewDataBinding getViewDataBinding() {
        return DataBindingUtil.getBinding(itemView);
    }
}
