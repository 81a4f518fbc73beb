/*
 * Generated data-binding code that connects the invite screen's layout to an
 * InvateFriendViewModel. The constructor maps the inflated views into a slot array, keeps the root
 * and the text views, and schedules a first rebind. setViewModel and invalidateAll set bits in
 * mDirtyFlags and request a rebind. Later, executeBindings takes and clears those bits under the
 * lock, and when either bit is set it points each text view's click listener at a reusable stub
 * holding the current view model. Each stub forwards a click to one handler method of the view
 * model, so a null view model detaches every listener.
 */
package com.leaf.teamall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.core.BR;
import com.leaf.teamall.R;

/**
 * Wires the seven buttons (slots 1 to 7, found by their binding tags) to InvateFriendViewModel's
 * click handlers; the title bar is found by id in slot 8. Dirty bit 0x1 marks a new view model and
 * 0x2 a full invalidation.
 */
public class ActivityInvateFriendBindingImpl extends ActivityInvateFriendBinding {

    /**
     * No included layouts are declared, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the title bar's id is registered, which lets mapBindings put it in the slot array
     * although no binding expression touches it.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.titlebar, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These text views are kept so executeBindings can set their click listeners.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    // variables
    @Nullable
    private OnClickListenerImpl mViewModelRuyiClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mViewModelRuyiMomentsClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mViewModelWxClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mViewModelWxMomentsClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mViewModelQqClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl5 mViewModelQrCodeClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl6 mViewModelCopyLinkClickAndroidViewViewOnClickListener;
    /**
     * Starts as -1, every bit set, so the object counts as pending until a pass runs. Every read
     * and write of this field locks on this object, as do the setters and executeBindings.
     */
    private long mDirtyFlags = -1L;

    /**
     * Collects nine slots from the inflated tree: the root at 0, the seven tagged text views and
     * the title bar. The private constructor then casts each slot to its view type.
     */
    public ActivityInvateFriendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityInvateFriendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (com.gd.mall.common.view.YCTitleBar) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The slot tags that mapBindings used to find each view are cleared once the view is
        // captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Stores this binding on the root, so DataBindingUtil.getBinding(root) returns it.
        setRootTag(root);
        // Marks the binding dirty, so the first pass runs even before a view model is set. With a
        // null view model, that pass sets every listener to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field is assigned rather than ORed, which drops a pending 0x1. Nothing is
                // lost, because executeBindings treats both bits alike through the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is handled; any other id returns false without a cast. An object
        // of the wrong type under the viewModel id fails at the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.gd.mall.viewmodel.InvateFriendViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.gd.mall.viewmodel.InvateFriendViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks registered on this binding that the viewModel property changed, before
        // the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies the dirty bits and clears them under the lock. A setViewModel that arrives during
        // this pass sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once, so all seven listeners come from the same instance.
        com.gd.mall.viewmodel.InvateFriendViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelRuyiClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelRuyiMomentsClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelWxClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelWxMomentsClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 viewModelQqClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 viewModelQrCodeClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 viewModelCopyLinkClickAndroidViewViewOnClickListener = null;

        // Example: setViewModel on a fresh binding before any pass leaves the flags at 0x2 | 0x1 =
        // 0x3; after an earlier pass they are 0x1. Both are non-zero under the 0x3 mask, so the
        // listeners are rebuilt either way.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null view model this block is skipped, so the locals stay null and the
                // listeners below are removed. The cached stubs keep their previous target.
                if (viewModel != null) {
                    // read viewModel::ruyiClick
                    if (mViewModelRuyiClickAndroidViewViewOnClickListener == null) {
                        // Each stub is created on the first bind with a non-null view model and
                        // reused after that. setValue only retargets it and returns the same stub.
                        mViewModelRuyiClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    viewModelRuyiClickAndroidViewViewOnClickListener = mViewModelRuyiClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::ruyiMomentsClick
                    if (mViewModelRuyiMomentsClickAndroidViewViewOnClickListener == null) {
                        mViewModelRuyiMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    }
                    viewModelRuyiMomentsClickAndroidViewViewOnClickListener = mViewModelRuyiMomentsClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::wxClick
                    if (mViewModelWxClickAndroidViewViewOnClickListener == null) {
                        mViewModelWxClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                    }
                    viewModelWxClickAndroidViewViewOnClickListener = mViewModelWxClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::wxMomentsClick
                    if (mViewModelWxMomentsClickAndroidViewViewOnClickListener == null) {
                        mViewModelWxMomentsClickAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                    }
                    viewModelWxMomentsClickAndroidViewViewOnClickListener = mViewModelWxMomentsClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::qqClick
                    if (mViewModelQqClickAndroidViewViewOnClickListener == null) {
                        mViewModelQqClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                    }
                    viewModelQqClickAndroidViewViewOnClickListener = mViewModelQqClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::qrCodeClick
                    if (mViewModelQrCodeClickAndroidViewViewOnClickListener == null) {
                        mViewModelQrCodeClickAndroidViewViewOnClickListener = new OnClickListenerImpl5();
                    }
                    viewModelQrCodeClickAndroidViewViewOnClickListener = mViewModelQrCodeClickAndroidViewViewOnClickListener.setValue(viewModel);
                    // read viewModel::copyLinkClick
                    if (mViewModelCopyLinkClickAndroidViewViewOnClickListener == null) {
                        mViewModelCopyLinkClickAndroidViewViewOnClickListener = new OnClickListenerImpl6();
                    }
                    viewModelCopyLinkClickAndroidViewViewOnClickListener = mViewModelCopyLinkClickAndroidViewViewOnClickListener.setValue(viewModel);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setOnClickListener(viewModelRuyiClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(viewModelRuyiMomentsClickAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(viewModelWxClickAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(viewModelWxMomentsClickAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(viewModelQqClickAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(viewModelQrCodeClickAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(viewModelCopyLinkClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        /**
         * Returns null for a null view model, so the result can go straight to setOnClickListener
         * and clear the listener. For any other value it returns this stub.
         */
        public OnClickListenerImpl setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the handler. executeBindings only calls setValue with a
            // non-null view model.
            this.value.ruyiClick(arg0);
        }
    }
    /**
     * Impl1 to Impl6 repeat this pattern, each with its own handler: ruyiMomentsClick, wxClick,
     * wxMomentsClick, qqClick, qrCodeClick and copyLinkClick. In that order they are attached to
     * text views 2 to 7.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl1 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.ruyiMomentsClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl2 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxClick(arg0);
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl3 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.wxMomentsClick(arg0);
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl4 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.qqClick(arg0);
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl5 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.qrCodeClick(arg0);
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.gd.mall.viewmodel.InvateFriendViewModel value;
        public OnClickListenerImpl6 setValue(com.gd.mall.viewmodel.InvateFriendViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.copyLinkClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
