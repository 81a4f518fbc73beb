/*
 * Connects a share screen's layout to a ShareStoreViewModel by routing clicks on five LinearLayout
 * rows (v1, v2, v3, v5, v6) to the model's wxClick, wxMomentsClick, qqClick, ruyiClick and
 * ruyiMomentsClick methods. setViewModel stores the model, sets bit 0x1 in mDirtyFlags and
 * requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears those
 * flags under the object lock. If either bit was set, it points five cached listener stubs at the
 * current model and installs them on the rows. A null model leaves every row with a null listener.
 */
package com.leaf.teamall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.BR;
import com.leaf.teamall.R;

public class ActivityStoreShareBindingImpl extends ActivityStoreShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the poster view is looked up by id here, landing in slot 6 of the seven-slot bindings
     * array; mapBindings fills the other slots without an entry in this table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.store_poster_view, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelQqClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelWxMomentsClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mViewModelRuyiMomentsClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mViewModelRuyiClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mViewModelWxClickAndroidViewViewOnClickListener;
    /**
     * Bit 0x1 means the view model changed and bit 0x2 means everything was invalidated; the
     * starting value -1L has every bit set, so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityStoreShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the bindings array for slots 0 through 6, the highest index used
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityStoreShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 becomes the poster view and slots 1 to 5 become the five LinearLayout fields in
        // that order; the 0 means no observable fields are tracked, which is why onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0
            , (com.gd.mall.core.view.StorePosterView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Resets the tags on the root and on the rows that receive listeners once mapBindings has
        // resolved them.
        this.mboundView0.setTag(null);
        this.v1.setTag(null);
        this.v2.setTag(null);
        this.v3.setTag(null);
        this.v5.setTag(null);
        this.v6.setTag(null);
        setRootTag(root);
        // Queues the first binding pass; with no view model set yet, that pass installs null
        // listeners on every row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment overwrites the flags instead of OR-ing into them, so a pending
                // 0x1 collapses into 0x2; both bits fall inside the 0x3 mask that executeBindings
                // tests, so no change is lost.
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
            setViewModel((com.gd.mall.viewmodel.ShareStoreViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gd.mall.viewmodel.ShareStoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR-ing in 0x1 keeps an already pending 0x2; notifyPropertyChanged then informs
            // observers of this binding, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the base constructor was given zero local fields, so no observed
        // field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the clear happen together under the lock, so a setter that runs during
            // this pass leaves its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gd.mall.viewmodel.ShareStoreViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelQqClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelWxMomentsClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelRuyiMomentsClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelRuyiClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelWxClickAndroidViewViewOnClickListener = null;
        // Either dirty bit triggers the rebuild. After setViewModel the flags are 0x1, and 0x1 &
        // 0x3 = 1. After invalidateAll they are 0x2, and 0x2 & 0x3 = 2. Only a clean state of 0
        // skips this step.
        if ((dirtyFlags & 0x3L) != 0) {
                // Each stub is created once and kept in its field, then re-pointed at the current
                // model through setValue, so repeated passes reuse the same five objects.
                if (viewModel != null) {
                    // read viewModel.qqClick()
                    viewModelQqClickAndroidViewViewOnClickListener = (((mViewModelQqClickAndroidViewViewOnClickListener == null) ? (mViewModelQqClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelQqClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.wxMomentsClick()
                    viewModelWxMomentsClickAndroidViewViewOnClickListener = (((mViewModelWxMomentsClickAndroidViewViewOnClickListener == null) ? (mViewModelWxMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelWxMomentsClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.ruyiMomentsClick()
                    viewModelRuyiMomentsClickAndroidViewViewOnClickListener = (((mViewModelRuyiMomentsClickAndroidViewViewOnClickListener == null) ? (mViewModelRuyiMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelRuyiMomentsClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.ruyiClick()
                    viewModelRuyiClickAndroidViewViewOnClickListener = (((mViewModelRuyiClickAndroidViewViewOnClickListener == null) ? (mViewModelRuyiClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelRuyiClickAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.wxClick()
                    viewModelWxClickAndroidViewViewOnClickListener = (((mViewModelWxClickAndroidViewViewOnClickListener == null) ? (mViewModelWxClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mViewModelWxClickAndroidViewViewOnClickListener).setValue(viewModel));
                }
        }
        // This step also runs when the model is null, in which case the locals are still null and
        // every row's click handler is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.v1.setOnClickListener(viewModelWxClickAndroidViewViewOnClickListener);
            this.v2.setOnClickListener(viewModelWxMomentsClickAndroidViewViewOnClickListener);
            this.v3.setOnClickListener(viewModelQqClickAndroidViewViewOnClickListener);
            this.v5.setOnClickListener(viewModelRuyiClickAndroidViewViewOnClickListener);
            this.v6.setOnClickListener(viewModelRuyiMomentsClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that onClick forwards to; it is replaced on each binding pass.
         */
        private com.gd.mall.viewmodel.ShareStoreViewModel value;
        /**
         * Returns null instead of this when given null, so the caller installs no listener rather
         * than one that would dereference a null model on click.
         */
        public OnClickListenerImpl setValue(com.gd.mall.viewmodel.ShareStoreViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to qqClick on the stored model; this stub is installed only on
         * v3.
         */
        @Override
        public void onClick(android.view.View arg0) {
            this.value.qqClick(arg0);
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards to wxMomentsClick and is installed on
     * v2.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareStoreViewModel value;
        public OnClickListenerImpl1 setValue(com.gd.mall.viewmodel.ShareStoreViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxMomentsClick(arg0);
        }
    }
    /**
     * Same pattern, but it forwards to ruyiMomentsClick and is installed on v6.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareStoreViewModel value;
        public OnClickListenerImpl2 setValue(com.gd.mall.viewmodel.ShareStoreViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.ruyiMomentsClick(arg0);
        }
    }
    /**
     * Same pattern, but it forwards to ruyiClick and is installed on v5.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareStoreViewModel value;
        public OnClickListenerImpl3 setValue(com.gd.mall.viewmodel.ShareStoreViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.ruyiClick(arg0);
        }
    }
    /**
     * Same pattern, but it forwards to wxClick and is installed on v1.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareStoreViewModel value;
        public OnClickListenerImpl4 setValue(com.gd.mall.viewmodel.ShareStoreViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxClick(arg0);
        }
    }
}
