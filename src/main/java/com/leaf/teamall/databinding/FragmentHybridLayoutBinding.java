/*
 * Holds typed references to the eight views of fragment_hybrid_layout, including a DWebView and a
 * ProgressBar, along with a bindable HybridViewModel. It also offers static factories that inflate
 * the layout or bind an existing view. Subclasses supply setViewModel, and getViewModel reads the
 * protected field they write. The short inflate and bind overloads pass DataBindingUtil's default
 * component to the deprecated overloads. Those overloads call ViewDataBinding's inflateInternal or
 * bind with this layout id and cast the result to this type.
 */
package com.leaf.teamall.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gd.mall.viewmodel.HybridViewModel;
import com.leaf.teamall.R;

/**
 * This is generated code. Do not modify!
 */
public abstract class FragmentHybridLayoutBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView errorView;
    @NonNull
    public final android.widget.LinearLayout layoutContent;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.ImageView titleBack;
    @NonNull
    public final android.widget.ImageView titleClose;
    @NonNull
    public final android.widget.LinearLayout titleLayout;
    @NonNull
    public final wendu.dsbridge.DWebView webview;
    @NonNull
    public final android.widget.ProgressBar webviewProgress;
    /**
     * Written by the subclass's setViewModel; it stays null until one is set.
     */
    @Bindable
    protected HybridViewModel mViewModel;

    protected FragmentHybridLayoutBinding(@Nullable Object bindingComponent, @NonNull android.view.View root, int localFieldCount
        , android.widget.ImageView errorView, android.widget.LinearLayout layoutContent, android.widget.TextView title
        , android.widget.ImageView titleBack, android.widget.ImageView titleClose, android.widget.LinearLayout titleLayout
        , wendu.dsbridge.DWebView webview, android.widget.ProgressBar webviewProgress
    ) {
        // The views are stored after the base constructor runs and are never reassigned, since
        // every field is final.
        super(bindingComponent, root, localFieldCount);
        this.errorView = errorView;
        this.layoutContent = layoutContent;
        this.title = title;
        this.titleBack = titleBack;
        this.titleClose = titleClose;
        this.titleLayout = titleLayout;
        this.webview = webview;
        this.webviewProgress = webviewProgress;
    }

    //getters and abstract setters
    public abstract void setViewModel(@Nullable HybridViewModel viewModel);
    /**
     * Returns null until setViewModel has been called, and otherwise returns the field as it is.
     */
    @Nullable
    public HybridViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentHybridLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHybridLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container.
        return (FragmentHybridLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hybrid_layout, null, false, bindingComponent);
    }

    @NonNull
    public static FragmentHybridLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHybridLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot
        , @Nullable Object bindingComponent) {
        // When attachToRoot is true, the layout is also added to root.
        return (FragmentHybridLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_hybrid_layout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHybridLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentHybridLayoutBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (FragmentHybridLayoutBinding) bind(bindingComponent, view, R.layout.fragment_hybrid_layout);
    }
}
