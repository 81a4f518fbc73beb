package com.gd.base.adapter;

/**
 * One item type of BaseMultiItemAdapter: its data-binding layout and the variable (BR id) that
 * receives the item.
 */
public interface ItemView {
    int layoutRes();

    int bindingVariable();
}
