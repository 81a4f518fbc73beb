/*
 * Wires the goods-share layout to its ShareGoodsViewModel by attaching one click listener per
 * share option. Views are located once at construction through mapBindings, and a 64-bit
 * dirty-flag word records what has changed. requestRebind schedules executeBindings, which reads
 * and clears the flags under the object's lock and then reassigns the listeners. Five small
 * listener classes each hold the current view model and forward clicks to one of its methods;
 * their instances are created lazily and reused on every rebind. setViewModel and invalidateAll
 * are the only paths here that set flags, because onFieldChange reports no observed fields.
 */
package com.leaf.teamall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.BR;
import com.leaf.teamall.R;

public class ActivityGoodsShareBindingImpl extends ActivityGoodsShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the poster view is looked up by id, and it lands at index 6; the root and the five
        // LinearLayouts are found through their binding tags at indices 0 to 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.goods_poster_view, 6);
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

    public ActivityGoodsShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root RelativeLayout at 0, the LinearLayouts at 1 to 5 and the poster
        // view at 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityGoodsShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked; indices 4
        // and 5 fill v5 and v6.
        super(bindingComponent, root, 0
            , (com.gd.mall.core.view.GoodsPosterView) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to identify these views, so they are not matched
        // again.
        this.mboundView0.setTag(null);
        this.v1.setTag(null);
        this.v2.setTag(null);
        this.v3.setTag(null);
        this.v5.setTag(null);
        this.v6.setTag(null);
        // Stores this binding on the root so later bind calls on the same view return it;
        // invalidateAll then forces the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: the all-ones starting value becomes 0x2, which still
                // falls inside the 0x3 mask that executeBindings tests.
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
        // Only the viewModel id is accepted; any other id returns false and leaves state
        // untouched. An object of the wrong type for that id fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.gd.mall.viewmodel.ShareGoodsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gd.mall.viewmodel.ShareGoodsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets flag 0x1 under the lock because executeBindings reads and clears the same word
            // under this lock. The rebind is requested after the property change is published.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and resets the flags as one step, so a setViewModel arriving during the
            // bind sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gd.mall.viewmodel.ShareGoodsViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelQqClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelWxMomentsClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelRuyiMomentsClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelRuyiClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 viewModelWxClickAndroidViewViewOnClickListener = null;

        // Example: after construction the flags are 0x2, and setViewModel adds 0x1, giving 0x3;
        // either bit alone passes this test. With a null view model every listener local stays
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel::qqClick
                    if (mViewModelQqClickAndroidViewViewOnClickListener == null) {
                        mViewModelQqClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue stores the model and returns the same cached listener, or null if
                    // the model is null, so the instance survives across rebinds.
                    viewModelQqClickAndroidViewViewOnClickListener = mViewModelQqClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::wxMomentsClick
                    if (mViewModelWxMomentsClickAndroidViewViewOnClickListener == null) {
                        mViewModelWxMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    viewModelWxMomentsClickAndroidViewViewOnClickListener = mViewModelWxMomentsClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::ruyiMomentsClick
                    if (mViewModelRuyiMomentsClickAndroidViewViewOnClickListener == null) {
                        mViewModelRuyiMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    viewModelRuyiMomentsClickAndroidViewViewOnClickListener = mViewModelRuyiMomentsClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::ruyiClick
                    if (mViewModelRuyiClickAndroidViewViewOnClickListener == null) {
                        mViewModelRuyiClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                    }
                    viewModelRuyiClickAndroidViewViewOnClickListener = mViewModelRuyiClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::wxClick
                    if (mViewModelWxClickAndroidViewViewOnClickListener == null) {
                        mViewModelWxClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                    }
                    viewModelWxClickAndroidViewViewOnClickListener = mViewModelWxClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Views map to actions as follows: v1 to wxClick, v2 to wxMomentsClick, v3 to qqClick,
            // v5 to ruyiClick and v6 to ruyiMomentsClick. Passing null removes any listener
            // attached before, so clearing the view model disables all five.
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
         * Model that onClick forwards to; it is replaced on each rebind through setValue.
         */
        private com.gd.mall.viewmodel.ShareGoodsViewModel value;
        public OnClickListenerImpl setValue(com.gd.mall.viewmodel.ShareGoodsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.qqClick(arg0);
        }
    }
    /**
     * Same pattern as the qqClick listener, forwarding to wxMomentsClick; Impl2 to Impl4 below
     * forward to ruyiMomentsClick, ruyiClick and wxClick.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareGoodsViewModel value;
        public OnClickListenerImpl1 setValue(com.gd.mall.viewmodel.ShareGoodsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxMomentsClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareGoodsViewModel value;
        public OnClickListenerImpl2 setValue(com.gd.mall.viewmodel.ShareGoodsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.ruyiMomentsClick(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareGoodsViewModel value;
        public OnClickListenerImpl3 setValue(com.gd.mall.viewmodel.ShareGoodsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.ruyiClick(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.ShareGoodsViewModel value;
        public OnClickListenerImpl4 setValue(com.gd.mall.viewmodel.ShareGoodsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
