/*
 * Supplies the concrete binding for fragment_hybrid_layout, whose root LinearLayout is also
 * exposed as layoutContent. The constructor resolves eight view slots, passes them to the base
 * class and queues a binding pass. setViewModel only stores the HybridViewModel: it sets no dirty
 * bit and requests no rebind. executeBindings reads nothing from the model, so each pass only
 * clears the flags.
 */
package com.leaf.teamall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.BR;
import com.leaf.teamall.R;

public class FragmentHybridLayoutBindingImpl extends FragmentHybridLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 7 come from these ids; for example, R.id.webview goes to slot 6, which the
        // constructor passes on as webview, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.title_back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.title_close, 4);
        sViewsWithIds.put(R.id.webview_progress, 5);
        sViewsWithIds.put(R.id.webview, 6);
        sViewsWithIds.put(R.id.error_view, 7);
    }
    private long mDirtyFlags = -1L;

    public FragmentHybridLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 sizes the array for slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHybridLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as layoutContent, so that field refers to the layout's root
        // view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (wendu.dsbridge.DWebView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            );
        this.layoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set; executeBindings clears it without testing it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted and any other id returns false; an object of the wrong
        // type for that id throws ClassCastException at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.gd.mall.viewmodel.HybridViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gd.mall.viewmodel.HybridViewModel ViewModel) {
        // Leaves mDirtyFlags alone and does not call requestRebind, so this call does not change
        // what hasPendingBindings reports.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view in the layout is bound to a value, so clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
